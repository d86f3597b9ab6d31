/*
 * Saves an update APK under the external Downloads files folder, then hands it to the package
 * installer through a FileProvider content URI; VersionComparison and ApkPath inspect the file
 * already saved under Constants.DownloadAPPName.
 */
package com.app.tpdd.utils.htpp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.app.tpdd.utils.Constants;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;

import java.io.File;

import cz.msebera.android.httpclient.Header;

/**
 * Downloads the new version's APK into the app's download folder and opens the installer.
 */
public class DMUtils {

    private static File apkFile(Context context) {
        // VersionComparison and ApkPath find a download here only when it was saved with
        // Constants.DownloadAPPName as its name.
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Constants.DownloadAPPName);
    }

    /**
     * The version code of the APK downloaded before, or 0 when there is none.
     */
    public static int VersionComparison(Context context) {
        File file = apkFile(context);
        if (!file.exists()) {
            return 0;
        }
        // Parses the archive's manifest; a file that is not a readable APK gives null and so 0.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The downloaded APK's path, or "" when there is none.
     */
    public static String ApkPath(Context context) {
        File file = apkFile(context);
        return file.exists() ? file.getAbsolutePath() : "";
    }

    public static void startActivityTO(Context context, String path) {
        // The authority is the package name plus .fileprovider; getUriForFile throws
        // IllegalArgumentException when no provider path covers the file.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static void Download(final Context context, String url, String name) {
        final File target = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        // Creates the Downloads folder when it is absent so the handler can write the target file.
        target.getParentFile().mkdirs();
        Toast.makeText(context, "正在下载新版本", Toast.LENGTH_SHORT).show();
        AsyncHttpClientUtil.getInstance().get(url, new FileAsyncHttpResponseHandler(target) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // The installer opens once the body is fully written.
                startActivityTO(context, file.getAbsolutePath());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
