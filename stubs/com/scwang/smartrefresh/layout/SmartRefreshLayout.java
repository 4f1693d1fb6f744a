/*
 * Pull-to-refresh here works only by intercepting touches: drag state, spinner offset and
 * RefreshState all live in this view and are passed to the header on every move. Unlike
 * SmartRefreshLayout, it reads no XML attributes, so every setting comes from the setters.
 */
package com.scwang.smartrefresh.layout;

// Replacement for SmartRefreshLayout 1.x: pull the content down past the header's height and let go to refresh.

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * Holds one content view (its child). The header, made by the default creator when the layout
 * is attached, sits above the content and moves down with it. A downward drag that starts where
 * nothing under the finger can scroll up pulls the content; let go beyond the header's height and
 * the layout refreshes until finishRefresh. There is no footer: load-more is off in its caller.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;

    /**
     * The kernel given to the header implements nothing, so a header cannot move the spinner or
     * change the state through it, as it can in SmartRefreshLayout.
     */
    private final RefreshKernel mKernel = new RefreshKernel() {
    };
    private View mContent;
    private RefreshHeader mHeader;
    private int mHeaderHeight;
    private int mHeaderInsetStart;
    private float mHeaderMaxDragRate = 2.5f;
    private boolean mEnableRefresh = true;
    private OnRefreshListener mRefreshListener;
    private SimpleMultiPurposeListener mMultiPurposeListener;
    private int[] mPrimaryColors;
    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private float mDownX, mDownY;
    private boolean mDragging;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header height stays at 100dp, because this has no setHeaderHeight and reads no
        // attribute, while SmartRefreshLayout lets either change it.
        mHeaderHeight = dp(100);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first child is always taken as the content, even if it is a header view.
        // SmartRefreshLayout recognises a RefreshHeader child in the layout and uses it as the
        // header.
        if (mContent == null && getChildCount() > 0) {
            mContent = getChildAt(0);
        }
        // Without a default creator, no header is made and canPull stays false, so pulling never
        // starts, whereas SmartRefreshLayout falls back to a built-in header.
        if (mHeader == null && sHeaderCreator != null) {
            mHeader = sHeaderCreator.createRefreshHeader(getContext(), this);
            addView(mHeader.getView(), 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
            if (mPrimaryColors != null) {
                mHeader.setPrimaryColors(mPrimaryColors);
            }
            mHeader.onInitialized(mKernel, mHeaderHeight, getMaxDrag() - mHeaderHeight);
            moveSpinner(0, false);
        }
    }

    // ---- settings ----

    @Override
    public void setPrimaryColorsId(int... colorIds) {
        mPrimaryColors = new int[colorIds.length];
        for (int k = 0; k < colorIds.length; k++) {
            mPrimaryColors[k] = ContextCompat.getColor(getContext(), colorIds[k]);
        }
        if (mHeader != null) {
            mHeader.setPrimaryColors(mPrimaryColors);
        }
    }

    /** How far the content may be pulled, as a multiple of the header's height. */
    public void setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
    }

    /** The header starts this many dp lower. */
    public void setHeaderInsetStart(float dp) {
        mHeaderInsetStart = dp(dp);
        moveSpinner(mSpinner, false);
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
    }

    // No footer in this replacement: these load-more and footer settings have nothing to act on.
    public void setEnableLoadMore(boolean enable) {
    }

    public void setEnableAutoLoadMore(boolean enable) {
    }

    public void setEnableOverScrollDrag(boolean enable) {
    }

    public void setFooterHeight(float dp) {
    }

    public void setFooterMaxDragRate(float rate) {
    }

    // ---- refresh ----

    /** Ends the refresh after delayed ms: the header finishes, then goes back up. */
    public void finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Refreshing) {
                    return;
                }
                setState(RefreshState.RefreshFinish);
                int stay = mHeader.onFinish(SmartRefreshLayout.this, true);
                if (mMultiPurposeListener != null) {
                    mMultiPurposeListener.onHeaderFinish(mHeader, true);
                }
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateSpinner(0, RefreshState.None);
                    }
                }, stay);
            }
        }, delayed);
    }

    private int getMaxDrag() {
        return (int) (mHeaderHeight * mHeaderMaxDragRate);
    }

    private void setState(RefreshState state) {
        if (state != mState) {
            RefreshState old = mState;
            mState = state;
            mHeader.onStateChanged(this, old, state);
        }
    }

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        if (mContent != null) {
            mContent.setTranslationY(spinner);
        }
        if (mHeader != null) {
            mHeader.getView().setTranslationY(spinner - mHeaderHeight + mHeaderInsetStart);
            float percent = spinner / (float) mHeaderHeight;
            mHeader.onMoving(dragging, percent, spinner, mHeaderHeight, getMaxDrag() - mHeaderHeight);
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onHeaderMoving(mHeader, dragging, percent, spinner, mHeaderHeight, getMaxDrag());
            }
        }
    }

    /** Moves the content to spinner, then takes the state endState. */
    private void animateSpinner(int spinner, final RefreshState endState) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The 250 ms is fixed here, while SmartRefreshLayout's rebound duration can be changed
        // with setReboundDuration.
        mAnimator = ValueAnimator.ofInt(mSpinner, spinner).setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    return;
                }
                setState(endState);
                if (endState == RefreshState.Refreshing) {
                    mHeader.onStartAnimator(SmartRefreshLayout.this, mHeaderHeight, getMaxDrag() - mHeaderHeight);
                    if (mMultiPurposeListener != null) {
                        mMultiPurposeListener.onHeaderStartAnimator(mHeader, mHeaderHeight, getMaxDrag());
                    }
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefresh(SmartRefreshLayout.this);
                    }
                }
            }
        });
        mAnimator.start();
    }

    private void release() {
        if (mState == RefreshState.ReleaseToRefresh) {
            mHeader.onReleased(this, mHeaderHeight, getMaxDrag() - mHeaderHeight);
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onHeaderReleased(mHeader, mHeaderHeight, getMaxDrag());
            }
            animateSpinner(mHeaderHeight, RefreshState.Refreshing);
        } else {
            animateSpinner(0, RefreshState.None);
        }
    }

    // ---- touch ----

    private boolean canPull() {
        return mEnableRefresh && mHeader != null && mContent != null
                && (mState == RefreshState.None || mState == RefreshState.PullDownToRefresh || mState == RefreshState.ReleaseToRefresh);
    }

    /** A view under (x, y), in view's own coordinates, that can still scroll up. */
    private static boolean canScrollUp(View view, float x, float y) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int k = group.getChildCount() - 1; k >= 0; k--) {
                View child = group.getChildAt(k);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScrollUp(child, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void startDragIfPulled(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        if (dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX)
                && !canScrollUp(mContent, ev.getX() - mContent.getLeft(), ev.getY() - mContent.getTop() - mContent.getTranslationY())) {
            mDragging = true;
            mDownY += mTouchSlop;
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /**
     * Pulls are found only through this interception and onTouchEvent. SmartRefreshLayout also
     * acts on nested scrolls from a nested-scrolling child, which this layout does not receive.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            startDragIfPulled(ev);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPulled(ev);
                }
                if (mDragging) {
                    // the pull slows down as it nears the largest drag
                    float max = getMaxDrag();
                    float dy = Math.max(0, ev.getY() - mDownY);
                    int spinner = (int) (max * (1 - Math.exp(-dy / max)));
                    setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    moveSpinner(spinner, true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                break;
        }
        return true;
    }
}
