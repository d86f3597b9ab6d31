package com.app.tpdd.utils.htpp;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on the storage: a root folder with an image folder under it.
 */
public class PathInfo {

    public static final String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    private static final String ROOT = "/tpdd/";

    public static String getRootPath() {
        return SDPATH + ROOT;
    }

    public static String getImageSubPath() {
        return ROOT + "image/";
    }

    public static void createAllPath() {
        new File(SDPATH + getImageSubPath()).mkdirs();
    }
}
