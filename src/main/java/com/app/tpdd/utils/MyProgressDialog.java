package com.app.tpdd.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared "loading" dialog: shown while a request runs, hidden when it answers.
 */
public class MyProgressDialog {

    private static ProgressDialog dialog;

    public static void dialogShow(Context context) {
        dialogHide();
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dialogHide() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window it belonged to is already gone
            }
        }
        dialog = null;
    }
}
