/*
 * Receives one page of search results as a list of T.
 */
package com.solradex.sujian.mvp.search;

import com.solradex.common.base.BaseView;

import java.util.List;

public interface SearchView<T> extends BaseView {

    void showData(List<T> list);

}
