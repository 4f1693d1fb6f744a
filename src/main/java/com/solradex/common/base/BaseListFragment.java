/*
 * Shows a RecyclerView list in a fragment: initView creates the presenter and wires
 * pull-to-refresh, a hidden empty view, an optional header and load-more paging. Refresh sets page
 * to 1, and each load-more increments page and calls loadData while hasNextPage holds. showData
 * merges rows and reopens or closes paging from the page size, and getDataFail rolls back a failed
 * next page. The static scroll-offset estimate that BaseListActivity uses is also kept here.
 */
package com.solradex.common.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表 Fragment 基类：下拉刷新取第 1 页，上拉加载下一页，一页不足 pageCount 条即没有下一页
 */
public abstract class BaseListFragment<P extends BasePresenter, T> extends BaseFragment
        implements IBaseListView<T>, SwipeRefreshLayout.OnRefreshListener {

    protected P mvpPresenter;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    protected View mEmptyView;
    protected TextView tvEmpty;

    protected List<T> dataList = new ArrayList<>();
    //本地缓存的数据及其 key（key + "time" 存保存时间）
    protected List<T> localData;
    protected String key;

    protected int page = 1;
    protected int pageCount = 20;
    protected boolean hasNextPage = true;

    @Override
    protected int getContentViewRes() {
        // Reuses the activity list layout, which must contain recyclerview and swipeRefreshLayout,
        // and a toolbar if hideToolbar is called.
        return R.layout.activity_base_list;
    }

    @Override
    protected void initView() {
        // Created first so the hooks below and loadData can reach it.
        mvpPresenter = createPresenter();
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Always a vertical linear layout, which the cast in getScollYDistance relies on when used
        // with this list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = getAdapter();
        // Header and footer stay visible while the empty view shows.
        mAdapter.setHeaderFooterEmpty(true, true);
        // 空视图先隐藏，加载后没有数据时才显示
        mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, mSwipeRefreshLayout, false);
        tvEmpty = (TextView) mEmptyView.findViewById(R.id.tvEmpty);
        mAdapter.setEmptyView(mEmptyView);
        // Hidden until showData finds no rows.
        mEmptyView.setVisibility(View.GONE);
        View headerView = getHeaderView();
        if (headerView != null) {
            mAdapter.addHeaderView(headerView);
        }
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Past the last page the footer is closed instead of loading.
                if (hasNextPage) {
                    page++;
                    loadData();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
        mAdapter.setEnableLoadMore(hasLoadMore());
        mRecyclerView.setAdapter(mAdapter);
    }

    protected abstract P createPresenter();

    protected abstract BaseQuickAdapter<T, BaseViewHolder> getAdapter();

    protected abstract void loadData();

    /**
     * 按关键字重新查询，搜索页的列表实现
     */
    public void loadData(String keyWord) {
    }

    protected boolean hasLoadMore() {
        return true;
    }

    protected View getHeaderView() {
        return null;
    }

    //作为页签嵌在别的页面时隐藏自己的标题栏
    protected void hideToolbar() {
        // Needs a toolbar view in the root layout, otherwise findViewById returns null and this
        // throws.
        mRootView.findViewById(R.id.toolbar).setVisibility(View.GONE);
    }

    /**
     * 列表已滚动的距离（像素），按第一个可见项估算
     */
    protected static int getScollYDistance(RecyclerView recyclerView) {
        // Throws ClassCastException for a layout manager that is not a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        // Null when no child is laid out, e.g. an empty list, which gives 0.
        if (firstVisibleChildView == null) {
            return 0;
        }
        // Assumes equal item heights: position 3, height 200 and top −50 give 3 × 200 + 50 = 650
        // px.
        return position * firstVisibleChildView.getHeight() - firstVisibleChildView.getTop();
    }

    /**
     * 回到第 1 页重新加载
     */
    protected void getRefreshData() {
        page = 1;
        // The spinner is set here because this path can run without a pull gesture.
        mSwipeRefreshLayout.setRefreshing(true);
        loadData();
    }

    @Override
    public void onRefresh() {
        getRefreshData();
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
        // Example: with pageCount 20, a 20-row page keeps hasNextPage true, while 5 rows or null
        // make it false.
        hasNextPage = list != null && list.size() >= pageCount;
        mEmptyView.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
        // loadMoreComplete re-arms the footer for the next page; loadMoreEnd shows the end and
        // stops requests.
        if (hasNextPage) {
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.loadMoreEnd();
        }
    }

    @Override
    public void showLoading(String msg) {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 加载下一页失败时退回原页码，上拉可以重试
     */
    @Override
    public void getDataFail(String msg) {
        showMsg(msg);
        // Only a failed next page is rolled back (page 4 back to 3), with the footer showing a
        // failure the user can retry; a failed refresh stays on page 1.
        if (page > 1) {
            page--;
            mAdapter.loadMoreFail();
        }
    }
}
