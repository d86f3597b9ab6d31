package com.app.tpdd.pictureview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.tpdd.R;
import com.app.tpdd.activity.FromWebActivity;

/**
 * The picture pager for search results: as ImagePagerActivity, plus a button that opens the
 * current picture's source page (from the config's links) in FromWebActivity.
 */
public class ImagePagerActivity1 extends ImagePagerActivity {

    public static void startActivity(Activity activity, PictureConfig config) {
        start(activity, config, ImagePagerActivity1.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View link = findViewById(R.id.tv_link);
        link.setVisibility(View.VISIBLE);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = viewPager.getCurrentItem();
                if (config.links != null && i < config.links.size() && !TextUtils.isEmpty(config.links.get(i))) {
                    FromWebActivity.starActivity(ImagePagerActivity1.this, config.links.get(i), "图片来源");
                }
            }
        });
    }
}
