/*
 * Plays one wallpaper video passed in through intent extras, loops it, and lets the user download
 * it as an MP4 and then set it as a live wallpaper. onCreate reads the extras and splits the tag
 * string into demoList for the tag grid. It then builds the UI and may load an interstitial ad,
 * which its render callback shows. The download button goes through onDownload, which stores a
 * timestamp under "time" so the success callback can rebuild the same file path, and then rebinds
 * the button to set the wallpaper. SplashActivity.istime decides whether the tag grid and rating
 * prompt are used or the web banner is shown instead.
 */
package com.app.tpdd.videowallper.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.app.tpdd.R;
import com.app.tpdd.activity.MyADWebActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.model.AuthorModel;
import com.app.tpdd.videowallper.model.VideoSearchModel;
import com.app.tpdd.videowallper.model.VideoWpFLMode;
import com.app.tpdd.videowallper.model.VideoZuiXinModel;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.dingmouren.videowallpaper.VideoWallpaper;
import com.hdl.m3u8.M3U8DownloadTask;
import com.hdl.m3u8.bean.OnDownloadListener;
import com.hdl.m3u8.utils.NetSpeedUtils;
import com.mygeneral.utils.ToastUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import hdl.com.lib.runtimepermissions.HPermissions;
import hdl.com.lib.runtimepermissions.PermissionsResultAction;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//视频播放
public class VideoPlayActivity extends AppCompatActivity implements View.OnClickListener {
    private VideoView mVideoView;
    private String url;
    private VideoWallpaper mVideoWallpaper;
    private File mFile1;
    /**
     * One download task for the whole screen, reused by each onDownload call.
     */
    M3U8DownloadTask task1 = new M3U8DownloadTask("1001");
    private Button btn_down;
    private ProgressBar mProgressbar;
    /**
     * Byte count at the previous progress report; the speed label shows the growth since then. It
     * is never reset, so a second download on the same screen starts from the last value.
     */
    private long lastLength = 0L;
    /**
     * Set by onDownload and cleared only in onSuccess or onError, so taps during a running
     * download return early.
     */
    private boolean downloading = false;
    private TextView tvSpeed1;
    /**
     * Preference keys: FIRST stays true until the first qualifying download tap consumes it, and
     * DOWN becomes true once the store page has been opened from the rating dialog.
     */
    public static String FIRST = "first";
    public static String DOWN = "down";
    private String tags;
    private String icon;
    private myAdapter myAdapter;
    private List<String> demoList;
    private String uid;
    private ImageView img_icon;

    /**
     * Takes a View so it fits the layout onClick form; it switches the wallpaper library's sound
     * for this context, and cancelSilence switches it back.
     */
    public void setSilence(View view) {
        VideoWallpaper.setVoiceSilence(this);
    }

    public void cancelSilence(View view) {
        VideoWallpaper.setVoiceNormal(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay1);
        // The permission result is not awaited, so setup continues straight away.
        requestPermission();
        iniItent();
        // 去掉首尾括号后按逗号拆分标签
        String s2 = this.tags.substring(1, this.tags.length() - 1);


        // Expects a tag string with one wrapping character at each end, e.g. "[a, b]" gives "a"
        // and " b"; the adapter strips the leading space when drawing. The substring needs at
        // least two characters. Arrays.asList gives a fixed-size list.
        demoList = Arrays.asList(s2.split(","));


        mVideoWallpaper = new VideoWallpaper();
        tvSpeed1 = (TextView) findViewById(R.id.tv_speed1);

        // The translucent status bar flag is only set on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        iniui();
        // showAD only starts loading; the ad appears later from onRenderSuccess.
        if (TimeControlUtils.CancerAd1(this)) {
            showAD();
        }
    }


    private UnifiedInterstitialAD iad;
    private String posId;

