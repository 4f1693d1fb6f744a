package com.solradex.im.animator;

/**
 * 兼容各版本的属性动画（AnimatorProvider 与 AnimatorUpdateListenerCompat 使用）
 */
public interface ValueAnimatorCompat {
}
