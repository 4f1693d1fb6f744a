/*
 * Shows a RecyclerView list in an activity built on MvpActivity, so the presenter exists before
 * initView wires refresh, adapter, empty view and optional header. Pull-to-refresh and
 * getRefreshData reset page to 1, and the adapter's load-more callback increments page and calls
 * loadData while hasNextPage holds. showData merges rows and tells the adapter whether more can
 * load, and getDataFail rolls a failed next page back. An estimated scroll offset goes to an
 * optional OnScrollYListener.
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
import com.solradex.common.interfaces.OnScrollYListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页基类：下拉刷新取第 1 页，上拉加载下一页，一页不足 pageCount 条即没有下一页
 */
public abstract class BaseListActivity<P extends BasePresenter, T> extends MvpActivity<P>
        implements IBaseListView<T>, SwipeRefreshLayout.OnRefreshListener {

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
    protected boolean hasPrePage;

    private OnScrollYListener onScrollYListener;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_base_list;
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // canRefresh false disables the pull gesture; getRefreshData can still show the spinner
        // directly.
        mSwipeRefreshLayout.setEnabled(canRefresh());
        mRecyclerView.setLayoutManager(getLayoutManager());
        mAdapter = getAdapter();
        // Header and footer stay visible while the empty view shows, so a header from
        // getHeaderView remains on screen with no rows.
        mAdapter.setHeaderFooterEmpty(true, true);
        // 空视图先隐藏，加载后没有数据时才显示；有头部时占满头部以下的屏幕
        mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, mSwipeRefreshLayout, false);
        // With no header the empty view fills the parent; otherwise it takes the screen height
        // minus the header, e.g. 1920 − 400 = 1520 px.
        mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHeaderHeight() == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : getResources().getDisplayMetrics().heightPixels - getHeaderHeight()));
        tvEmpty = (TextView) mEmptyView.findViewById(R.id.tvEmpty);
        mAdapter.setEmptyView(mEmptyView);
        // Hidden right after setEmptyView, so nothing shows as empty before the first showData.
        mEmptyView.setVisibility(View.GONE);
        View headerView = getHeaderView();
        if (headerView != null) {
            mAdapter.addHeaderView(headerView);
        }
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // When hasNextPage is false the loading footer is closed instead of requesting a
                // page past the end.
                if (hasNextPage) {
                    page++;
                    loadData();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
        // hasLoadMore false turns paging off entirely, even though the listener is registered.
        mAdapter.setEnableLoadMore(hasLoadMore());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (onScrollYListener != null) {
                    // The offset helper casts to LinearLayoutManager, so an overridden
                    // getLayoutManager must return one (or a subclass) while a listener is set.
                    onScrollYListener.OnScrollY(BaseListFragment.getScollYDistance(recyclerView));
                }
            }
        });
        // Attached last, with header, empty view and load-more already configured.
        mRecyclerView.setAdapter(mAdapter);
    }

    protected abstract BaseQuickAdapter<T, BaseViewHolder> getAdapter();

    protected abstract void loadData();

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    protected boolean hasLoadMore() {
        return true;
    }

    protected boolean canRefresh() {
        return true;
    }

    protected View getHeaderView() {
        return null;
    }

    protected int getHeaderHeight() {
        return 0;
    }

    public void setOnScrollYListener(OnScrollYListener onScrollYListener) {
        this.onScrollYListener = onScrollYListener;
    }

    /**
     * 回到第 1 页重新加载
     */
    protected void getRefreshData() {
        page = 1;
        // Shows the spinner itself because this path also runs without a pull gesture.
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
        // Example: with pageCount 20, a 20-row page keeps paging open, while a 12-row or null page
        // ends it.
        hasNextPage = list != null && list.size() >= pageCount;
        mEmptyView.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
        // loadMoreComplete re-arms the footer for another request; loadMoreEnd shows the end state
        // and stops requests.
        if (hasNextPage) {
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.loadMoreEnd();
        }
    }

    @Override
    public void hideLoading() {
        // super closes the progress dialog as well as the refresh spinner.
        super.hideLoading();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 加载下一页失败时退回原页码，上拉可以重试
     */
    @Override
    public void getDataFail(String msg) {
        // super shows the message as a toast.
        super.getDataFail(msg);
        // Only a failed next page is rolled back, e.g. page 3 returns to 2 and the footer shows a
        // failure the user can retry; a failed refresh leaves page at 1.
        if (page > 1) {
            page--;
            mAdapter.loadMoreFail();
        }
    }
}
