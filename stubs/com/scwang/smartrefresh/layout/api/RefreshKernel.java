package com.scwang.smartrefresh.layout.api;

// Replacement for SmartRefreshLayout 1.x: the layout's handle that a header is given at start (no caller uses it).
public interface RefreshKernel {
}
