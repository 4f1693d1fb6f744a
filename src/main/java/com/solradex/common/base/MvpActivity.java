/*
 * Builds the presenter and maps the BaseView calls onto the progress dialog and toast helpers of
 * BaseActivity.
 */
package com.solradex.common.base;

import android.os.Bundle;

/**
 * 带 presenter 的 Activity：presenter 在 initView 之前建好
 */
public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity implements BaseView {

    protected P mvpPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which runs initView, initEvent and initData, any of
        // which may use the presenter.
        mvpPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    protected abstract P createPresenter();

    @Override
    public void showLoading(String msg) {
        showProgressDialog(msg);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void getDataFail(String msg) {
        showMsg(msg);
    }
}
