/*
 * Shows a ListView page inside an outer pager with a shared header. initView builds the presenter,
 * a footer holding the empty view and a loading line, and a scroll listener that requests the next
 * page when the last row shows. loadMoreState gates paging: reaching the end while it is 0
 * increments page and calls loadData, showData sets 0 or 3 from the page size, and getDataFail
 * steps page back and sets 2 until the user scrolls again.
 */
package com.solradex.common.base;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calravo.mhvp.core.OuterScroller;
import com.calravo.mhvp.core.InnerScrollerContainer;
import com.solradex.common.R;
import com.zhy.adapter.abslistview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 嵌在 MagicHeaderViewPager 中的列表页（列表滚动时外层头部随之移动）：
 * 滚到底部加载下一页，一页不足 pageCount 条即没有下一页
 */
public abstract class BaseInnerListFragment<P extends BasePresenter, T> extends BaseFragment
        implements IBaseListView<T>, InnerScrollerContainer {

    protected P mvpPresenter;
    protected ListView mListView;
    protected CommonAdapter<T> mAdapter;
    protected View mEmptyView;
    protected TextView tvEmpty;

    protected List<T> dataList = new ArrayList<>();
    //本地缓存的数据及其 key（key + "time" 存保存时间）
    protected List<T> localData;
    protected String key;

    protected int page = 1;
    /**
     * A page with at least this many rows means another page may exist; fewer ends paging.
     */
    protected int pageCount = 20;

    //加载更多的状态：0 可以加载，1 加载中，2 加载失败，3 没有更多
    private int loadMoreState;
    private TextView tvLoadMore;

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_base_inner_list;
    }

    @Override
    protected void initView() {
        mvpPresenter = createPresenter();
        mListView = (ListView) mRootView.findViewById(R.id.listView);
        // 空视图和“正在加载”放在一个底部容器里，隐藏时不占位置；空视图占满外层头部以下的屏幕
        LinearLayout footer = new LinearLayout(mContext);
        footer.setOrientation(LinearLayout.VERTICAL);
        mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, footer, false);
        // Screen height minus the outer header, e.g. a 1920 px screen and a 600 px header give
        // 1320 px.
        mEmptyView.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels - getHeaderHeight();
        tvEmpty = (TextView) mEmptyView.findViewById(R.id.tvEmpty);
        mEmptyView.setVisibility(View.GONE);
        footer.addView(mEmptyView);
        tvLoadMore = new TextView(mContext);
        tvLoadMore.setGravity(Gravity.CENTER);
        tvLoadMore.setPadding(0, 30, 0, 30);
        tvLoadMore.setText("正在加载...");
        tvLoadMore.setVisibility(View.GONE);
        footer.addView(tvLoadMore);
        // Added as a non-selectable footer with no data, before setAdapter.
        mListView.addFooterView(footer, null, false);
        mAdapter = getAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 加载失败后，用户再滚动时才可以重试
                if (loadMoreState == 2 && scrollState != SCROLL_STATE_IDLE) {
                    // Only a drag or fling returns the state to 0, so the next onScroll at the
                    // bottom retries; a layout pass alone leaves it at 2.
                    loadMoreState = 0;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // dataList.size() > 0 keeps an empty list, whose footer alone reaches the bottom,
                // from paging; e.g. first 5, visible 15, total 20 requests page + 1.
                if (loadMoreState == 0 && dataList.size() > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    page++;
                    // Moving to state 1 before loadData stops further onScroll calls from
                    // requesting the same page again.
                    setLoadMoreState(1);
                    loadData();
                }
            }
        });
    }

    protected abstract P createPresenter();

    protected abstract CommonAdapter<T> getAdapter();

    protected abstract void loadData();

    //外层头部（含页签）的高度
    protected abstract int getHeaderHeight();

    /**
     * 外层通过嵌套滚动随列表移动头部，这里无需保存
     */
    @Override
    public void setOuterScroller(OuterScroller outerScroller, int index) {
    }

    protected void setLoadMoreState(int state) {
        loadMoreState = state;
        // Only state 1 shows the loading text; 0, 2 and 3 hide it.
        tvLoadMore.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 回到第 1 页重新加载
     */
    protected void getRefreshData() {
        page = 1;
        setLoadMoreState(1);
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
        // Example: with pageCount 20, a 20-row page leaves paging open (0); 7 rows or null close
        // it (3).
        setLoadMoreState(list != null && list.size() >= pageCount ? 0 : 3);
        // The empty view shows only when no rows remain after merging, e.g. a null first page.
        mEmptyView.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * 加载下一页失败时退回原页码，再滚到底部可以重试（状态 2：不随布局自动重试）
     */
    @Override
    public void getDataFail(String msg) {
        showMsg(msg);
        // Page 1 is not decremented, so a failed refresh stays on page 1.
        if (page > 1) {
            page--;
        }
        setLoadMoreState(2);
    }
}
