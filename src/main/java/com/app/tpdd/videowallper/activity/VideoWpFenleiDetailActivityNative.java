/*
 * Shows one category of live-wallpaper videos in a three-column grid, fetched page by page from a
 * remote list endpoint. It falls back to a bundled JSON asset, picked by the "posiion" extra, when
 * a response is empty, unparsable, has no data or fails. onCreate reads the extras, picks a device
 * id, builds the grid, may load an interstitial ad and requests the first page; a scroll listener
 * asks for later pages when scrolling stops at the end. Fetched items pile up in mdata, which the
 * adapter and the video player share. Once ads are allowed, one native ad request is made, and its
 * views are inserted into the list and removed again when closed.
 */
package com.app.tpdd.videowallper.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.adapter.ForumAdapter;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.adapter.VideoPicAdapterNative;
import com.app.tpdd.videowallper.model.VideoWpFLMode;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the listener for the native ad manager, so the onAD and onRender callbacks below
 * are driven by mADManager.
 */
public class VideoWpFenleiDetailActivityNative extends AppCompatActivity implements NativeExpressAD.NativeExpressADListener{

    private RecyclerView mRecyclerView;
    /**
     * Built over mdata and mAdViewPositionMap, so any change to either must be followed by a
     * notify call on this adapter.
     */
    private VideoPicAdapterNative mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Cached interstitial; posId records the placement id it was built with, so getIAD can tell
     * when that id has changed.
     */
    private UnifiedInterstitialAD iad;
    private String posId;
    /**
     * Indexed by the parsed "posiion" extra; a non-numeric extra throws NumberFormatException and
     * an index outside 0 to 16 throws ArrayIndexOutOfBoundsException.
     */
    private String[] wallpers={"chenshiyejing.json","dongman.json","fengjing.json","gequrewu.json","liuxing.json",
            "mingxing.json","qingchunmeinv.json","qinglv.json","shanshuifengjing.json","shijue.json","wanghong.json","weimei.json","wenzi.json","yingshi.json",
            "youxi.json","xiliu.json","gengduo.json"};
    private String id;
    /**
     * Starts true in onCreate and is cleared once the native ad request has been made, so each
     * activity instance asks for native ads at most once.
     */
    private boolean isfist;
    /**
     * Sent as the udid query value on every page request.
     */
    private String devicesID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchv);
        isfist=true;
        id = getIntent().getStringExtra("id");
        String posiion=getIntent().getStringExtra("posiion");
        // Read before any request so that every fallback path in SearchData already has the asset
        // text.
        json_s= TimeControlUtils.readAssets(this,wallpers[Integer.parseInt(posiion)]);
       // When istime is false, a fresh random 15-character id is made on each creation, so the
       // udid is not stable across launches.
       if (SplashActivity.istime){
           devicesID=TimeControlUtils.getDevicesID(this);
       }else {
           devicesID= TimeControlUtils.getRandomString(15);
       }
        // Must run before SearchData, because the response callbacks call notifyDataSetChanged on
        // mAdapter.
        iniUI();
        if (TimeControlUtils.CancerAd1(this)){
            showAD();
        }
        // Starts with the initial pager value, so the first page requested is page 4.
        SearchData(pager);
    }
    /**
     * Reuses the cached interstitial while the placement id from SplashModle is unchanged;
     * otherwise it closes and destroys the old one and builds a new one for the current id.
     */
    private UnifiedInterstitialAD getIAD() {
        String interid= SplashModle.getSplashModle().getInterid();
        // On the first call iad is null, so the && stops before posId, still null, is
        // dereferenced.
        if (iad != null && posId.equals(interid)) {
            return iad;
        }
        posId= interid;
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (iad == null) {
            // Extra key-value tags passed as the last constructor argument.
            Map map=new HashMap();
            map.put("tag_i1", "value_i1");
            map.put("tag_i2", "value_i2");
            iad = new UnifiedInterstitialAD(VideoWpFenleiDetailActivityNative.this,interid,new UnifiedInterstitialADListener() {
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
                    // The ad is shown only once it has rendered, so the loadAD call in showAD ends
                    // here rather than showing anything directly.
                    if (null != iad) {
                        iad.show();
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                    }
                }

                @Override
                public void onRenderFail() {

                }
            },map);
        }
        return iad;
    }
    @Override
    protected void onStop() {
        // Runs each time the activity stops; the field keeps its reference afterwards.
        if (iad!=null)
            iad.destroy();
        super.onStop();
    }
    private void showAD() {
        // Loading is asynchronous; display happens later in onRenderSuccess.
        getIAD().loadAD();
    }

    private void iniUI() {
        TextView mTitle =  findViewById(R.id.tool_bar_title);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("动态视频");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = findViewById(R.id.list);
        // Three columns; this is the manager the scroll listener below finds first.
        GridLayoutManager manager=new GridLayoutManager(this,3);
        mRecyclerView.setLayoutManager(manager);

        mAdapter = new VideoPicAdapterNative(VideoWpFenleiDetailActivityNative.this,mdata,mAdViewPositionMap,mdata);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new ForumAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Hands the player the tapped position and the same shared list the grid shows.
                VideoPlayActivity.startActivity(VideoWpFenleiDetailActivityNative.this,position,mdata);
                TimeControlUtils.aDLoadFailStartSplashADActivity(VideoWpFenleiDetailActivityNative.this);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acts only once scrolling has settled, not on every scroll frame.
                if (newState==RecyclerView.SCROLL_STATE_IDLE){
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItemPosition=-1;
                    // GridLayoutManager is a subclass of LinearLayoutManager, so it has to be
                    // tested first for this chain to reach its own branch.
                    if (layoutManager instanceof GridLayoutManager){
                        lastVisibleItemPosition=((GridLayoutManager)layoutManager).findLastVisibleItemPosition();
                    }else if (layoutManager instanceof LinearLayoutManager){
                        lastVisibleItemPosition=((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
                    }else if (layoutManager instanceof StaggeredGridLayoutManager){
                        // A staggered grid reports one last position per span, and the largest of
                        // them is the true last visible item.
                        int[]positions=new int[((StaggeredGridLayoutManager)layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager)layoutManager).findLastVisibleItemPositions(positions);
                        lastVisibleItemPosition=findMax(positions);
                    }
                    // The next page loads only when scrolling stops with the last item visible
                    // and no page request is still running.
                    // pager starts at 4, so the first scroll load asks for page 5.
                    if (!loading&&lastVisibleItemPosition==recyclerView.getLayoutManager().getItemCount()-1){
                        // pager advances only after the request is sent; onFailure may step it
                        // back.
                        int po=pager;
                        po++;
                        SearchData(po);
                        pager=po;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

    }
    /**
     * Needs a non-empty array since it starts from index 0; for example {5, 8, 7} returns 8.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
    public static final int AD_COUNT = 2;
    private List<NativeExpressADView> mAdViewList;
    // NativeExpressAD
    private NativeExpressAD mADManager;
    // 从第2条开始，每隔7条数据显示一条广告
    public static int FIRST_AD_POSITION = 2;
    public static int ITEMS_PER_AD = 7;
    /**
     * Maps each inserted native ad view to the adapter position it was put at; onADClosed reads it
     * to remove that view.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap();
    private void initNativeExpressAD() {
        ADSize adSize = new ADSize(
                ADSize.FULL_WIDTH, // 代表广告的宽度，ADSize.FULL_WIDTH 是一个特殊值，代表广告的宽度与设备屏幕宽度等宽
                ADSize.AUTO_HEIGHT); // 代表广告的高度，ADSize.AUTO_HEIGHT 是一个特殊值，代表广告高度会根据广告的宽设置等比例缩放
        // The placement id comes from SplashModle, and this activity is passed as the listener
        // that receives the results.
        mADManager = new NativeExpressAD(VideoWpFenleiDetailActivityNative.this, adSize, SplashModle.getSplashModle().getNativedtnrQ(), this);
        // Asks for two ads, which matches the two slots that onADLoaded can fill.
        mADManager.loadAD(2);
    }
    @Override
    protected void onDestroy() {
        // Stays null if no native ads ever arrived, hence the check.
        if (mAdViewList != null) {
            for (NativeExpressADView view : mAdViewList) {
                view.destroy();
            }
        }
        super.onDestroy();
    }
    int page=0;
    int pager=4;
    /**
     * Set true when a request starts and false in both callbacks, so the scroll listener cannot
     * start a second page request while one is running.
     */
    private boolean loading;
    private String json_s=null;
    private void SearchData(final int i) {
        loading=true;
        // Example: for page 5 the URL is baseUrl, then "&page=5", then queryMiddle, the category
        // id, the udid and the version.
        AsyncHttpClientUtil.getInstance().get(baseUrl+"&page="+i+queryMiddle+id+"&udid="+ devicesID+ "&version=1.4.1", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                loading=false;
                // Decoded with the platform default charset.
                final String result = new String(responseBody);
                if(result.isEmpty()) {
                    iniJson(json_s);return;
                }
                VideoWpFLMode searchV;
                try {
                    searchV = GsonUtil.buildGson().fromJson(result, VideoWpFLMode.class);
                } catch (RuntimeException e) {
                    iniJson(json_s);return;
                }
                VideoWpFLMode.DataBean datas = searchV.getData();
                if (datas == null){iniJson(json_s);return;}
                List<VideoWpFLMode.DataBean.ListBean> lists = datas.getList();
                if (lists == null || lists.isEmpty()){iniJson(json_s);return;}
                // New items go at the end, so positions already shown and ad positions stay in
                // place.
                mdata .addAll(lists);
                Collections.shuffle(lists);
                // Native ads are requested only when TimeControlUtils.getOpen() is true, the
                // "cancelad" preference is false and no request has been made yet.
                if (TimeControlUtils.getOpen()){
                    if (!SharedPreUtils.getBoolean("cancelad")){
                        if (isfist){
                            initNativeExpressAD();
                            isfist=false;
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loading=false;
                // The next scroll asks for this page again.
                if (pager==i) pager=i-1;
                iniJson(json_s);
            }
        });
    }
    /**
     * Parses the asset in the same VideoWpFLMode shape as a server response and appends its list
     * to mdata.
     */
    private void iniJson(String json_s) {
        // A missing or empty asset string leaves the list unchanged. The bundled list is added
        // once; later fallbacks find the field emptied.
        if (json_s==null||json_s.isEmpty())return;
        VideoWpFLMode searchV = GsonUtil.buildGson().fromJson(json_s, VideoWpFLMode.class);
        VideoWpFLMode.DataBean datas = searchV.getData();
        List<VideoWpFLMode.DataBean.ListBean> lists = datas.getList();
        mdata.addAll(lists);
        this.json_s=null;
        Collections.shuffle(lists);
        mAdapter.notifyDataSetChanged();
    }
    String baseUrl="http://wallpaper-api.example/liveWallpaper/list.do?channel=appstore&osType=ios";
    String queryMiddle="&pageSize=12&phoneType=8&token=API_TOKEN&typeId=";
    String querySuffix="&udid=com.example.wallpaper00000000-0000-0000-0000-000000000000&version=1.4.1";
    /**
     * The single list behind the grid and the player; the shown code only ever appends to it.
     */
    List<VideoWpFLMode.DataBean.ListBean> mdata = new ArrayList<>();
    private static final String TAG = "原生";
    @Override
    public void onNoAD(AdError adError) {
        Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.e(TAG, "onADLoaded: " + adList.size());
        mAdViewList = adList;
        for (int i = 0; i < mAdViewList.size(); i++) {
            int i2 = FIRST_AD_POSITION + (ITEMS_PER_AD * i);
            // An ad is placed only when its slot is inside the current list: with 12 items both 2
            // and 9 qualify, with 5 items only 2 does, and an ad that is not placed is left out of
            // the map.
            if (i2 < mdata.size()) {
                mAdViewPositionMap.put(mAdViewList.get(i), i2);
                mAdapter.addADViewToPosition(i2, mAdViewList.get(i));
            }
            // 广点通SDK提供DownloadConfirmListener，若接入功能，用于GDT广告的插件点击下载时的二次确认弹窗。
            if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                mAdViewList.get(i).setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
            }
        }
        mAdapter.notifyDataSetChanged(); // 数据变化，通知刷新RecycleView
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.e(TAG, "onRenderFail: " + adView.toString());
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.e(TAG, "onRenderSuccess: " + adView.toString());
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.e(TAG, "onADExposure: " + adView.toString());
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.e(TAG, "onADClicked: " + adView.toString());
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.e(TAG, "onADClosed: " + adView.toString());
        if (null != mAdapter) {
            int position = mAdViewPositionMap.get(adView);
            mAdapter.removeADView(position, adView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.e(TAG, "onADLeftApplication: " + adView.toString());
    }

}
