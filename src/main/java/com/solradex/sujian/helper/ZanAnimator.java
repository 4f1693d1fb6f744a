/*
 * A like animation that pops a view to 1.25 times its size, then settles back.
 */
package com.solradex.sujian.helper;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class ZanAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Both axes use the same keyframes, so the view scales evenly.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleY", 1, 1.25f, 0.9f, 1),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 1.25f, 0.9f, 1));
    }
}
