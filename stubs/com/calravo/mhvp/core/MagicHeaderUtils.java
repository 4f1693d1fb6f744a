package com.calravo.mhvp.core;

// Replacement for the header view pager (mhvp): its size helper.

import android.content.Context;

public class MagicHeaderUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
