/*
 * Inflates the subclass layout in onCreateView, binds views to it with ButterKnife, then calls
 * initView, initEvent and initData in order before returning the root view.
 */
package com.solradex.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

/**
 * Fragment 基类：加载布局、绑定控件，然后依次 initView、initEvent、initData
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    protected View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Captured on attach, so it is already set when onCreateView and showMsg use it.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        mRootView = inflater.inflate(getContentViewRes(), container, false);
        ButterKnife.bind(this, mRootView);
        initView();
        initEvent();
        initData();
        return mRootView;
    }

    protected abstract int getContentViewRes();

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract void initData();

    public void showMsg(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
