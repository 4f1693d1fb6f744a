package com.scwang.smartrefresh.layout.api;

// Replacement for SmartRefreshLayout 1.x: makes the header of every SmartRefreshLayout that has none.

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
