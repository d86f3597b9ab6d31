package com.app.tpdd.pictureview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.tpdd.R;

/**
 * The picture pager for search results: as ImagePagerActivity, plus a button that opens the
 * current picture's source link from the config's links.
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
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.links.get(i))));
                }
            }
        });
    }
}
