package com.app.tpdd.videowallper.util;

import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * The ad SDK's second confirmation before an app download; the SDK's own dialog is used.
 */
public class DownloadConfirmHelper {

    public static boolean USE_CUSTOM_DIALOG = false;

    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
    };
}
