/*
 * Runs a download in doInBackground, writing the first URL's body to a new file, then reports the
 * file or the failure by toast in onPostExecute; subclasses change only suffix().
 */
package com.app.tpdd.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.utils.htpp.PathInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a GIF off the main thread into the app's folder on the storage and tells the user
 * where it went.
 */
public class DownloadTaskGif extends AsyncTask<String, Void, File> {
    private final Activity activity;

    public DownloadTaskGif(Activity activity) {
        this.activity = activity;
    }

    /**
     * Subclasses override this to pick the saved file's extension; DownloadTaskWeb returns .jpg.
     */
    protected String suffix() {
        return ".gif";
    }

    @Override
    protected File doInBackground(String... urls) {
        File dir = new File(PathInfo.SDPATH, activity.getString(R.string.app_name));
        dir.mkdirs();
        // The name is the current time in milliseconds followed by suffix().
        File file = new File(dir, System.currentTimeMillis() + suffix());
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            try {
                // Any status other than 200 returns null before the file is opened, so no empty
                // file is left.
                if (conn.getResponseCode() != 200) {
                    return null;
                }
                InputStream in = conn.getInputStream();
                try {
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        // read blocks until data arrives and gives -1 at the end, so the loop
                        // stops there.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
                return file;
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // Removes a partly written file when the connection or the copy throws.
            file.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        Toast.makeText(activity, file == null ? "保存失败" : "已保存到" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
    }
}
