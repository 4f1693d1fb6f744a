package com.scwang.smartrefresh.layout.listener;

// Replacement for SmartRefreshLayout 1.x: told when a pull starts a refresh.

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
