/*
 * Plays a video URL from the intent on a loop and lets the user save it as an mp4 in the external
 * storage root. After saving, the file is sent to the media scanner and, when
 * SplashActivity.istime is set, applied as a video wallpaper. The download button passes through a
 * gate kept in shared preferences: the first download is free, later ones show a rating dialog,
 * and once the market page has been opened, downloads are no longer gated. The transfer runs in
 * DownloadTask off the UI thread and reports back in onPostExecute, which hides the progress bar
 * that the button showed.
 */
package com.app.tpdd.videowallper.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.app.tpdd.R;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.utils.util.PermisstionUtil;
import com.dingmouren.videowallpaper.VideoWallpaper;
import com.mygeneral.utils.ToastUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MNVideoPlayActivity extends AppCompatActivity {
    private VideoWallpaper mVideoWallpaper;
    /**
     * Preference key set once the market page has been opened. After that, downloads skip the
     * rating gate.
     */
    public static String DOWN = "down";
    /**
     * Preference key that reads as true by default. The first download clears it, so only one
     * download skips the gate this way.
     */
    public static String FIRST = "first";
    private static final String TAG = "MainActivity";
    private VideoView mVideoView;
    private ProgressBar mProgressbar;
    private TextView tv_title;
    private String vedio_url;
    private String vedio_title;
    private Button btn_down;
    private File file;
    
    /**
     * Read once when the class loads. Downloads go directly into this root, not into a subfolder.
     */
    public static final String VIDEO_DOWNLOAD_FOLDER = Environment.getExternalStorageDirectory().toString();
    
    private void requestPermission() {
        // Uses request code 100. Both callbacks are empty, so the answer changes nothing in this
        // screen.
        PermisstionUtil.requestPermissions(this, PermisstionUtil.STORAGE, 100, "保存视频需要开启存储权限", new PermisstionUtil.OnPermissionResult() {
            @Override
            public void granted(int i) {
            
            }
            
            @Override
            public void denied(int i) {
            
            }
        });
    }
    
    public void btnBack(View view) {
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay);
        // Intent extras must be read before iniUI, which uses the URL and the title.
        iniItent();
        iniUI();
        requestPermission();
    }
    
    @Override
    protected void onResume() {
        // Starts playback again when the screen returns to the foreground.
        mVideoView.start();
        super.onResume();
    }
    
    private void iniUI() {
        btn_down = (Button) findViewById(R.id.btn_down);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(vedio_title);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mProgressbar = (ProgressBar) findViewById(R.id.progressbar);
        mProgressbar.setVisibility(View.VISIBLE);
        // Playback and the progress bar start together. onPrepared hides the bar once the video is
        // ready.
        mVideoView.setVideoURI(Uri.parse(vedio_url));
        mVideoView.start();
        /**
         * 视频播放结束循环播放
         */
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoView.start();
            }
        });
        
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on the video closes the screen.
                finish();
            }
        });
        /**
         * 视频准备完成关闭进度条
         */
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mProgressbar.setVisibility(View.GONE);
            }
        });
        /**
         * 视频缓存加载显示进度条
         */
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Any info event other than buffering start, including buffering end, hides the
                // bar. Returning true marks the event as handled.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mProgressbar.setVisibility(View.VISIBLE);
                } else {
                    mProgressbar.setVisibility(View.GONE);
                }
                return true;
            }
        });
        mVideoWallpaper = new VideoWallpaper();
        btn_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the flag off, the download always starts. With it on: DOWN set means
                // download; FIRST still true means FIRST is cleared and the download starts.
                // Otherwise the rating dialog opens, and the download also starts at once unless
                // the lowercase device brand appears in SplashModle's marketgood string. On those
                // brands the dialog is the only result.
                if (SplashActivity.istime) {
                    if (SharedPreUtils.getBoolean(DOWN)) {
                        onDownload();
                    } else {
                        if (SharedPreUtils.getBoolean(FIRST, true)) {
                            SharedPreUtils.putBoolean(FIRST, false);
                            onDownload();
                        } else {
                            CancerAd();
                            if (!SplashModle.getSplashModle().getMarketgood().contains(SplashActivity.getDeviceBrand().toLowerCase())) {
                                onDownload();
                            }
                        }
                    }
                } else {
                    onDownload();
                }
            }
        });
    }
    
    
    private void onDownload() {
        // Shown here and hidden only in onPostExecute, for both success and failure.
        mProgressbar.setVisibility(View.VISIBLE);
        // Each tap starts a separate task.
        new DownloadTask().execute(vedio_url);
    }
    
    /**
     * 去应用市场评论
     */
    private void giveFavor() {
        try {
            // Opens this app's own page in whichever app handles market URIs.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 1002);
            // Set only after the market activity has started. When no app can handle the URI, the
            // exception skips this line and the gate stays in place.
            SharedPreUtils.putBoolean(DOWN, true);
        } catch (ActivityNotFoundException e) {
            ToastUtil.toastShow(this, "無法打開應用市場");
            e.printStackTrace();
        }
    }
    
    /**
     * The dialog cannot be dismissed with back or an outside touch, so the user must pick a
     * button. The negative button has no listener and only closes it.
     */
    private void CancerAd() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("功能解锁")
                .setMessage("亲~在市场给我们一个五星好评,可以体验更多功能哦~")
                .setPositiveButton("好评鼓励", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        giveFavor();
                    }
                })
                .setNegativeButton("取消", null);
        AlertDialog mAlertDialog = alertDialog.create();
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
        // Button colours are set after show(), once the dialog's buttons exist.
        mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(getResources().getColor(R.color.colorPrimary1));
        mAlertDialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                .setTextColor(getResources().getColor(R.color.colorPrimary1));
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(getResources().getColor(R.color.colorPrimary1));
    }
    
    private void iniItent() {
        // The title also becomes part of the saved file name.
        vedio_url = getIntent().getStringExtra("vedio_url");
        vedio_title = getIntent().getStringExtra("vedio_title");
    }
    
    /**
     * Returns true only after the whole stream has been written. It writes the task's own file
     * field, which onPostExecute then reads.
     */
    public class DownloadTask extends AsyncTask<String, Double, Boolean> {
        private File file;
        
        @Override
        protected void onPreExecute() {
        }
        
        @Override
        protected Boolean doInBackground(String... arg0) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(arg0[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                // Timeouts are in milliseconds: 5 s to connect and 10 s between reads.
                urlConnection.setConnectTimeout(5000);
                urlConnection.setReadTimeout(10000);
                urlConnection.setRequestProperty("Connection", "Keep-Alive");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            
            // HttpURLConnection reports -1 when the length is unknown. The value only feeds
            // progress updates, and onProgressUpdate does nothing with them.
            long totalLength = urlConnection.getContentLength();
            // Example: the title "Sea" gives "Sea", followed by the current-time string and
            // ".mp4", in the storage root.
            file = new File(VIDEO_DOWNLOAD_FOLDER, vedio_title + TimeControlUtils.getCurrentTime() + ".mp4");
            // Rejects names whose canonical path leaves the folder, such as a title containing
            // "../", before anything is written.
            if (!isInsideFolder(new File(VIDEO_DOWNLOAD_FOLDER), file)) {
                return false;
            }
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = urlConnection.getInputStream();
                if (null == is) {
                    return false;
                }
                // Passing false truncates any existing file with the same name.
                fos = new FileOutputStream(file, false);
                byte[] buffer = new byte[4096];
                int downloadSize = 0;
                int readSize = 0;
                while ((readSize = is.read(buffer)) != -1) {
                    downloadSize += readSize;
                    // Progress is published once per chunk of up to 4096 bytes, before that chunk
                    // is written.
                    publishProgress((double) downloadSize, (double) totalLength);
                    fos.write(buffer, 0, readSize);
                }
                fos.close();
                is.close();
            } catch (Exception e) {
                // Deletes the partial file, so a failed transfer does not leave a truncated video
                // behind.
                if (file.exists()) {
                    file.delete();
                }
                e.printStackTrace();
                return false;
            } finally {
                // Runs on every path through the try, including the early return, and always
                // disconnects the connection.
                closeQuietly(fos);
                closeQuietly(is);
                urlConnection.disconnect();
            }
            return true;
        }
        
        /**
         * Closes a stream if it is not null, logging and swallowing any IOException, so cleanup in
         * finally cannot replace the method's result.
         */
        private void closeQuietly(Closeable closeable) {
            if (closeable == null) {
                return;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        private boolean isInsideFolder(File folder, File target) {
            try {
                String base = folder.getCanonicalPath();
                String path = target.getCanonicalPath();
                // Appending the separator makes a sibling such as "/data0" fail the check against
                // the base "/data".
                String prefix = base.endsWith(File.separator) ? base : base + File.separator;
                return path.startsWith(prefix);
            } catch (IOException e) {
                return false;
            }
        }
        
        public void refreshAlbum() {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // Uses the task's file, so it must run only after doInBackground has set it.
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            MNVideoPlayActivity.this.sendBroadcast(intent);
        }
        
        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread. The wallpaper is set only after a completed download, and
            // only when the flag is on.
            if (result) {
                refreshAlbum();
                mProgressbar.setVisibility(View.GONE);
                if (SplashActivity.istime) {
                    mVideoWallpaper.setToWallPaper(MNVideoPlayActivity.this, file.getAbsolutePath());
                }
                Toast.makeText(MNVideoPlayActivity.this, "下载成功请在相册文件夹下中查看", Toast.LENGTH_SHORT)
                        .show();
            } else {
                mProgressbar.setVisibility(View.GONE);
                Toast.makeText(MNVideoPlayActivity.this, "下载失败,请开启存储权限或者网络异常", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        
        @Override
        protected void onProgressUpdate(Double... values) {
        
        }
    }
}
