/*
 * Shows the picture at the "url" extra and offers two actions on it. Saving first asks for storage
 * permission through PermisstionUtil, whose result arrives through onRequestPermissionsResult.
 * Setting the wallpaper downloads and decodes the image off the UI thread, then reports back on
 * the UI thread.
 */
package com.app.tpdd.activity;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.pictureview.ImageUtil;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.util.PermisstionUtil;

/**
 * Shows one picture; it can be saved into the app's folder or set as the wallpaper.
 */
public class PicActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set once in onCreate and shared by the display, the save and the wallpaper paths.
     */
    private String url;

    /**
     * The way other screens open this one: the address goes in the "url" extra that onCreate
     * reads.
     */
    public static void StartActivity(Context context, String url) {
        Intent intent = new Intent(context, PicActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic);
        url = getIntent().getStringExtra("url");
        ((TextView) findViewById(R.id.tool_bar_title)).setText("壁纸");
        // The image view only displays the picture; the wallpaper path downloads it again through
        // ImageUtil.getBytes.
        ImageLoader.LoaderNetbd(this, url, (ImageView) findViewById(R.id.img));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_setwall).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                // Request code 101 marks this request. Only the granted callback saves, using the
                // app_name string as the folder name for ImageUtil.downloadImage.
                PermisstionUtil.requestPermissions(this, PermisstionUtil.STORAGE, 101, "保存图片需要开启存储权限",
                        new PermisstionUtil.OnPermissionResult() {
                            @Override
                            public void granted(int requestCode) {
                                ImageUtil.downloadImage(PicActivity.this, url, getString(R.string.app_name));
                            }

                            @Override
                            public void denied(int requestCode) {
                                Toast.makeText(PicActivity.this, "存储权限被禁止", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.tv_setwall:
                setWallpaper();
                break;
        }
    }

    /**
     * The download and WallpaperManager run on a new thread so the UI thread does not wait on the
     * network; only the toast goes back through runOnUiThread.
     */
    private void setWallpaper() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                byte[] bytes = ImageUtil.getBytes(url);
                // No bytes, or bytes that do not decode to an image, leave bitmap null, so ok
                // stays false and the failure toast shows.
                Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    try {
                        // Any exception from setBitmap is caught, and ok stays false.
                        WallpaperManager.getInstance(PicActivity.this).setBitmap(bitmap);
                        ok = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // ok is copied to a final variable so the Runnable below can read it.
                final boolean done = ok;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PicActivity.this, done ? "设置壁纸成功" : "设置壁纸失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go on to PermisstionUtil, so the save request above gets its granted or denied
        // answer.
        PermisstionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
