package com.app.tpdd.utils.fielutil;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * The app's caches: their total size for the settings row, and clearing each of them.
 */
public class DataCleanManager {

    /**
     * The internal and external caches together, in MB, e.g. "1.5MB".
     */
    public static String getFileSize(Context context) {
        long size = GetFileSizeUtil.getFileSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += GetFileSizeUtil.getFileSize(context.getExternalCacheDir());
        }
        return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
    }

    public static void cleanInternalCache(Context context) {
        FileUtils.delFilesFromPath(context.getCacheDir());
    }

    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            FileUtils.delFilesFromPath(context.getExternalCacheDir());
        }
    }

    public static void cleanFiles(Context context) {
        FileUtils.delFilesFromPath(context.getFilesDir());
    }

    public static void cleanCustomCache(String path) {
        FileUtils.delFilesFromPath(new File(path));
    }
}
