package com.solradex.common.views.pagebottom.listener;

/**
 * 选中监听器
 */

public interface OnTabItemSelectedListener {

    //选中
    void onSelected(int index, int old);

    //重复点击
    void onRepeat(int index);
}
