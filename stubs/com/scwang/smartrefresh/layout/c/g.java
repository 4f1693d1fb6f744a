package com.scwang.smartrefresh.layout.c;

// Replacement for SmartRefreshLayout 1.x: told of the header's moves; override what you need.

import com.scwang.smartrefresh.layout.a.f_2;

public class g {
    public void onHeaderMoving(f_2 header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
    }

    public void onHeaderReleased(f_2 header, int headerHeight, int maxDragHeight) {
    }

    public void onHeaderStartAnimator(f_2 header, int headerHeight, int maxDragHeight) {
    }

    public void onHeaderFinish(f_2 header, boolean success) {
    }
}
