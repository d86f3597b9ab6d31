/*
 * Shows a fixed grid of wallpaper categories built from the parallel arrays title, imgurl and ID,
 * and opens a detail screen for the tapped category. onCreate builds the grid in iniUI, then loads
 * an interstitial ad through getIAD when the preference and time checks pass. getIAD keeps one
 * UnifiedInterstitialAD for the placement id in the splash config and replaces it when that id
 * changes. The ad is shown once it renders, TTInsertAD is tried when no ad is returned, and onStop
 * destroys it.
 */
package com.app.tpdd.androidbizhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.activity.base.BaseActivity;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.toutiaoad.TTInsertAD;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class Android360HPActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The current interstitial and the placement id it was built for. getIAD sets posId before
     * creating iad, so posId is non-null whenever iad is non-null.
     */
    private UnifiedInterstitialAD iad;
    private String posId;

    /**
     * title, imgurl and ID are read by the same grid position. getCount returns title.length (11),
     * so imgurl and ID each need at least 11 entries.
     */
    String[] title = {"美女", "风景", "视觉创意", "明星影视", "汽车", "萌宠动物", "小清新", "体育", "军事", "情感", "文字"};
    String[] imgurl = {
            "https://p0.ssl.qhimgs1.com/sdr/400__/t01dcc835ad5f43ecd0.jpg",
            "http://up.enterdesk.com/edpic/ac/be/90/acbe90329993dabacbd2fa5e6078b3c7.jpg",
            "http://hbimg.b0.upaiyun.com/85c3cb15e38eb38674012c958453b11b6aa2f4329c60-j8BYNb_fw658",
            "https://d-paper.i4.cn/max/2018/08/28/11/1535425822073_829949.jpg",
            "https://p0.ssl.qhimgs1.com/sdr/400__/t01fcf2f6b4f19bcc5e.jpg",
            "https://c-ssl.duitang.com/uploads/item/202004/10/20200410204839_nqbwx.thumb.400_0.jpg",
            "http://5b0988e595225.cdn.sohucs.com/images/20170713/8c0f7f93833948459fb6771a81e18d89.jpeg",
            "https://p0.ssl.qhimgs1.com/sdr/400__/t019c44700d8f90fdba.jpg",
            "https://p5.ssl.qhimgs1.com/sdr/400__/t011d7a2807aed1671f.jpg",
            "http://n.sinaimg.cn/sinacn14/720/w1920h1200/20180730/0fec-hfxsxzi0462677.jpg",
            "https://p0.ssl.qhimgs1.com/sdr/400__/t01bbe9ee53ce774eea.jpg"
    };

    String[] picNums = {"2032", "3891", "8193", "4828", "2032", "3891", "8193", "4828", "2032", "3891", "8193", "4828", "4828"};
    /**
     * Sent as the string extra "ID1" for positions 1 to 10. Position 0's value is not used,
     * because that cell opens the search screen instead.
     */
    int[] ID = {6, 9, 10, 11, 12, 14, 15, 16, 22, 30, 35};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_360hp);
        iniUI();
        // The interstitial loads only when the "cancelad" preference is false,
        // SplashActivity.istime is true and TimeControlUtils.CancerAd1 returns true.
        if (!SharedPreUtils.getBoolean("cancelad") && SplashActivity.istime) {

            if (TimeControlUtils.CancerAd1(this)) {
                showAD();
            }
        }
    }

    private UnifiedInterstitialAD getIAD() {
        //插屏广告
        String interid = SplashModle.getSplashModle().getInterid();
        // Reuses the existing ad while the configured placement id is unchanged. On the first call
        // iad is null, so the check stops before posId.equals.
        if (this.iad != null && posId.equals(interid)) {
            return this.iad;
        }
        posId = interid;
        // Closes and destroys the old ad before building one for the new id, so at most one
        // interstitial is held at a time.
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
            this.iad = null;
        }
        if (this.iad == null) {
            Map map = new HashMap();
            map.put("tag_i1", "value_i1");
            map.put("tag_i2", "value_i2");
            this.iad = new UnifiedInterstitialAD(this, interid, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                        // The custom download confirmation is attached as soon as the ad is
                        // received, before it is shown.
                        iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onNoAD(AdError adError) {
                    //加载穿山甲广告
                    TTInsertAD.loadInsertAD(Android360HPActivity.this);
                }

                @Override
                public void onRenderSuccess() {

                    if (iad != null) {
                        // show is called only after rendering succeeds, not when the ad is
                        // received.
                        iad.show();
                    }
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
                public void onADOpened() {

                }

                @Override
                public void onADClosed() {

                }

                @Override
                public void onRenderFail() {

                }
            }, map);

        }
        return this.iad;

    }

    @Override
    protected void onStop() {
        if (this.iad != null) {
            // Destroys the interstitial whenever the activity leaves the foreground. The field
            // still holds the destroyed instance.
            this.iad.destroy();
        }
        super.onStop();
    }

    private void showAD() {


        // loadAD only starts the request. Display happens later, in onRenderSuccess.
        getIAD().loadAD();

    }

    private void iniUI() {
        GridView gride = findViewById(R.id.gride);
        View viewById = findViewById(R.id.iv_back);
        viewById.setOnClickListener(this);
        TextView toolbarTitle = findViewById(R.id.tool_bar_title);
        toolbarTitle.setText("横屏高清壁纸");
        gride.setAdapter(new myAdapter());
        gride.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first cell opens AndroidSearch360HPDetailActivity with a fixed title instead
                // of passing an ID.
                if (position == 0) {
                    Intent intent = new Intent(Android360HPActivity.this, AndroidSearch360HPDetailActivity.class);

                    intent.putExtra("title", "文艺");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Android360HPActivity.this, Android360HPDetailActivity.class);
                    intent.putExtra("ID1", ID[position] + "");
                    intent.putExtra("title", title[position] + "");
                    startActivity(intent);
                }
                // Runs after every tap, after the detail activity has been started.
                TimeControlUtils.aDLoadFailStartSplashADActivity(Android360HPActivity.this);
            }
        });


    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Click handling uses only the position, so getItem and getItemId return constants.
     */
    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return title.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHodel viewHodel = null;
            // A new row is inflated only when no recycled view is offered. Recycled views carry
            // their holder in the tag.
            if (convertView == null) {
                viewHodel = new ViewHodel();
                // Inflating with a null parent means the root layout parameters in item_fl_pic are
                // not applied from a parent.
                convertView = getLayoutInflater().
                        inflate
                                (R.layout.item_fl_pic, null);

                viewHodel.mImageView = (ImageView) convertView.findViewById(R.id.imageView8);
                viewHodel.list = (TextView) convertView.findViewById(R.id.list);
                convertView.setTag(viewHodel);

            } else {
                viewHodel = (ViewHodel) convertView.getTag();
            }

            // Text and image are set on every bind, including recycled views, so a reused cell
            // always shows the current position's category.
            viewHodel.list.setText(title[position]);
            ImageLoader.LoaderNetn(Android360HPActivity.this,
                    imgurl[position], viewHodel.mImageView);

            return convertView;
        }

        class ViewHodel {
            private ImageView mImageView;
            TextView list;

        }
    }
}
