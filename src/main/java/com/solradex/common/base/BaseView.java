package com.solradex.common.base;

/**
 * MVP 中所有 View 的基础接口
 */
public interface BaseView {

    void showLoading(String msg);

    void hideLoading();

    void getDataFail(String msg);
}
