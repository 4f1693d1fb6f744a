/*
 * Interface through which a presenter hands a loaded page of items to the view.
 */
package com.solradex.postcard.mvp.wenku;

import com.solradex.common.base.BaseView;

import java.util.List;

public interface WenkuView<T> extends BaseView {
    void showData(List<T> dataList);
}
