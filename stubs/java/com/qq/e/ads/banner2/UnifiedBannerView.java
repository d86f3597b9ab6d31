// Stand-in for the Tencent GDT ad SDK (no served package): never has an ad.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {

    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Always posts onNoAD to the main thread unless destroyed, unlike the GDT SDK, which requests
     * a banner ad.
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

    public void destroy() {
        destroyed = true;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }
}