    /**
     * Returns the cached ad while its placement id still equals the current interstitial id from
     * SplashModle. Otherwise it closes and destroys the old ad and builds one for the new id.
     * posId is only read when iad is non-null, and it is always set before an ad is built, so the
     * equals call has a value. extraInfo holds fixed tags passed to the SDK.
     */
    private UnifiedInterstitialAD getIAD() {

        String i = SplashModle.getSplashModle().getInterid();
        if (iad != null &&
                posId.equals(i)) {
            return iad;
        }
        this.posId = i;
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (iad == null) {
            Map<String, String> extraInfo = new HashMap<String, String>();
            extraInfo.put("tag_i1", "value_i1");
            extraInfo.put("tag_i2", "value_i2");
            iad = new UnifiedInterstitialAD(this, i, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                }

                @Override
                public void onVideoCached() {
                }

                @Override
                public void onNoAD(AdError adError) {
                }

                @Override
                public void onADOpened() {
                }

                @Override
                public void onADExposure() {
                }

                @Override
                public void onADClicked() {
                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADClosed() {
                }

                @Override
                public void onRenderSuccess() {
            /* 在回调 onRenderSuccess 成功后调用 iad.show() 展示插屏广告 */
                    if (iad != null) {
                        iad.show();
                        // The download confirm listener is attached after show, and only when
                        // DownloadConfirmHelper.USE_CUSTOM_DIALOG is set.
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                    }
                }

                @Override
                public void onRenderFail() {
                }
            }, extraInfo); // 传入Activity
        }
        return iad;

    }

    @Override
    protected void onStop() {
        // Releases the interstitial whenever the screen stops, whether or not it rendered.
        if (this.iad != null) {
            iad.destroy();
        }
        super.onStop();
    }


    private void showAD() {
        UnifiedInterstitialAD iad = getIAD();
        iad.loadAD();
    }


    private void iniItent() {
        this.url = getIntent().getStringExtra("url");
        this.tags = getIntent().getStringExtra("Tags");
        this.icon = getIntent().getStringExtra("Icon");
        this.uid = getIntent().getStringExtra("Uid");

    }

    /**
     * Each startActivity variant packs the same four extras from a different list type, and the
     * keys must match iniItent. Concatenating with "" turns a null tags, avatar or author id into
     * the text "null", while url is passed as is.
     */
    public static void startActivity(Context context, int position, List<VideoWpFLMode.DataBean.ListBean> mlist) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("url", mlist.get(position).getMovUrl());
        intent.putExtra("Tags", "" + mlist.get(position).getTags());
        intent.putExtra("Icon", "" + mlist.get(position).getAuthorAvatar());
        intent.putExtra("Uid", mlist.get(position).getAuthorId() + "");
        context.startActivity(intent);
    }


    public static void startActivity1(Context context, int position, List<VideoZuiXinModel.DataBean.ListBean> mlist) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("url", mlist.get(position).getMovUrl());
        intent.putExtra("Tags", "" + mlist.get(position).getTags());
        intent.putExtra("Icon", "" + mlist.get(position).getAuthorAvatar());
        intent.putExtra("Uid", mlist.get(position).getAuthorId() + "");
        context.startActivity(intent);
    }

    public static void startActivity2(Context context, int position, List<VideoSearchModel.DataBean.ListBean> mlist) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("url", mlist.get(position).getMovUrl());
        intent.putExtra("Tags", "" + mlist.get(position).getTags());
        intent.putExtra("Icon", "" + mlist.get(position).getAuthorAvatar());
        intent.putExtra("Uid", mlist.get(position).getAuthorId() + "");
        context.startActivity(intent);
    }

    public static void startActivity3(Context context, int position, List<AuthorModel.DataBean.ImagesBean.ListBean> mlist) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("url", mlist.get(position).getMovUrl());
        intent.putExtra("Tags", "" + mlist.get(position).getTags());
        intent.putExtra("Icon", "" + mlist.get(position).getAuthorAvatar());
        intent.putExtra("Uid", mlist.get(position).getAuthorId() + "");
        context.startActivity(intent);
    }

    private void iniui() {
        btn_down = (Button) findViewById(R.id.btn_down);

        btn_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When istime is set and DOWN is already true, the download starts directly.
                // Otherwise the first tap only clears FIRST, and every later tap shows the rating
                // dialog and downloads anyway, since the dialog does not block. When istime is not
                // set, the download always starts directly.
                if (SplashActivity.istime) {
                    if (SharedPreUtils.getBoolean(DOWN)) {
                        onDownload();
                    } else {
                        Boolean b2 = SharedPreUtils.getBoolean(FIRST, true);
                        if (b2) {
                            SharedPreUtils.putBoolean(FIRST, false);
                            onDownload();
                        } else {
                            CancerAd();
                            onDownload();
                        }


                    }
                } else {
                    onDownload();
                }
            }
        });


        mVideoView = (VideoView) findViewById(R.id.video_view);
        mProgressbar = (ProgressBar) findViewById(R.id.progressbar);
        // The spinner shows until onPrepared, and again whenever buffering starts.
        mProgressbar.setVisibility(View.VISIBLE);
        mVideoView.setVideoURI(Uri.parse(url));

        mVideoView.start();

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting on completion makes the preview loop.
                mVideoView.start();
            }
        });

        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the video closes the screen.
                finish();
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mProgressbar.setVisibility(View.GONE);
            }
        });


        // 缓冲中
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    // 开始缓冲
                    mProgressbar.setVisibility(View.VISIBLE);
                } else {
                    // Any info event other than buffering start, such as buffering end or
                    // rendering start, hides the spinner. Returning true marks the event as
                    // handled.
                    mProgressbar.setVisibility(View.GONE);
                }
                return true;
            }
        });
        GridView gridView = (GridView) findViewById(R.id.grideview);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        img_icon.setOnClickListener(this);
        // An avatar tap reaches onClick below, which opens the author page with uid.
        ImageLoader.LoaderCircleNetHead(this, icon, img_icon);
        myAdapter = new myAdapter();

        // The tag grid is visible only when istime is set, and item clicks check istime again.
        if (SplashActivity.istime) {
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
        }
        gridView.setAdapter(myAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (SplashActivity.istime) {
                    Intent intent = new Intent(VideoPlayActivity.this, SearchTagDetaiActivity.class);
                    // The tag is passed as stored in demoList, so it can keep the leading space
                    // that the adapter hides.
                    intent.putExtra("tag", "" + demoList.get(position));
                    startActivity(intent);
                }

            }
        });

        View view = findViewById(R.id.GifImageView);
        // The banner is hidden when istime is set, the reverse of the grid. Its tap opens the ad
        // URL from SplashModle in the in-app web screen.
        if (SplashActivity.istime) {
            view.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoPlayActivity.this, MyADWebActivity.class);
                intent.putExtra("web", SplashModle.getSplashModle().getAdurl());
                startActivity(intent);
            }
        });


    }

    private void iniLunach() {
        Boolean b = SharedPreUtils.getBoolean(FIRST, true);
        if (b) {
            SharedPreUtils.putBoolean(FIRST, false);
        }
    }


    @Override
    public void onClick(View view) {
        // img_icon is the only view registered with this listener; uid comes from the Uid extra.
        switch (view.getId()) {
            case R.id.img_icon:
                Intent intent = new Intent(this, AuthorDetaiActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
                break;
        }

    }

    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return demoList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new row on each call instead of reusing the recycled view. Spaces are
            // removed from every tag, so " b" shows as "#b#", and an entry that ends up empty
            // hides its title.
            View v = getLayoutInflater().inflate(R.layout.tag_item, null);
            TextView tv = (TextView) v.findViewById(R.id.title);
            String s = demoList.get(i).replace(" ", "");
            if (s.isEmpty()) {

                tv.setVisibility(View.GONE);
            } else {
                tv.setText("#" + s + "#");
            }
            return v;
        }
    }

    private void giveFavor() {
        try {
            // Opens this app's store page by package name. DOWN is set only if
            // startActivityForResult does not throw, so on a device without a store app later taps
            // keep showing the rating dialog.
            String str = "market://details?id=" + this.getPackageName();
            Uri uri = Uri.parse(str);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 1002);
            SharedPreUtils.putBoolean(DOWN, true);
        } catch (ActivityNotFoundException anfe) {
            ToastUtil.toastShow(this, "無法打開應用市場");
            anfe.printStackTrace();
        }
    }

    private void CancerAd() {


        // 创建一个AlertDialog.Build对象
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayActivity.this);

        // 设置AlertDialog.Build的标题
        builder.setTitle("功能解锁");
        // 设置AlertDialog.Build的信息显示
        builder.setMessage("亲~在市场给我们一个五星好评,可以体验更多功能哦~");
        // 设置AlertDialog.Build的确定按钮及点击事件
        builder.setPositiveButton("好评鼓励", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                giveFavor();
            }
        });
        // 设置AlertDialog.Build的取消按钮
        builder.setNegativeButton("取消", null);
        // 创建AlertDialog
        AlertDialog dialog = builder.create();
        // 点击空白区域,AlertDialog不会消失
        dialog.setCancelable(false);
        // 让AlertDialog显示
        dialog.show();

        // The buttons are looked up after show(), once the dialog has built them, and each is
        // recolored.
        Button yesBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        yesBtn.setTextColor(getResources().getColor(R.color.colorPrimary1));

        Button neutraBtn = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        neutraBtn.setTextColor(getResources().getColor(R.color.colorPrimary1));
        Button noBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        noBtn.setTextColor(getResources().getColor(R.color.colorPrimary1));
    }


    @Override
    protected void onPause() {
        // The video pauses here and restarts in onResume, so it only plays while the screen is in
        // front.
        mVideoView.pause();
        super.onPause();
    }


    @Override
    protected void onResume() {
        mVideoView.start();
        super.onResume();
    }

    private void requestPermission() {
        // Requests every permission declared in the manifest. Both callbacks are empty, so nothing
        // here waits for or reacts to the result.
        HPermissions.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    public void onDownload() {
        if (downloading) {
            return;
        }
        downloading = true;
        tvSpeed1.setVisibility(View.VISIBLE);
        btn_down.setText("正在下载中~");
        long l = TimeControlUtils.getCurrentTime();
        SharedPreUtils.putLong("time", l);
        // The timestamp names the file and is also saved under "time", and onSuccess rebuilds the
        // path from it. For example, a time of 1000 saves to the app folder on external storage as
        // 1000.mp4.
        task1.setSaveFilePath(Environment.getExternalStorageDirectory() + "/动态壁纸大全/" + l + ".mp4");
        task1.download(url, new OnDownloadListener() {
            @Override
            public void onDownloading(long itemFileSize, int totalTs, int curTs) {
                tvSpeed1.setVisibility(View.VISIBLE);
                btn_down.setText("正在下载中~");
            }

            @Override
            public void onStart() {
                mProgressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(final long downloadCount) {
                // The label shows the bytes gained since the last report with a per-second suffix.
                // lastLength only moves forward when the count grows, so a repeated count leaves
                // the text unchanged.
                if (downloadCount - lastLength > 0) {
                    final String speed = NetSpeedUtils.getInstance().displayFileSize(downloadCount - lastLength) + "/s";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvSpeed1.setText(speed);
                        }
                    });
                    lastLength = downloadCount;
                }
            }

            @Override
            public void onSuccess() {
                // Clears the busy flag, points mFile1 at the saved file and replaces the button's
                // listener, so later taps set the wallpaper instead of downloading again.
                downloading = false;
                tvSpeed1.setVisibility(View.GONE);
                long a = SharedPreUtils.getLong("time");
                Toast.makeText(VideoPlayActivity.this, "下载保存目录文件夹/动态壁纸大全", Toast.LENGTH_SHORT).show();
                mFile1 = new File(Environment.getExternalStorageDirectory() + "/动态壁纸大全/" + a + ".mp4");
                btn_down.setText("设置为桌面壁纸");
                btn_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mVideoWallpaper.setToWallPaper(VideoPlayActivity.this, mFile1.getAbsolutePath());
                    }

                });
                mProgressbar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable errorMsg) {
                // Clearing the flag lets the button start a new attempt; the speed label and
                // button text are left as they were.
                downloading = false;
                mProgressbar.setVisibility(View.GONE);
                Toast.makeText(VideoPlayActivity.this, "抱歉 出错了", Toast.LENGTH_SHORT).show();
            }

        });
    }


    /**
     * The View parameter fits the layout onClick form; it just closes the screen.
     */
    public void btnBack(View v) {
        finish();
    }
}
