package com.calravo.mhvp.core;

// Replacement for the header view pager (mhvp): a pager adapter that hands the pager on to its pages.
public interface OuterPagerAdapter {
    void setOuterScroller(OuterScroller outerScroller);
}
