/*
 * Abstracts creating an empty ValueAnimatorCompat and clearing a view's interpolator.
 */
package com.solradex.im.animator;

import android.view.View;

interface AnimatorProvider {

    ValueAnimatorCompat emptyValueAnimator();

    void clearInterpolator(View view);

}
