/*
 * Reads the cached upgrade JSON from shared preferences, parses it, and shows an upgrade dialog
 * when the server version number is higher than the installed one. checkUpgrade must run first,
 * because it stores the context in a static field that checkUpgrade1 and the dialog's click
 * listener both use. On confirm, if DMUtils reports a version equal to the server's, the APK path
 * it returns is launched; otherwise a download of the server's APK file starts.
 */
package com.app.tpdd.utils.htpp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.app.tpdd.modle.upDataModle;
import com.app.tpdd.utils.Constants;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.VersionUtils;
import com.mygeneral.utils.GsonUtil;

public class UpgradeUtils {

    /**
     * Set only by checkUpgrade, so calling checkUpgrade1 directly before that leaves it null.
     */
    private static Context mContext;
    private static Notification mNotifi;
    private static NotificationManager mNotifiMgr;
    private static RemoteViews mNotifiviews;
    public static final String APK_UPGRADE = Environment.getExternalStorageDirectory() + "/LQZY/upgrade.apk";

    public static void checkUpgrade(Context context) {
        SharedPreUtils.init(context);
        mContext = context;
        // The key "updatajson" is expected to hold the JSON that checkUpgrade1 parses.
        String upgradeInfo = SharedPreUtils.getString("updatajson");
        checkUpgrade1(upgradeInfo);
    }

    /***
     * 检查升级
     *
     * @param data
     */
    public static void checkUpgrade1(String data) {
        final upDataModle szBean= GsonUtil.buildGson().fromJson(data,upDataModle.class);
        // Versions compare as integers, so "12" counts as newer than "9"; a non-numeric value
        // throws NumberFormatException.
        int serverVersion = Integer.parseInt(szBean.getInfo().getVo());
        int currVersion = VersionUtils.getCurrVersion(mContext);
        if (serverVersion > currVersion) {//需要下载
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("升級")
                    .setMessage(szBean.getInfo().getFeature()).setPositiveButton("升級",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // When the reported version equals the server version, the APK
                                    // on disk is treated as current and opened without downloading
                                    // again; an empty path means nothing happens.
                                    int code= DMUtils.VersionComparison(mContext);
                                    if(code==Integer.parseInt(szBean.getInfo().getVo())){
                                        String pathFile= DMUtils.ApkPath(mContext);
                                        if(!TextUtils.isEmpty(pathFile)){
                                            DMUtils.startActivityTO(mContext,pathFile);
                                        }
                                    }else {
                                        DMUtils.Download(mContext,szBean.getInfo().getApkfile(),Constants.DownloadAPPName);
                                    }
                                }
                            }).setNegativeButton("取消", null);
            builder.show();
        }
    }
}
