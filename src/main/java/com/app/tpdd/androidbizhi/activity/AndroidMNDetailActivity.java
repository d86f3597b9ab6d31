/*
 * Shows the wallpapers of one album in a scrolling grid, loading them from a web service in
 * batches of 30, and may show an interstitial ad when the screen opens. onCreate reads the album
 * id, wires the views in initTitleUI, then calls initData(0). Each response appends its wallpapers
 * to mlist and refreshes myAdapter, and puts the album cover into bannerimg. Reaching the bottom
 * of the scroll view asks for the next offset unless loading is set. Tapping a tile opens
 * ImagePagerActivity over the full-size URLs of every wallpaper loaded so far. The native express
 * ad callbacks place the first delivered ad view in bannerContainer.
 */
package com.app.tpdd.androidbizhi.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity2;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.mzmodle.AndroidMNzhuanjiDetailModel;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.app.tpdd.views.GridView_ScrollView;
import com.app.tpdd.views.ScrollViewExt;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AndroidMNDetailActivity extends BaseActivity2 implements View.OnClickListener, NativeExpressAD.NativeExpressADListener {

    /**
     * Prefix and suffix of the album request. initData puts the album id between them and appends
     * the skip offset, so id abc and page 30 give prefix + "abc" + suffix + "30".
     */
    String string = "http://service.picasso.adesk.com/v1/wallpaper/album/";
    String string2 = "/wallpaper?limit=30&adult=false&first=1&order=new&skip=";
    String string21 = "http://service.picasso.adesk.com/v1/wallpaper/album/55d4284d69401b03a4bb5dab/wallpaper?limit=30&adult=false&first=1&order=new";
    private myAdapter myAdapter_2;
    /**
     * Album id from the intent extra "ID". If the extra is absent, it is null and string
     * concatenation writes "null" into the request path.
     */
    private String id;
    /**
     * Every loaded wallpaper, in arrival order. Entries are only appended, never cleared, and a
     * grid index maps straight to an index here, both in the adapter and in the click handler.
     */
    List<AndroidMNzhuanjiDetailModel.ResBean.WallpaperBean> mlist = new ArrayList<>();

    @Override
    public void onDestroy() {
        // Releases the native express ad view, if onADLoaded placed one, before the activity is
        // torn down.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.androidmndetail_activity);

        id = getIntent().getStringExtra("ID");
        // Must run before initData, because the response callback uses bannerimg and myAdapter_2,
        // and both are assigned here.
        initTitleUI();
        initData(0);
        // The interstitial is requested only when the "cancelad" preference is false,
        // TimeControlUtils.getOpen() is true and CancerAd1 also returns true.
        if (!SharedPreUtils.getBoolean("cancelad") && TimeControlUtils.getOpen()) {
            if (TimeControlUtils.CancerAd1(this)) {
                showAD();
            }
        }
    }

    /**
     * Cached interstitial and the position id it was built with. getIAD compares posId against the
     * current splash configuration to decide whether to reuse it.
     */
    private UnifiedInterstitialAD iad;
    private String posId;

    /**
     * Returns the cached interstitial while the configured position id is unchanged. Otherwise it
     * closes and destroys the old one and builds a new one with a listener that shows the ad as
     * soon as it is received. On the first call iad is null, so the short-circuit keeps
     * posId.equals from running on a null posId.
     */
    private UnifiedInterstitialAD getIAD() {
        String url = SplashModle.getSplashModle().getInteridQ();
        if (this.iad != null && posId.equals(url)) {
            return iad;
        }

        posId = url;
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
            this.iad = null;
        }

        if (this.iad == null) {
            Map<String, Object> extraParams = new HashMap<String, Object>();
            extraParams.put("tag_i1", "value_i1");
            extraParams.put("tag_i2", "value_i2");
            iad = new UnifiedInterstitialAD(this, url, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {

                    // Showing inside onADReceive means the single loadAD call in showAD is enough
                    // to put the ad on screen. The download-confirm listener is attached only when
                    // the helper's flag is set.
                    if (iad != null) {
                        iad.show();

                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                    }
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

                }

                @Override
                public void onRenderFail() {

                }
            }, extraParams);
        }

        return this.iad;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void onStop() {
        // Releases the interstitial whenever the activity stops.
        if (iad != null) {
            iad.destroy();
        }
        super.onStop();
    }

    private void showAD() {
        // Only starts loading; display happens in the listener's onADReceive.
        getIAD().loadAD();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initLoadData() {

    }

    /**
     * page is the skip offset sent to the service, not a page number. A proxied connection aborts
     * with a toast before loading is set, so the scroll guard stays open.
     */
    private void initData(final int page) {
        if (TimeControlUtils.isSetWifiProxy(this)) {
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before the request goes out, so further bottom-of-scroll events are ignored until a
        // callback clears it.
        loading = true;
        String url = string + id + string2 + page;

        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Cleared first, so that each of the early returns below still reopens the scroll
                // guard.
                loading = false;
                String s = new String(bytes);
                AndroidMNzhuanjiDetailModel androidMEIZhuanjiDetailModel = GsonUtil.buildGson().fromJson(s, AndroidMNzhuanjiDetailModel.class);
                AndroidMNzhuanjiDetailModel.ResBean res = androidMEIZhuanjiDetailModel.getRes();
                // With no res, neither mlist nor p changes, so the next bottom scroll asks for the
                // same offset again.
                if (res == null)
                    return;
                List<AndroidMNzhuanjiDetailModel.ResBean.WallpaperBean> wallpaper = res.getWallpaper();
                AndroidMNzhuanjiDetailModel.ResBean.AlbumBean album = res.getAlbum();
                // A missing album hides the banner image; otherwise the cover image URL from the
                // album is loaded into it.
                if (album == null) {
                    bannerimg.setVisibility(View.GONE);
                } else {
                    ImageLoader.LoaderNetn(AndroidMNDetailActivity.this, album.getLcover(), bannerimg);
                }
                // As with a missing res, p is left unchanged, so the same offset is retried.
                if (wallpaper == null)
                    return;
                // An empty batch still advances p. For example, if offset 30 returns no items, p
                // becomes 30 and the next scroll asks for 60.
                mlist.addAll(wallpaper);
                p = page;
                myAdapter_2.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                loading = false;
                Toast.makeText(AndroidMNDetailActivity.this, "服务器异常，数据加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Receives the native express ad view in onADLoaded.
     */
    ViewGroup bannerContainer;

    private void initTitleUI() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);
        bannerimg = (ImageView) findViewById(R.id.bannerimg);
        // The grid lives inside ScrollViewExt, and bottom detection for paging comes from the
        // scroll view's listener, not from the grid.
        GridView_ScrollView gridview = (GridView_ScrollView) findViewById(R.id.gride);
        ScrollViewExt scrollview = (ScrollViewExt) findViewById(R.id.scrollviewext);
        myAdapter_2 = new myAdapter();
        gridview.setAdapter(myAdapter_2);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ArrayList<String> urls = new ArrayList<>();
                ArrayList<String> thumburls = new ArrayList<>();
                // Collects the full-size URL of every loaded wallpaper in mlist order, so the
                // tapped position selects the same picture in the pager.
                for (int i = 0; i < mlist.size(); i++) {
                    AndroidMNzhuanjiDetailModel.ResBean.WallpaperBean wallpaperBean = mlist.get(i);
                    urls.add(wallpaperBean.getWp());
                }
                // The pager shows index numbers, allows downloads into a path named after the app
                // name string, and uses the empty placeholder while images load.
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(urls)
                        .setPosition(position)
                        .setDownloadPath(getString(R.string.app_name))
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build();
                ImagePagerActivity.startActivity(AndroidMNDetailActivity.this, config);
            }
        });

        scrollview.setScrollViewListener(new ScrollViewExt.IScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                // p starts at 0 for the request made in onCreate. Each bottom reach requests p + 30
                // to match limit=30, and p advances once that batch arrives, giving offsets 30, 60,
                // 90 and so on.
                if (loading) {
                    return;
                }
                initData(p + 30);
            }

            @Override
            public void onScrolledToTop() {

            }
        });
    }

    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;

    /**
     * Shows the album cover; it is set to GONE when a response has no album.
     */
    private ImageView bannerimg;

    @Override
    public void onClick(View v) {
        // Only the back icon is wired to this listener, and it finishes the activity.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Grid adapter over mlist. It inflates a tile only when no recycled view is given, and keeps
     * the tile's views in a ViewHolder stored as the view tag.
     */
    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mlist.size();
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
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = (AndroidMNDetailActivity.this.getLayoutInflater().inflate(R.layout.layout_meinvbaog,
                        null));
                holder.mImageView = (ImageView) view.findViewById(R.id.img);
                holder.text = (TextView) view.findViewById(R.id.text);
                // The caption view is hidden, since tiles show only the thumbnail.
                holder.text.setVisibility(View.GONE);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Runs on every bind, including recycled views, so a reused tile is always reloaded
            // with the thumbnail for its current position.
            ImageLoader.LoaderNetn(AndroidMNDetailActivity.this, mlist.get(i).getThumb(), holder.mImageView);
            return view;
        }

        class ViewHolder {
            private TextView text;
            private ImageView mImageView;
        }
    }


    /**
     * Skip offset of the most recently loaded batch.
     */
    int p;

    /**
     * True from the start of initData's request until its success or failure callback runs.
     */
    boolean loading;

    @Override
    public void onNoAD(AdError adError) {

        // A missing native ad is only logged; bannerContainer keeps its current state.
        Log.e("原生广告", "onNoAD, error code: "
                + adError.getErrorCode() + ", error msg: "
                + adError.getErrorMsg());
    }


    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.e("原生广告", "原生广告");
        // Replaces any earlier ad. The old view is destroyed, the container is made visible and
        // emptied, then the first view of the list is added and rendered.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (bannerContainer.getVisibility() != View.VISIBLE) {
            bannerContainer.setVisibility(View.VISIBLE);
        }
        if (bannerContainer.getChildCount() > 0) {
            bannerContainer.removeAllViews();
        }
        nativeExpressADView = list.get(0);
        bannerContainer.addView(nativeExpressADView);
        nativeExpressADView.render();
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }
}
