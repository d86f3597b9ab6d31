// Stand-in for hdl's M3U8 download library (JitPack only): the download callbacks.
package com.hdl.m3u8.bean;

/** onProgress comes from the download thread; the others on the main thread. */
public interface OnDownloadListener {
    void onDownloading(long itemFileSize, int totalTs, int curTs);

    void onStart();

    void onProgress(long downloadCount);

    void onSuccess();

    void onError(Throwable errorMsg);
}
