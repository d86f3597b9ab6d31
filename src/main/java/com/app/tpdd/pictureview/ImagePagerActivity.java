package com.app.tpdd.pictureview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.utils.util.PermisstionUtil;
import com.bumptech.glide.Glide;

/**
 * Full-screen pager over the pictures of a PictureConfig, starting at its position, with "n/total"
 * and a download button when the config asks for them.
 */
public class ImagePagerActivity extends AppCompatActivity {

    protected PictureConfig config;
    protected ViewPager viewPager;
    private TextView tv_number;

    public static void startActivity(Activity activity, PictureConfig config) {
        start(activity, config, ImagePagerActivity.class);
    }

    protected static void start(Activity activity, PictureConfig config, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("config", config);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        config = (PictureConfig) getIntent().getSerializableExtra("config");
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tv_number = (TextView) findViewById(R.id.tv_number);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return config.list == null ? 0 : config.list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                if (config.placeHolder != 0) {
                    Glide.with(ImagePagerActivity.this).load(config.list.get(position))
                            .placeholder(config.placeHolder).error(config.placeHolder).fitCenter().dontAnimate().into(imageView);
                } else {
                    Glide.with(ImagePagerActivity.this).load(config.list.get(position)).fitCenter().dontAnimate().into(imageView);
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNumber(position);
            }
        });
        viewPager.setCurrentItem(config.position, false);
        if (config.isShowNumber) {
            tv_number.setVisibility(View.VISIBLE);
        }
        showNumber(viewPager.getCurrentItem());
        if (config.needDownload) {
            View download = findViewById(R.id.tv_download);
            download.setVisibility(View.VISIBLE);
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    download();
                }
            });
        }
    }

    private void showNumber(int position) {
        tv_number.setText((position + 1) + "/" + viewPager.getAdapter().getCount());
    }

    private void download() {
        final String url = config.list.get(viewPager.getCurrentItem());
        PermisstionUtil.requestPermissions(this, PermisstionUtil.STORAGE, 101, "保存图片需要开启存储权限",
                new PermisstionUtil.OnPermissionResult() {
                    @Override
                    public void granted(int requestCode) {
                        ImageUtil.downloadImage(ImagePagerActivity.this, url, config.downloadPath);
                    }

                    @Override
                    public void denied(int requestCode) {
                        Toast.makeText(ImagePagerActivity.this, "存储权限被禁止", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermisstionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
