// Stand-in for the Tencent GDT ad SDK (no served package): never has an ad.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class UnifiedInterstitialAD {

    private final UnifiedInterstitialADListener listener;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
                                 Map<String, ?> extraInfo) {
        this(activity, posId, listener);
    }

    /**
     * Always posts onNoAD unless destroyed, and show() does nothing, whereas the GDT SDK fetches
     * and displays an interstitial ad.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onNoAD(new AdError(5004, "no ad"));
                }
            }
        });
    }

    public void show() {
    }

    public void close() {
    }

    public void destroy() {
        destroyed = true;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }
}
