package com.scwang.smartrefresh.layout.constant;

// Replacement for SmartRefreshLayout 1.x: the states of a pull.
public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish
}
