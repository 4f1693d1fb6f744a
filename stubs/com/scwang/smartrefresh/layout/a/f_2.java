package com.scwang.smartrefresh.layout.a;

// Replacement for SmartRefreshLayout 1.x: the refresh header, told of every move and state of the pull.

import android.view.View;

import com.scwang.smartrefresh.layout.b.b_2;
import com.scwang.smartrefresh.layout.b.c_2;

public interface f_2 {
    View getView();

    c_2 getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** height: the header's height; extendHeight: how far a pull may go beyond it. */
    void onInitialized(h kernel, int height, int extendHeight);

    /** offset: how far the content is pulled down; percent: offset / height. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight);

    void onReleased(i refreshLayout, int height, int extendHeight);

    /** The refresh starts. */
    void onStartAnimator(i refreshLayout, int height, int extendHeight);

    /** The refresh has ended; returns how long (ms) the header stays before it goes back. */
    int onFinish(i refreshLayout, boolean success);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    void onStateChanged(i refreshLayout, b_2 oldState, b_2 newState);
}
