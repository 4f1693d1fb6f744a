package com.scwang.smartrefresh.layout.api;

// Replacement for SmartRefreshLayout 1.x: the refresh header, told of every move and state of the pull.

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** height: the header's height; extendHeight: how far a pull may go beyond it. */
    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    /** offset: how far the content is pulled down; percent: offset / height. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight);

    void onReleased(RefreshLayout refreshLayout, int height, int extendHeight);

    /** The refresh starts. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight);

    /** The refresh has ended; returns how long (ms) the header stays before it goes back. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
