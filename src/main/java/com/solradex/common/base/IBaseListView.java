package com.solradex.common.base;

import java.util.List;

/**
 * 列表 View：presenter 把一页数据交给 showData
 */
public interface IBaseListView<T> extends BaseView {

    void showData(List<T> list);
}
