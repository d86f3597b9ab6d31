package com.app.tpdd.utils.fielutil;

import java.io.File;

/**
 * File helpers for clearing the app's folders.
 */
public class FileUtils {

    /**
     * Deletes everything inside the folder, keeping the folder itself.
     */
    public static void delFilesFromPath(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                delFilesFromPath(file);
            }
            file.delete();
        }
    }
}
