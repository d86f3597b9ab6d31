package com.app.tpdd.utils;

import android.app.Activity;

/**
 * Saves a still picture the way DownloadTaskGif saves a GIF, as a .jpg file.
 */
public class DownloadTaskWeb extends DownloadTaskGif {

    public DownloadTaskWeb(Activity activity) {
        super(activity);
    }

    @Override
    protected String suffix() {
        return ".jpg";
    }
}
