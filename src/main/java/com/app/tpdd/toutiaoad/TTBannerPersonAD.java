// Stand-in for the app's wrapper of the CSJ ad SDK (ad service not rebuilt): never shows an ad.
package com.app.tpdd.toutiaoad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class TTBannerPersonAD {

    public static void LoadBannerAD(Activity activity, String codeId, ViewGroup container, int width, int height) {
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    public static void ADDestroy(Activity activity) {
    }
}
