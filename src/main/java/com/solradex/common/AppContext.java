/*
 * Holds one process-wide context wrapper built from the application context. init must run before
 * any getInstance call, which otherwise throws, and isInitialized lets callers check first.
 */
package com.solradex.common;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * 应用上下文：在 Application 中 init 一次，之后各处通过 getInstance() 取得
 */
public class AppContext extends ContextWrapper {

    private static AppContext instance;

    private AppContext(Context base) {
        super(base);
    }

    public static AppContext getInstance() {
        if (instance == null) {
            throw new RuntimeException(AppContext.class.getSimpleName() + " has not been initialized!");
        }
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static void init(Context context) {
        // Wrapping the application context, not the passed one, means a passed activity is not
        // kept; calling init again replaces the instance.
        instance = new AppContext(context.getApplicationContext());
    }
}
