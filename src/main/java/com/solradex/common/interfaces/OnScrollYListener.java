/*
 * Single-method callback that receives a vertical scroll offset as an int.
 */
package com.solradex.common.interfaces;

/**
 * 列表纵向滚动距离的回调
 */
public interface OnScrollYListener {

    void OnScrollY(int scrollY);
}
