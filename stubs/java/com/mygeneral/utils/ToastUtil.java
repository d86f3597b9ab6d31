// Stand-in for the com.mygeneral utility library (no served package): short toasts.
package com.mygeneral.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void toastShow(Context context, String text) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
