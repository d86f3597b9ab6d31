// Stand-in for the Tencent GDT ad SDK's splash ad listener (no served package).
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {

    void onNoAD(AdError adError);

    void onADDismissed();
}
