package com.app.tpdd.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Lets a screen draw into the display cutout on Android P and later.
 */
public class AndroidPUtil {

    public static void android_p_view(Activity activity) {
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }
}
