package com.scwang.smartrefresh.layout.c;

// Replacement for SmartRefreshLayout 1.x: told when a pull starts a refresh.

import com.scwang.smartrefresh.layout.a.i;

public interface d_2 {
    void onRefresh(i refreshLayout);
}
