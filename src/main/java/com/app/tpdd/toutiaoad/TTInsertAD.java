// Stand-in for the app's wrapper of the CSJ ad SDK (ad service not rebuilt): never shows an ad.
package com.app.tpdd.toutiaoad;

import android.app.Activity;

public class TTInsertAD {

    public static void loadInsertAD(Activity activity) {
    }
}
