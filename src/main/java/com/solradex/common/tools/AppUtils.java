/*
 * Reads the app's own version code, version name and package name, plus the device model. A failed
 * package lookup yields 0 or an empty string instead of throwing.
 */
package com.solradex.common.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public class AppUtils {

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * Flag 0 asks for no extra package data. Any exception returns null, which the callers map to
     * their defaults.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
