package com.solradex.sujian.helper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.a.f_2;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.b.b_2;
import com.scwang.smartrefresh.layout.internal.c_2;

/**
 * All callbacks below are empty, so this header does not react to drag, release, animation or
 * finish events. mProgressView is only stored.
 */
public class ClassicsHeader extends LinearLayout implements f_2 {

    private ImageView mProgressView;
    private c_2 mProgressDrawable;

    public ClassicsHeader(Context context, ImageView progressView) {
        super(context);
        mProgressView = progressView;
    }

    @Override
    public void onInitialized(@NonNull h kernel, int height, int extendHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onReleased(i refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull i layout, int height, int extendHeight) {

    }

    @Override
    public int onFinish(@NonNull i layout, boolean success) {
        // Returns 0 whether the refresh succeeded or failed.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Always false, which matches the empty onHorizontalDrag above.
        return false;
    }

    @Override
    public void onStateChanged(i refreshLayout, b_2 oldState, b_2 newState) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    @Override
    public com.scwang.smartrefresh.layout.b.c_2 getSpinnerStyle() {
        return com.scwang.smartrefresh.layout.b.c_2.Translate;//指定为平移，不能null
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }
}
