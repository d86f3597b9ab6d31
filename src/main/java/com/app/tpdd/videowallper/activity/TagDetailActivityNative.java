/*
 * Shows the same tag wallpaper grid as the plain tag screen: the asset-backed first page, pull-up
 * and scroll-to-end paging, and an interstitial ad. It also mixes native express ads into the
 * list. When TimeControlUtils.getOpen() is true and the "cancelad" preference is false, onCreate
 * requests AD_COUNT native ads with this activity as listener. onADLoaded places ad i at
 * FIRST_AD_POSITION + ITEMS_PER_AD * i when that index is inside mdata, and records it in
 * mAdViewPositionMap, which the adapter was given. onADClosed uses the recorded position to remove
 * the ad, and onDestroy destroys every loaded ad view. SearchData here shows no progress dialog
 * and rolls pager back only if no newer page was requested.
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
import android.widget.EditText;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.adapter.ForumAdapter;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.adapter.SearchVideoPicAdapterNative;
import com.app.tpdd.videowallper.model.VideoSearchModel;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.app.tpdd.views.GridView_ScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the native express ad listener itself, so the callbacks below receive the ads that
 * initNativeExpressAD requests.
 */
public class TagDetailActivityNative extends AppCompatActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener, NativeExpressAD.NativeExpressADListener {
    private SwipyRefreshLayout srlForum;
    private GridView_ScrollView mListView1;
    private SearchVideoPicAdapterNative myAdapter;
    private EditText mEditText;
    private String title;
    private int tnum;
    private String id;

    /**
     * Last page requested. The asset supplies page 1, so the first server request is page 2.
     */
    int pager = 1;
    /**
     * True from SearchData until either callback runs. Paging triggers are ignored meanwhile.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchv);
        keyword = getIntent().getStringExtra("tag");
        keyword = keyword.replaceAll("[^\u4e00-\u9fa5]", "");
        keyword = keyword.replace(" ", "");
        iniUI();
        // Decimal index into wallpers, valid only from 0 to 16.
        String pos = getIntent().getStringExtra("posiion");
        int pp = Integer.parseInt(pos);
        String s = TimeControlUtils.readAssets(this, wallpers[pp]);
        // Runs after iniUI, because it notifies myAdapter.
        iniJsonData(s);
        if (TimeControlUtils.CancerAd1(this)) {
            showAD();
        }
        // The native ad request needs both the open switch and the "cancelad" preference being
        // false. The interstitial above depends only on CancerAd1.
        if (TimeControlUtils.getOpen()) {
            if (!SharedPreUtils.getBoolean("cancelad")) {
                initNativeExpressAD();
            }
        }
    }

    /**
     * Asset file names indexed by the "posiion" extra.
     */
    private String[] wallpers = {
            "chenshiyejing.json",
            "dongman.json",
            "fengjing.json",
            "gequrewu.json",
            "liuxing.json",
            "mingxing.json",
            "qingchunmeinv.json",
            "qinglv.json",
            "shanshuifengjing.json",
            "shijue.json",
            "wanghong.json",
            "weimei.json",
            "wenzi.json",
            "yingshi.json",
            "youxi.json",
            "xiliu.json",
            "gengduo.json"
    };

    private String posId;
    private UnifiedInterstitialAD iad;

    /**
     * Returns the cached interstitial while SplashModle's placement id matches posId. Otherwise it
     * closes and destroys the old ad and builds one whose listener shows it on receipt.
     */
    private UnifiedInterstitialAD getIAD() {

        String bannerAds = SplashModle.getSplashModle().getInterid();
        if (iad != null && posId.equals(bannerAds)) {
            return iad;
        }
        posId = bannerAds;
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (iad == null) {
            Map<String, String> map = new HashMap<>();
            map.put("tag_i1", "value_i1");
            map.put("tag_i2", "value_i2");
            iad = new UnifiedInterstitialAD(this, bannerAds, new UnifiedInterstitialADListener() {

                @Override
                public void onADReceive() {
                    if (iad != null) {
                        iad.show();
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                    }
                }

                @Override
                public void onVideoCached() {}

                @Override
                public void onNoAD(AdError error) {}

                @Override
                public void onADOpened() {}

                @Override
                public void onADExposure() {}

                @Override
                public void onADClicked() {}

                @Override
                public void onADLeftApplication() {}

                @Override
                public void onADClosed() {}

                @Override
                public void onRenderSuccess() {}

                @Override
                public void onRenderFail() {}
            }, map);
        }
        return iad;
    }

