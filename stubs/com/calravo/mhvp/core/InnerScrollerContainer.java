package com.calravo.mhvp.core;

// Replacement for the header view pager (mhvp): a page of the pager, given the pager and its position when it is made.
public interface InnerScrollerContainer {
    void setOuterScroller(OuterScroller outerScroller, int position);
}
