package com.scwang.smartrefresh.layout.b;

// Replacement for SmartRefreshLayout 1.x: the states of a pull.
public enum b_2 {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish
}
