/*
 * Reads this app's PackageInfo and returns its version code or name, falling back to 0 or an empty
 * string.
 */
package com.app.tpdd.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version code and name, read from the package manager.
 */
public class VersionUtils {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package name; a NameNotFoundException leads the
            // getters to return 0 or "" rather than throw.
            return null;
        }
    }

    public static int getCurrVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getCurrVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }
}