    /**
     * Destroys the interstitial on every stop. Native ads are released later, in onDestroy.
     */
    @Override
    protected void onStop() {
        if (iad != null) {
            iad.destroy();
        }
        super.onStop();
    }

    private void showAD() {
        getIAD().loadAD();
    }


    /**
     * Appends the asset's list to mdata with no null checks, so the asset must contain data.list.
     */
    private void iniJsonData(String m) {
        VideoSearchModel model = GsonUtil.buildGson().fromJson(m, VideoSearchModel.class);
        List<VideoSearchModel.DataBean.ListBean> listm = model.getData().getList();
        mdata.addAll(listm);
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Appends page pager of the tag's videos from the server to mdata; the bundled asset stands
     * for the first page.
     */
    private void SearchData(final int pager) {
        loading = true;
        // Requests tagUrl + keyword + "&page=" + pager. Unlike the plain tag screen, no progress
        // dialog is shown.
        AsyncHttpClientUtil.getInstance().get(tagUrl + keyword + "&page=" + pager, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                loading = false;
                VideoSearchModel model;
                try {
                    model = GsonUtil.buildGson().fromJson(new String(bytes), VideoSearchModel.class);
                } catch (RuntimeException e) {
                    ToastUtil.toastShow(TagDetailActivityNative.this, "抱歉,服务器异常");
                    return;
                }
                // A null model, data or list, or an empty list, shows a toast and leaves mdata
                // unchanged. pager stays advanced.
                if (model == null || model.getData() == null || model.getData().getList() == null || model.getData().getList().isEmpty()) {
                    ToastUtil.toastShow(TagDetailActivityNative.this, "抱歉,没有数据");
                    return;
                }
                mdata.addAll(model.getData().getList());
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                loading = false;
                // Rolls back only if the field still equals this request's page. If pager is 3
                // when page 3 fails, it becomes 2 and the next trigger asks for 3 again. If pager
                // has moved past 3, it is left alone.
                if (TagDetailActivityNative.this.pager == pager) {
                    TagDetailActivityNative.this.pager = pager - 1;
                }
                ToastUtil.toastShow(TagDetailActivityNative.this, "加载失败,请重试");
            }
        });
    }

    /**
     * Base query ending in "tagTxt=". The keyword and page are appended in SearchData.
     */
    private String tagUrl = "http://ddmh.livehk.wsljf.com/liveWallpaper/tagList.do?token=YOUR_TOKEN&version=23&osType=android&channel=vivo12&phoneType=android&dip=1080%C3%971920&udid=YOUR_UDID&pageSize=21&productId=YOUR_PRODUCT_ID&comType=0&tagTxt=";

    /**
     * Builds the native ad manager with a 120 by 180 ADSize, the placement id from SplashModle,
     * and this activity as listener. It then requests AD_COUNT ads, which arrive in onADLoaded or
     * onNoAD.
     */
    private void initNativeExpressAD() {
        ADSize adSize = new ADSize(120, 180);
        mADManager = new NativeExpressAD(this, adSize, SplashModle.getSplashModle().getNativedtnr(), this);
        mADManager.loadAD(AD_COUNT);
    }

    private void iniUI() {
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);

        TextView tv_share = findViewById(R.id.tv_share);
        TextView textViewBack = findViewById(R.id.iv_back);
        textViewBack.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_share.setVisibility(View.GONE);

        TextView toolbar_title = findViewById(R.id.tool_bar_title);
        toolbar_title.setText("动态视频");
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        // The adapter receives mdata twice and the position map. The map is still empty here and
        // is filled in onADLoaded.
        myAdapter = new SearchVideoPicAdapterNative(TagDetailActivityNative.this, mdata, mAdViewPositionMap, mdata);
        mRecyclerView.setAdapter(myAdapter);
        // The click listener type comes from ForumAdapter, not from this adapter's own package.
        myAdapter.setOnItemClickLitener(new ForumAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                // Passes the clicked position and the full mdata list to the player, then runs the
                // splash-ad helper.
                VideoPlayActivity.startActivity2(TagDetailActivityNative.this, position, mdata);
                TimeControlUtils.aDLoadFailStartSplashADActivity(TagDetailActivityNative.this);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Checks for the end of the list only once scrolling has stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItem = -1;
                    if (layoutManager instanceof GridLayoutManager) {

                        //通过LayoutManager找到当前显示的最后的item的position
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {

                        //因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
                        //得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                        // Takes the largest of the per-span last positions, e.g. {27, 29, 28}
                        // gives 29.
                        lastVisibleItem = findMax(lastPositions);
                    }

                    // Loads the next page when the last visible index equals itemCount - 1 and no
                    // request is pending.
                    if (!loading && lastVisibleItem + 1 == recyclerView.getLayoutManager().getItemCount()) {
                        pager = pager + 1;
                        SearchData(pager);
                        srlForum.setRefreshing(false);

                    }

                }
            }
        });
    }

    //找到数组中的最大值
    private int findMax(int[] lastPositions) {
        // Reads index 0 first, so the array must not be empty. Its length is the span count of 3.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the back view finishes the activity. tv_share is hidden.
        if (i == R.id.iv_back) {
            finish();
        }
    }


    /**
     * Pulling down shows a toast. Pulling up loads the next page unless a request is pending.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only pulling up loads the next page. Both branches stop the spinner.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(this, "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            if (!loading) {
                pager = pager + 1;
                SearchData(pager);
            }
            srlForum.setRefreshing(false);
        }
    }

    @Override
    protected void onDestroy() {
        // 界面销毁时销毁广告对象
        if (mAdViewList != null) {
            // mAdViewList stays null until onADLoaded runs, which the null check above covers.
            for (NativeExpressADView ad : mAdViewList) {
                ad.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onNoAD(AdError error) {
        // Only logs the failure. No retry is made, and the list stays without native ads.
        Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.e(TAG, "onADLoaded: " + adList.size());
        mAdViewList = adList;
        for (int i = 0; i < mAdViewList.size(); i++) {
            // Ad i goes to 1 + 5 * i, giving indexes 1 and 6 for the two ads. With 5 items in
            // mdata only the first is placed, but every ad still gets the download listener.
            int position = FIRST_AD_POSITION + ITEMS_PER_AD * i;
            if (position < mdata.size()) {
                // Recorded before insertion. onADClosed reads this map to find where the ad sits.
                mAdViewPositionMap.put(mAdViewList.get(i), position); // 把每个广告在列表中位置记录下来
                myAdapter.addADViewToPosition(position, mAdViewList.get(i));
            }
            if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                mAdViewList.get(i).setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
            }
        }
        // Refreshes the list once, after all ads have been inserted.
        myAdapter.notifyDataSetChanged();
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
        if (myAdapter != null) {
            // Looks up the index recorded in onADLoaded and has the adapter drop the ad view
            // there.
            int position = mAdViewPositionMap.get(adView);
            myAdapter.removeADView(position, adView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.e(TAG, "onADLeftApplication: " + adView.toString());
    }

    /**
     * the position which the first ad item will be insert
     */
    public static int FIRST_AD_POSITION = 1;

    /**
     * the range for each insertion
     */
    public static int ITEMS_PER_AD = 5;

    private static final String TAG = "原生";
    /**
     * Number of native ads asked for in the single loadAD call.
     */
    public static final int AD_COUNT = 2;


    /**
     * Native ad loader created in initNativeExpressAD. Only the listener callbacks use its
     * results.
     */
    private NativeExpressAD mADManager;
    /**
     * Ads from the last onADLoaded. It stays null if no ads arrived.
     */
    private List<NativeExpressADView> mAdViewList;

    private String keyword;
    /**
     * Maps each placed ad view to its list index. It is shared with the adapter and read on close.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();
    /**
     * Video items in display order: the asset list, then server pages appended one after another.
     */
    List<VideoSearchModel.DataBean.ListBean> mdata = new ArrayList<>();

}
