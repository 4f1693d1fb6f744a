/*
 * Builds one equal-width text tab per page, recolours tabs when a page is selected and draws a
 * line that slides as pages scroll. Unlike FlycoTabLayout, which sets text colours, text size and
 * the indicator's size and colour from XML attributes or setters, this fixes all of them.
 */
package com.flyco.tablayout;

// Replacement for FlycoTabLayout's SlidingTabLayout: one tab per page of a ViewPager, with a line under the current one.

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The tabs share the width; a click on one shows its page. It reads no XML attributes. */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int SELECT_COLOR = 0xff02bbfe;
    private static final int UNSELECT_COLOR = 0xff666666;

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint();
    private ViewPager mViewPager;
    private int mCurrentTab;
    private float mCurrentOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(SELECT_COLOR);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mTabsContainer.removeAllViews();
        // A null pager or adapter fails here with a NullPointerException, whereas FlycoTabLayout
        // checks both first and throws IllegalStateException.
        for (int k = 0; k < viewPager.getAdapter().getCount(); k++) {
            TextView tab = new TextView(getContext());
            tab.setText(viewPager.getAdapter().getPageTitle(k));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int position = k;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCurrentTab = position;
                mCurrentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
            }
        });
        mCurrentTab = viewPager.getCurrentItem();
        updateTabColors(mCurrentTab);
    }

    private void updateTabColors(int selected) {
        for (int k = 0; k < mTabsContainer.getChildCount(); k++) {
            ((TextView) mTabsContainer.getChildAt(k)).setTextColor(k == selected ? SELECT_COLOR : UNSELECT_COLOR);
        }
    }

    /** A line a third of the tab wide under the current tab, following the pages as they slide. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft() + mCurrentOffset * tab.getWidth();
        float height = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left + tab.getWidth() / 3f, getHeight() - height, left + tab.getWidth() * 2 / 3f, getHeight(), mIndicatorPaint);
    }
}
