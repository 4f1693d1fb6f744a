package com.scwang.smartrefresh.layout.a;

// Replacement for SmartRefreshLayout 1.x: makes the header of every SmartRefreshLayout that has none.

import android.content.Context;

public interface b_2 {
    f_2 createRefreshHeader(Context context, i layout);
}
