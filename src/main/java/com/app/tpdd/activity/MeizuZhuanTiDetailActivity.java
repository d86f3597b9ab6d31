/*
 * Shows one wallpaper collection: a banner image, a title bar coloured from server data, and a
 * grid of thumbnails that opens a full-screen pager at the tapped picture. onCreate builds the
 * views first, then starts an asynchronous request whose callback fills mList and recolours the
 * bars, so the views must exist before the response arrives. It may also load an interstitial ad.
 * The ad is cached in iad and tied to the placement id it was built with. If that ad reports no
 * fill, a second ad loader takes over.
 */
package com.app.tpdd.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.beans.MeiZuZhuanTiDetailModel;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.toutiaoad.TTInsertAD;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.app.tpdd.views.GridView_ScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeizuZhuanTiDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The request URL is this prefix, then the collection id from the intent, then the fixed query
     * string below, with no separators added.
     */
    String url ="http://api-theme.meizu.com/wallpapers/public/special/detail/";
    String string = "?os=23&mzos=5.0&screen_size=1080x1920&language=zh-CN&locale=cn&country=&imei=000000000000000&sn=SN0000000000&device_model=M1%20E&uid=000000000&firmware=Flyme%205.2.1.5Y&v=5.2.41&vc=22&net=wifi";
    private myAdapter myAdapter_2;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        // id comes from the "id" intent extra. If it is absent, the string "null" ends up inside
        // the request URL.
        id = getIntent().getStringExtra("id");
        iniUI();

        // Runs after iniUI because the response callback writes into myAdapter_2, mToolbar,
        // linearlayout, text and mImageView.
        initData();

        // The ad is only requested when TimeControlUtils.CancerAd1 returns true for this context.
        if (TimeControlUtils.CancerAd1(this)) {
            showAD();
        }


    }

    private UnifiedInterstitialAD iad;

    private String posId;

    /**
     * Returns the cached ad only while the placement id from SplashModle is unchanged. Otherwise
     * it closes and destroys the old one and builds a new ad for the new id. posId is assigned
     * every time an ad is built, so the equals call never runs on a null posId.
     */
    private UnifiedInterstitialAD getIAD() {
        String interidQ = SplashModle.getSplashModle().getInteridQ();
        if (iad != null && posId.equals(interidQ)) {
            return iad;
        }
        posId = interidQ;

        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (iad == null) {
            Map<String, String> extras = new HashMap<String, String>();
            extras.put("tag_i1", "value_i1");
            extras.put("tag_i2", "value_i2");
            // The listener reads the iad field rather than a local reference, so callbacks act on
            // whichever ad is current.
            iad = new UnifiedInterstitialAD(this, interidQ,
                    new UnifiedInterstitialADListener() {
                        @Override
                        public void onADReceive() {
                            if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                                iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                            }
                        }

                        @Override
                        public void onVideoCached() {
                        }

                        @Override
                        public void onNoAD(AdError error) {

                            // When this ad network has nothing to show, TTInsertAD is asked to
                            // load an interstitial instead.
                            TTInsertAD.loadInsertAD(MeizuZhuanTiDetailActivity.this);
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
                            // loadAD only starts loading; the ad is displayed here once rendering
                            // has succeeded.
                            if (iad != null) {
                                iad.show();
                            }
                        }

                        @Override
                        public void onRenderFail() {
                        }
                    }, extras);
        }
        return iad;

    }


    @Override
    protected void onStop() {
        // Releases the ad whenever the activity leaves the screen. The field itself is not cleared
        // here.
        if (iad != null) {
            iad.destroy();
        }
        super.onStop();
    }

    private void showAD() {
        getIAD().loadAD();
    }

    private void initData() {

        // When TimeControlUtils.isSetWifiProxy reports a proxy, no request is sent and the page
        // stays empty apart from the toast.
        if(TimeControlUtils.isSetWifiProxy(this))
        {
            Toast.makeText(this,"当前网络异常！！",Toast.LENGTH_SHORT).show();
            return;
        }

        AsyncHttpClientUtil.getInstance().get(url + id + string, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String s = new String(responseBody);

                // Parsing stops at the first missing level. A null value ends processing, and a
                // null detail skips only the banner and colours, so the wallpapers can still load.
                MeiZuZhuanTiDetailModel fromJson = GsonUtil.buildGson().fromJson(s, MeiZuZhuanTiDetailModel.class);
                MeiZuZhuanTiDetailModel.ValueBean value = fromJson.getValue();
                if (value == null) return;

                MeiZuZhuanTiDetailModel.ValueBean.DetailBean detail = value.getDetail();
                if (detail != null) {
                    String banner = detail.getBanner();
                    MeiZuZhuanTiDetailModel.ValueBean.DetailBean.ColorsBean colors = detail.getColors();
                    ImageLoader.LoaderNetn(MeizuZhuanTiDetailActivity.this, banner, mImageView);
                    if (colors != null) {
                        try {
                            // Both colours must parse before any view changes, so one bad string
                            // leaves the toolbar, layout and title unchanged.
                            int bgColor = Color.parseColor(colors.getBg_color());
                            int textColor = Color.parseColor(colors.getText_color());
                            mToolbar.setBackgroundColor(bgColor);
                            linearlayout.setBackgroundColor(bgColor);
                            text.setTextColor(textColor);
                        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                            // Unusable colors leave the current ones in place.
                        }
                    }
                    text.setText(detail.getName());
                }

                List<MeiZuZhuanTiDetailModel.ValueBean.WallpapersBean> wallpapers = value.getWallpapers();
                if (wallpapers == null) return;
                // Wallpapers are appended rather than replacing earlier entries, and the adapter
                // is then refreshed to redraw the grid.
                mList.addAll(wallpapers);

                myAdapter_2.notifyDataSetChanged();


            }

            // A failed request is silent: the grid, banner and title stay as iniUI left them.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });


    }


    private View linearlayout;

    private TextView text;

    private void iniUI() {

        GridView_ScrollView gridView = (GridView_ScrollView) findViewById(R.id.gride);
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        text = (TextView) findViewById(R.id.tool_bar_title);
        text.setVisibility(View.VISIBLE);
        // Until the response sets the collection colour, the toolbar starts white.
        mToolbar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        linearlayout = findViewById(R.id.linearlayout);
        findViewById(R.id.iv_back).setOnClickListener(this);
        myAdapter_2 = new myAdapter();
        gridView.setAdapter(myAdapter_2);
        mImageView = (ImageView) findViewById(R.id.banner);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pager receives the large-image address of every loaded wallpaper. Grid
                // positions map one-to-one onto mList because getCount is mList.size(). Tapping
                // item 2 of 10 opens a 10-image pager at index 2.
                ArrayList<String> imgs = new ArrayList<String>();
                for (int i = 0; i < mList.size(); i++) {
                    imgs.add(mList.get(i).getBig_pap_address());
                }
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(imgs)//图片集合
                        .setPosition(position)//图片下标（从0开始）
                        .setDownloadPath(getString(R.string.app_name))//保存的文件名
                        .setIsShowNumber(true)//是否显示数字下标
                        .needDownload(true)//是否需要下载按钮
                        .setPlacrHolder(R.mipmap.empty)//占位符图片
                        .build();

                ImagePagerActivity.startActivity(MeizuZhuanTiDetailActivity.this, config);


            }
        });

    }

    private ImageView mImageView;
    private Toolbar mToolbar;

    List<MeiZuZhuanTiDetailModel.ValueBean.WallpapersBean> mList = new ArrayList<>();

    /**
     * Grid adapter backed directly by mList. getItem and getItemId are placeholders, so the click
     * handler reads mList instead.
     */
    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return mList.size();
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

            ViewHolder holder;
            // Recycled cells keep their ViewHolder in the tag, so the ImageView lookup only
            // happens when a new cell is inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.layout_bizhizhuanti, null);
                holder.mImageView = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Cells show the small-image address, while taps open the large one.
            ImageLoader.LoaderNetn(MeizuZhuanTiDetailActivity.this, mList.get(position).getSmall_pap_address(), holder.mImageView);


            return convertView;
        }


        class ViewHolder {
            private ImageView mImageView;
        }

    }

    /**
     * Only the back button is routed here, and it closes the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }

    }

}
