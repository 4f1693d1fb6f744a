/*
 * Writes info-level log lines under one fixed tag.
 */
package com.solradex.common.tools;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "sujian";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
