package com.app.tpdd.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences (ad switches, first-run flags, the saved update JSON). init must run
 * once, at the start, before any get or put.
 */
public class SharedPreUtils {

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(Constants.SHARED_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        return sp.getString(key, "");
    }

    public static void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static long getLong(String key) {
        return sp.getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
