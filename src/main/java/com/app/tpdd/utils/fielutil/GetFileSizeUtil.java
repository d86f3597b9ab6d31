/*
 * Adds up byte counts by recursing through folders and counting each plain file's length; clearing
 * hands the folder to FileUtils.delFilesFromPath.
 */
package com.app.tpdd.utils.fielutil;

import java.io.File;

/**
 * Sizes of files and folders, and deleting a cache folder's content.
 */
public class GetFileSizeUtil {

    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // A folder that cannot be listed, where listFiles gives null, adds nothing to the total.
        if (files != null) {
            for (File child : files) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    public static void deleteCache(File dir) {
        FileUtils.delFilesFromPath(dir);
    }
}
