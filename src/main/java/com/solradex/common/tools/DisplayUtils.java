/*
 * Converts dp to pixels and reads the screen size and system bar heights from display metrics and
 * framework resources. Bar heights that cannot be found come back as 0.
 */
package com.solradex.common.tools;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        // Adds 0.5 before truncating to round: 7 dp at density 1.5 is 10.5, which gives 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimen(context, "navigation_bar_height");
    }

    public static int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            // Converts the theme's complex dimension value into whole pixels for the current
            // display.
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    private static int getSystemDimen(Context context, String name) {
        // Looks up the framework's own dimen by name. An id of 0 means this device has no such
        // resource.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
