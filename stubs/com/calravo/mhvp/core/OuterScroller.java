package com.calravo.mhvp.core;

// Replacement for the header view pager (mhvp): the pager that scrolls the header, as its pages see it.
// The pages need call nothing on it: their lists scroll the header by nested scrolling (see MagicHeaderViewPager).
public interface OuterScroller {
}
