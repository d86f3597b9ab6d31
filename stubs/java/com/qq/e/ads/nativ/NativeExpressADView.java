// Stand-in for the Tencent GDT ad SDK (no served package): never has an ad.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }
}
