package com.calravo.mhvp.core;

// Replacement for the header view pager (mhvp): its size helper.

import android.content.Context;

public class c_2 {
    /** dp to px */
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
