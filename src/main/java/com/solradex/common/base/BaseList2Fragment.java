/*
 * Shows a swipe-menu RecyclerView list with pull-to-refresh. mRecyclerView, mSwipeRefreshLayout
 * and mAdapter are only declared here and must be set by the subclass before refresh, loading or
 * showData run, while mEmptyView may stay null. Refresh resets page to 1 and calls loadData, and
 * showData merges pages and sets hasNextPage from the page size.
 */
package com.solradex.common.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可侧滑菜单的列表 Fragment 基类，列表由子类在 initView 中自己搭建
 */
public abstract class BaseList2Fragment<P extends BasePresenter, T> extends BaseFragment
        implements IBaseListView<T>, SwipeRefreshLayout.OnRefreshListener {

    protected P mvpPresenter;
    protected SwipeMenuRecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    protected View mEmptyView;
    protected TextView tvEmpty;

    protected List<T> dataList = new ArrayList<>();

    protected int page = 1;
    protected int pageCount = 20;
    /**
     * Starts true and is recomputed by each showData; a page shorter than pageCount sets it false.
     */
    protected boolean hasNextPage = true;

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_base_list2;
    }

    protected abstract P createPresenter();

    protected abstract BaseQuickAdapter<T, BaseViewHolder> getAdapter();

    protected abstract void loadData();

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    protected boolean canRefresh() {
        return true;
    }

    protected boolean isHasEmptyView() {
        return true;
    }

    protected View getHeaderView() {
        return null;
    }

    protected int getHeaderHeight() {
        return 0;
    }

    //作为页签嵌在别的页面时隐藏自己的标题栏
    protected void hideToolbar() {
        // Needs a view with id toolbar in the root layout, otherwise findViewById returns null and
        // this throws.
        mRootView.findViewById(R.id.toolbar).setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // Only the page number is reset; existing rows stay until showData for page 1 clears them.
        page = 1;
        loadData();
    }

    /**
     * 第 1 页替换已有数据，之后的页追加在后面
     */
    @Override
    public void showData(List<T> list) {
        if (page == 1) {
            dataList.clear();
        }
        if (list != null) {
            dataList.addAll(list);
        }
        // Example: with pageCount 20, a 20-row page keeps hasNextPage true, while 19 rows or null
        // set it false.
        hasNextPage = list != null && list.size() >= pageCount;
        // Checked for null because mEmptyView is optional here.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading(String msg) {
        // showLoading and hideLoading drive the refresh spinner, so mSwipeRefreshLayout must be
        // set before either runs.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getDataFail(String msg) {
        // Failure only shows the message; page is not rolled back here.
        showMsg(msg);
    }
}
