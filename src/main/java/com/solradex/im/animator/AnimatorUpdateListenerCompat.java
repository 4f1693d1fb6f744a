package com.solradex.im.animator;

/**
 * A class which implements this interface gets callbacks from a ValueAnimatorCompat when the length
 * of the animation is in progress. If a ValueAnimator is not running then it will not call these
 * methods.
 */
public interface AnimatorUpdateListenerCompat {

    /**
     * On each frame of the animation this method will be called
     *
     * @param animation The animation object which contains the update information, such as the
     *                  progress or value.
     */
    void onAnimationUpdate(ValueAnimatorCompat animation);
}
