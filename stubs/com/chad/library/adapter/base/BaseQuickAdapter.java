package com.chad.library.adapter.base;

// Replacement for BaseRecyclerViewAdapterHelper (BRVAH): a RecyclerView adapter with header, footer, empty and load-more rows.

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows: the header layout (all header views in one row), the data rows, the footer layout, then the
 * load-more row. With no data and an empty view set, the empty view takes the data rows' place, with
 * the header and footer only if {@link #setHeaderFooterEmpty} says so. Positions handed to the
 * listeners and to the data methods are data positions (header row not counted).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int HEADER_VIEW = 0x111;
    public static final int LOADING_VIEW = 0x222;
    public static final int FOOTER_VIEW = 0x333;
    public static final int EMPTY_VIEW = 0x555;

    private static final int LOAD_DEFAULT = 0, LOAD_LOADING = 1, LOAD_FAIL = 2, LOAD_END = 3;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private boolean mHeadAndEmptyEnable;
    private boolean mFootAndEmptyEnable;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnable = true;
    private boolean mNextLoadEnable = true;
    private boolean mLoadMoreEndGone;
    private int mLoadMoreStatus = LOAD_DEFAULT;

    private OnItemClickListener mOnItemClickListener;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    // ---- data ----

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Shows a new list and opens loading more again. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mNextLoadEnable = true;
        mLoadMoreStatus = LOAD_DEFAULT;
        notifyDataSetChanged();
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        dataSizeChanged(position, 1);
    }

    public void remove(int position) {
        mData.remove(position);
        dataSizeChanged(position, -1);
    }

    public void setData(int index, T data) {
        mData.set(index, data);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    /** Rows show their position (dividers, time headers), so every data row is bound again. */
    private void dataSizeChanged(int position, int count) {
        if (mData.isEmpty() || mData.size() == count) {
            notifyDataSetChanged();
            return;
        }
        int from = position + getHeaderLayoutCount();
        if (count > 0) {
            notifyItemRangeInserted(from, count);
        } else {
            notifyItemRangeRemoved(from, -count);
        }
        notifyItemRangeChanged(getHeaderLayoutCount(), mData.size());
    }

    // ---- header, footer, empty view ----

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newRowLayout(header.getContext());
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newRowLayout(footer.getContext());
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    private static LinearLayout newRowLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** Shown while the data list is empty; its own layout height is kept (else it fills the list). */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
        }
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.height));
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public void setHeaderFooterEmpty(boolean isHeadAndEmpty, boolean isFootAndEmpty) {
        mHeadAndEmptyEnable = isHeadAndEmpty;
        mFootAndEmptyEnable = isFootAndEmpty;
    }

    private int getEmptyViewCount() {
        return mEmptyLayout == null || mEmptyLayout.getChildCount() == 0 || !mData.isEmpty() ? 0 : 1;
    }

    // ---- load more ----

    /** Asks the listener for the next page when the load-more row comes into sight (unless loading more is off). */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        int before = getLoadMoreViewCount();
        mRequestLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        loadMoreRowChanged(before);
    }

    /** true also opens loading more again after {@link #loadMoreEnd}. */
    public void setEnableLoadMore(boolean enable) {
        int before = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        if (enable) {
            mNextLoadEnable = true;
            mLoadMoreStatus = LOAD_DEFAULT;
        }
        loadMoreRowChanged(before);
    }

    /** The page asked for has come: the next one is asked for when the row shows again. */
    public void loadMoreComplete() {
        int before = getLoadMoreViewCount();
        mNextLoadEnable = true;
        mLoadMoreStatus = LOAD_DEFAULT;
        loadMoreRowChanged(before);
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more pages: the row says so, or goes when gone is true. */
    public void loadMoreEnd(boolean gone) {
        int before = getLoadMoreViewCount();
        mNextLoadEnable = false;
        mLoadMoreEndGone = gone;
        mLoadMoreStatus = LOAD_END;
        loadMoreRowChanged(before);
    }

    /** The row offers a retry on a click. */
    public void loadMoreFail() {
        int before = getLoadMoreViewCount();
        mLoadMoreStatus = LOAD_FAIL;
        loadMoreRowChanged(before);
    }

    private int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable || mData.isEmpty()) {
            return 0;
        }
        return !mNextLoadEnable && mLoadMoreEndGone ? 0 : 1;
    }

    private int getLoadMorePosition() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    private void loadMoreRowChanged(int before) {
        int after = getLoadMoreViewCount();
        if (before == 1 && after == 1) {
            notifyItemChanged(getLoadMorePosition());
        } else if (before == 1) {
            notifyItemRemoved(getLoadMorePosition());
        } else if (after == 1) {
            notifyItemInserted(getLoadMorePosition());
        }
    }

    private void bindLoadMore(TextView view) {
        if (mLoadMoreStatus == LOAD_DEFAULT && mNextLoadEnable) {
            mLoadMoreStatus = LOAD_LOADING;
            Runnable request = new Runnable() {
                @Override
                public void run() {
                    if (mRequestLoadMoreListener != null) {
                        mRequestLoadMoreListener.onLoadMoreRequested();
                    }
                }
            };
            // not while the RecyclerView lays out: the listener may change the data
            if (mRecyclerView != null) {
                mRecyclerView.post(request);
            } else {
                request.run();
            }
        }
        view.setText(mLoadMoreStatus == LOAD_FAIL ? "加载失败，点击重试"
                : mLoadMoreStatus == LOAD_END ? "没有更多了" : "正在加载...");
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) {
            return 1 + (mHeadAndEmptyEnable ? getHeaderLayoutCount() : 0) + (mFootAndEmptyEnable ? getFooterLayoutCount() : 0);
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            int header = mHeadAndEmptyEnable ? getHeaderLayoutCount() : 0;
            if (position < header) {
                return HEADER_VIEW;
            }
            return position == header ? EMPTY_VIEW : FOOTER_VIEW;
        }
        int p = position - getHeaderLayoutCount();
        if (p < 0) {
            return HEADER_VIEW;
        }
        if (p < mData.size()) {
            return getDefItemViewType(p);
        }
        return p - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    /** View type of the data row at this data position. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case HEADER_VIEW:
                return createBaseViewHolder(mHeaderLayout);
            case FOOTER_VIEW:
                return createBaseViewHolder(mFooterLayout);
            case EMPTY_VIEW:
                return createBaseViewHolder(mEmptyLayout);
            case LOADING_VIEW:
                return createLoadMoreViewHolder();
        }
        final K holder = onCreateDefViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                }
            }
        });
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
    }

    /** Every K in use is BaseViewHolder itself. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    /**
     * The load-more row here is a plain TextView built in code with fixed texts. The library
     * instead draws this row from a LoadMoreView, which setLoadMoreView can replace.
     */
    private K createLoadMoreViewHolder() {
        TextView view = new TextView(mContext);
        int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadMoreStatus == LOAD_FAIL) {
                    mLoadMoreStatus = LOAD_DEFAULT;
                    notifyItemChanged(getLoadMorePosition());
                }
            }
        });
        return createBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                bindLoadMore((TextView) holder.itemView);
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    /** In a grid, the header, footer, empty and load-more rows take the whole width. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW || type == LOADING_VIEW
                            ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
