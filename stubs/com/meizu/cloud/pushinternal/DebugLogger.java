// Stand-in for Meizu push (com.meizu.cloud.pushinternal): its logger, written to the Android log.
package com.meizu.cloud.pushinternal;

import android.util.Log;

public class DebugLogger {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
