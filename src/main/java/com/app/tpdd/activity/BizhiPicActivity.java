/*
 * Shows a single wallpaper picture from the picurl extra; a long press offers to save it, and a
 * tap opens the source page from the fromurl extra in BasketWebActivity. The image is loaded
 * twice: once through ImageLoader into the view, and once through Glide as a Bitmap. That Bitmap
 * is kept in mBitmap for saving and is also set on the view when it arrives.
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.pictureview.ImageUtil;
import com.app.tpdd.utils.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mygeneral.dialog.RemindDialogUtil;

public class BizhiPicActivity extends AppCompatActivity implements View.OnClickListener {

    private String picurl;
    private ImageView img;
    Handler handler = new Handler();
    private String fromurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       picurl = getIntent().getStringExtra("picurl");
       fromurl = getIntent().getStringExtra("fromurl");
        setContentView(R.layout.pic_activity);
        initUI();
    }

    /**
     * Null until Glide delivers the bitmap; the save dialog passes whatever this field holds at
     * that moment.
     */
    private Bitmap mBitmap;

    private void initUI() {
        img = (ImageView) findViewById(R.id.img);
        // A missing or empty address shows a failure toast and loads nothing, but the click
        // handlers below are still attached.
        if (picurl != null && !picurl.isEmpty()) {           //图片地址不空
            Log.e("图片网址", picurl);
            ImageLoader.LoaderNetn(this, picurl, img);
            Glide.with(this).load(picurl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    mBitmap=resource;
                    img.setImageBitmap(mBitmap);
                }
            });
        } else {
            Toast.makeText(this, "图片下载失败", Toast.LENGTH_SHORT).show();
        }

        // Returning true consumes the long press, so the click listener does not also fire.
        img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DownPic();
                return true;
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(BizhiPicActivity.this, BasketWebActivity.class);
                intent2.putExtra("web", fromurl);
                // fromurl is sent both as the address and as the title.
                intent2.putExtra("title", fromurl);
                startActivity(intent2);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                break;
            case R.id.tv_share:
                break;
        }
    }


    /**
     * Shows a confirm dialog. Yes saves the picture through ImageUtil with its URL and bitmap, and
     * both buttons hide the dialog.
     */
    public void DownPic() {
        RemindDialogUtil.showRemindDialog(this, "下载美图壁纸",
                new RemindDialogUtil.DialogCallBack() {

                    @Override
                    public void clickYes() {        //下载
                        ImageUtil.saveImage(BizhiPicActivity.this, picurl, mBitmap);
                        RemindDialogUtil.hideRemindDialog();
                    }

                    @Override
                    public void clickCancel() {     //取消
                        RemindDialogUtil.hideRemindDialog();
                    }
                });
    }
}
