package com.calravo.mhvp.core;

// Replacement for the header view pager (mhvp): a header and a tabs area above a ViewPager; the header scrolls away with the pages' lists.

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;

/**
 * The header views and the tabs area sit in an AppBarLayout: the header scrolls off, the tabs area
 * stays. Lists in the pages scroll it by nested scrolling, which this pager turns on for every
 * ListView or GridView that a page brings. The listener gets how far the header has scrolled (px).
 */
public abstract class MagicHeaderViewPager extends CoordinatorLayout implements OuterScroller {

    public interface OnHeaderScrollListener {
        void onHeaderScroll(int scrollY);
    }

    private final LinearLayout mHeaderArea;
    private final ViewPager mViewPager;
    private SlidingTabLayout mTabStrip;
    private OnHeaderScrollListener mOnHeaderScrollListener;

    public MagicHeaderViewPager(Context context) {
        super(context);
        AppBarLayout appBar = new AppBarLayout(context);
        // what lies behind the pager (a cover picture) shows through the header
        appBar.setBackground(null);
        appBar.setStateListAnimator(null);
        mHeaderArea = new LinearLayout(context);
        mHeaderArea.setOrientation(LinearLayout.VERTICAL);
        AppBarLayout.LayoutParams headerParams = new AppBarLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headerParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        appBar.addView(mHeaderArea, headerParams);
        LinearLayout tabsArea = new LinearLayout(context);
        tabsArea.setOrientation(LinearLayout.VERTICAL);
        appBar.addView(tabsArea, new AppBarLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (mOnHeaderScrollListener != null) {
                    mOnHeaderScrollListener.onHeaderScroll(-verticalOffset);
                }
            }
        });
        addView(appBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mViewPager = new ViewPager(context);
        // fragment pages are added to their container by id
        mViewPager.setId(View.generateViewId());
        mViewPager.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                enableNestedScrolling(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        LayoutParams pagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pagerParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        addView(mViewPager, pagerParams);

        initTabsArea(tabsArea);
    }

    private static void enableNestedScrolling(View view) {
        if (view instanceof AbsListView) {
            view.setNestedScrollingEnabled(true);
        } else if (view instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                enableNestedScrolling(((ViewGroup) view).getChildAt(k));
            }
        }
    }

    /** Fill the tabs area (it stays in sight under the header). */
    protected abstract void initTabsArea(LinearLayout tabsArea);

    /** The tabs area stays in sight already. */
    public void setTabsArea(ViewGroup tabsArea) {
    }

    public void setPagerSlidingTabStrip(SlidingTabLayout tabStrip) {
        mTabStrip = tabStrip;
        if (mViewPager.getAdapter() != null) {
            tabStrip.setViewPager(mViewPager);
        }
    }

    public void addHeaderView(View header) {
        mHeaderArea.addView(header);
    }

    public void setOnHeaderScrollListener(OnHeaderScrollListener listener) {
        mOnHeaderScrollListener = listener;
    }

    public void setPagerAdapter(PagerAdapter adapter) {
        if (adapter instanceof OuterPagerAdapter) {
            ((OuterPagerAdapter) adapter).setOuterScroller(this);
        }
        mViewPager.setAdapter(adapter);
        if (mTabStrip != null) {
            mTabStrip.setViewPager(mViewPager);
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }
}
