/*
 * Callback receiving each loaded page of words for a list screen.
 */
package com.solradex.sujian.mvp.wenku;

import com.solradex.common.base.BaseView;

import java.util.List;

public interface WenkuView<T> extends BaseView {
    void showData(List<T> data);
}
