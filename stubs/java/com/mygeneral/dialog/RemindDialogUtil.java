// Stand-in for the com.mygeneral utility library (no served package): a yes/cancel reminder dialog.
package com.mygeneral.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class RemindDialogUtil {

    public interface DialogCallBack {
        void clickYes();

        void clickCancel();
    }

    private static AlertDialog dialog;

    public static void showRemindDialog(Context context, String message, final DialogCallBack callBack) {
        hideRemindDialog();
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callBack.clickYes();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callBack.clickCancel();
                    }
                })
                .create();
        dialog.show();
    }

    public static void hideRemindDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
