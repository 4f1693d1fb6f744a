/*
 * Starts a YoYo animation chain for the given animator. Callers set the duration and any other
 * options on the returned composer, then call playOn with the view.
 */
package com.solradex.common.helper;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.YoYo;

/**
 * 播放一个 BaseViewAnimator 动画：AnimHelper.with(animator).duration(ms).playOn(view)
 */
public class AnimHelper {

    public static YoYo.AnimationComposer with(BaseViewAnimator animator) {
        return YoYo.with(animator);
    }
}
