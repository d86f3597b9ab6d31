/*
 * Shows a three-column staggered grid of video wallpapers that match the title passed in the
 * launching intent. It pages results in from a remote search endpoint as the user scrolls to the
 * end or pulls up from the bottom. A failed, empty or unparsable response falls back to a bundled
 * asset list, chosen by the intent's position extra and appended at most once. After the first
 * batch lands and the ad checks pass, native express ads are requested and then inserted into the
 * adapter at fixed intervals. An interstitial may also be loaded at creation, and it shows itself
 * once rendered. The loading flag and the pager counter are shared by the scroll listener, the
 * refresh handler and the request callbacks, so a new page is asked for only when no request is
 * pending.
 */
package com.app.tpdd.videowallper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.adapter.ForumAdapter;
import com.app.tpdd.fragment.searchfragment.SearchVideoPicAdapterNative;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.model.VideoSearchModel1;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchVideoDetaiFragmentActivity extends AppCompatActivity implements View.OnClickListener, NativeExpressAD.NativeExpressADListener, SwipyRefreshLayout.OnRefreshListener {

    /**
     * Built in iniUI over the same mdata list and ad position map this activity fills, so
     * appending to mdata and calling notifyDataSetChanged is all it takes to show new rows.
     */
    private SearchVideoPicAdapterNative myAdapter;
    private RecyclerView rec_list;
    /**
     * Grows with each page or fallback batch and is never cleared, so pages accumulate in the
     * order they arrive.
     */
    private List<VideoSearchModel1.DataBean.ListBean> mdata;
    private SwipyRefreshLayout srlForum;
    private String title;
    /**
     * Asset JSON read once in onCreate; IniJSON sets it to null after appending it, which is what
     * keeps the fallback to a single use.
     */
    private String json_s;
    /**
     * Parsed with Integer.parseInt in onCreate and used as an index into wallpers, so it must be a
     * decimal string from 0 to 16.
     */
    private String position;
    /**
     * Seventeen bundled asset names; the Position extra picks one as the offline fallback for this
     * screen.
     */
    private String[] wallpers = new String[]{"chenshiyejing.json", "dongman.json", "fengjing.json", "gequrewu.json", "liuxing.json", "mingxing.json", "qingchunmeinv.json", "qinglv.json", "shanshuifengjing.json", "shijue.json", "wanghong.json", "weimei.json", "wenzi.json", "yingshi.json", "youxi.json","xiliu.json","gengduo.json"};

    /**
     * These field initializers run once, when the activity object is built, so every page request
     * reuses the same values, including the same timestamp. The activity has no context yet at
     * that point, so the ids are random strings rather than the device id.
     */
    String uid = TimeControlUtils.getRandomString(15);
    String sign = TimeControlUtils.getRandomString(15);
    String token = TimeControlUtils.getRandomString(15);
    String cipherTxt = TimeControlUtils.getRandomString(15);
    String nonceStr = TimeControlUtils.getRandomString(15);
    String dip = TimeControlUtils.getRandomString(15);
    String vestId = "YOUR_VEST_ID";
    String productId = "YOUR_PRODUCT_ID";
    String timestamp = TimeControlUtils.getCurrentTime() * 1000L + "";
    /**
     * A request URL is prefix + page + parts 2 to 4, with the title sent as key, so page 2 gives
     * "...page=2&pageSize=18&usKey=false...&key=<title>".
     */
    String searchUrlPrefix = "http://search.example/search/searchLivePhoto.do?page=";
    String queryPart2 = "&pageSize=18&usKey=false&vestId=" + vestId + "&productId=" + productId + "&osType=android&channel=huawei&udid=" + uid;
    String queryPart3 = "&version=253&phoneType=android&dip=" + dip + "&cipherTxt=" + cipherTxt + "&nonceStr=" + nonceStr + "&sign=" + sign + "&timestamp=" + timestamp;
    String queryPart4 = "&token=" + token;
    /**
     * Page number of the last requested page. It moves forward as soon as a request is sent, and
     * back when that request fails.
     */
    int pager = 1;
    /**
     * True from the moment SearchData sends a request until either callback runs; while it is set,
     * the scroll listener and the bottom refresh send no further page request.
     */
    private boolean loading;
    /**
     * Set in onCreate and cleared the first time a non-empty batch passes the ad checks, so
     * initNativeExpressAD runs for at most one batch.
     */
    boolean isfist;


    /**
     * The ad views from the latest onADLoaded; onDestroy destroys each of them.
     */
    private List<NativeExpressADView> mAdViewList;
    /**
     * 相邻两个广告条目之间的位置间隔
     */
    public static int ITEMS_PER_AD = 5;
    /**
     * 加载的广告条目数
     */
    public static final int AD_COUNT = Integer.parseInt(SplashModle.getSplashModle().getNativeadnum());
    /**
     * 第一个广告条目的位置
     */
    public static int FIRST_AD_POSITION = 3;
    private NativeExpressAD mADManager;

    private static final String TAG = "原生";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchvideo);

        isfist = true;

        title = getIntent().getStringExtra("Title");
        position = getIntent().getStringExtra("Position");
        // Runs before iniUI, so a missing or non-numeric Position extra fails here, before any
        // view is set up.
        json_s = TimeControlUtils.readAssets(this, wallpers[Integer.parseInt(position)]);
        // Must precede SearchData, because the request callbacks append to mdata and call
        // myAdapter, and both are created in iniUI.
        iniUI();
        SearchData(pager);
        if (TimeControlUtils.CancerAd1(this)){
            showAD();
        }


    }

    /**
     * Placement id the current interstitial was built with; it is compared only when iad is
     * non-null, so its initial null is never dereferenced.
     */
    private String posId;
    private UnifiedInterstitialAD iad;

    /**
     * Reuses the cached interstitial while the configured placement id is unchanged; otherwise it
     * closes and destroys the old one and builds a new one whose listener shows the ad once
     * rendering succeeds.
     */
    private UnifiedInterstitialAD getIAD() {
        String posId_n = SplashModle.getSplashModle().getInteridQ();
        if (this.iad != null && posId.equals(posId_n)) {
            return this.iad;
        } else {
            posId = posId_n;
        }
        if (this.iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (this.iad == null) {
            Map<String, String> extraInfo = new HashMap<String, String>();
            extraInfo.put("tag_i1", "value_i1");
            extraInfo.put("tag_i2", "value_i2");
            this.iad = new UnifiedInterstitialAD(this,
                    posId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                }

                @Override
                public void onVideoCached() {
                }

                @Override
                public void onNoAD(AdError error) {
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

                // Showing happens here rather than after loadAD, so showAD only has to start
                // loading; the custom download-confirm listener is attached right after show.
                @Override
                public void onRenderSuccess() {
                    if (iad != null) {
                        iad.show();
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                    }
                }

                @Override
                public void onRenderFail() {
                }
            }, extraInfo);
        }


        return this.iad;
    }

    @Override
    public void onStop() {
        if (this.iad != null) {
            this.iad.destroy();
        }
        super.onStop();
    }


    private void showAD() {

        this.getIAD().loadAD();

    }

    /**
     * Fallback that loads the bundled asset list, shuffled. It is appended once; later calls find
     * json_s emptied and leave the list as it is.
     */
    private void IniJSON() {
        if (json_s == null) {
            return;
        }
        Gson gson = GsonUtil.buildGson();
        VideoSearchModel1 model = gson.fromJson(json_s, VideoSearchModel1.class);
        VideoSearchModel1.DataBean data = model.getData();
        if (data == null) {
            Toast.makeText(this, "抱歉,没有数据", Toast.LENGTH_SHORT).show();
            return;
        }
        List<VideoSearchModel1.DataBean.ListBean> list = data.getList();
        if (list != null && !list.isEmpty()) {
            Collections.shuffle(list);
            mdata.addAll(list);
            // Clearing the string makes every later fallback return at the null check above, so
            // the asset list is added only once however many requests fail.
            json_s = null;
            if (TimeControlUtils.getOpen() && !SharedPreUtils.getBoolean("cancelad")) {
                if (isfist) {

                        // Native ads are requested only when the lowercased device brand is
                        // contained in getClosenativead().
                        if (SplashModle.getSplashModle().getClosenativead().contains(SplashActivity.getDeviceBrand().toLowerCase())) {
                            initNativeExpressAD();
                        }
                        // Cleared even when the brand check fails, so no later batch retries the
                        // native ad request.
                        isfist = false;

                }
            }
            myAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "抱歉,没有数据", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Builds the URL with the page number after the prefix and sends the title as the key
     * parameter; every failure path, whether empty body, parse error, missing data, empty list or
     * HTTP failure, falls back to IniJSON.
     */
    private void SearchData(final int page) {
        RequestParams params = new RequestParams();
        params.put("key", title);
        loading = true;
        AsyncHttpClientUtil.getInstance().get(searchUrlPrefix + page + queryPart2 + queryPart3 + queryPart4, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                loading = false;
                // Decoded with the platform default charset.
                String str = new String(bytes);
                if (str.isEmpty()) {
                    IniJSON();
                    return;
                }
                Gson gson = GsonUtil.buildGson();
                VideoSearchModel1 model;
                try {
                    model = gson.fromJson(str, VideoSearchModel1.class);
                } catch (JsonParseException e) {
                    model = null;
                }
                if (model == null) {
                    IniJSON();
                    return;
                }
                VideoSearchModel1.DataBean data = model.getData();
                if (data == null) {
                    IniJSON();
                    return;
                }
                List<VideoSearchModel1.DataBean.ListBean> list = data.getList();
                if (list != null && !list.isEmpty()) {
                    // Shuffles within this page only; rows already shown keep their order.
                    Collections.shuffle(list);
                    mdata.addAll(list);
                    if (TimeControlUtils.getOpen() && !SharedPreUtils.getBoolean("cancelad")) {
                        if (isfist) {
                            if (SplashModle.getSplashModle().getClosenativead().contains(SplashActivity.getDeviceBrand().toLowerCase())) {
                                initNativeExpressAD();
                            }
                            isfist = false;
                        }
                    }
                    myAdapter.notifyDataSetChanged();
                } else {
                    IniJSON();
                    return;
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                loading = false;
                // Rolls the counter back only if no newer page has been requested since. For
                // example, the scroll sends page 3 and sets pager to 3; on failure pager becomes
                // 2, so the next scroll asks for page 3 again.
                if (pager == page) {
                    pager = page - 1;
                }
                IniJSON();
                return;
            }
        });
    }

    private void iniUI() {
        // Created before the adapter so that both share this one list instance.
        mdata = new ArrayList<>();
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);

        findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title_name = (TextView) findViewById(R.id.tool_bar_title);
        tv_title_name.setVisibility(View.VISIBLE);
        tv_title_name.setText("内容详情");
        rec_list = (RecyclerView) findViewById(R.id.list);
        // Three spans with orientation 1, which is StaggeredGridLayoutManager.VERTICAL.
        rec_list.setLayoutManager(new StaggeredGridLayoutManager(3, 1));
        // The adapter receives mdata in two arguments plus the map that records where each ad view
        // was inserted.
        myAdapter = new SearchVideoPicAdapterNative(this, mdata, mAdViewPositionMap,mdata);
        rec_list.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new ForumAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(SearchVideoDetaiFragmentActivity.this, MNVideoPlayActivity.class);

                // The clicked position indexes mdata directly to get the video URL and its remark
                // as the title.
                intent.putExtra("vedio_url", mdata.get(position).getMovUrl());
                intent.putExtra("vedio_title", mdata.get(position).getRemark());
                SearchVideoDetaiFragmentActivity.this.startActivity(intent);
                TimeControlUtils.aDLoadFailStartSplashADActivity(SearchVideoDetaiFragmentActivity.this);

            }
        });



        rec_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItem = -1;
                // Checks for the end of the list only once scrolling has stopped, not on every
                // scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    //判断当前layoutManager的类型
                    if (layoutManager instanceof GridLayoutManager) {
                        LinearLayoutManager linearManager = (GridLayoutManager) layoutManager;
                        //获取最后一个可见view的位置
                        lastVisibleItem = linearManager.findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                        //获取最后一个可见view的位置
                        lastVisibleItem = linearManager.findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager linearManager = (StaggeredGridLayoutManager) layoutManager;
                        //因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
                        //得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
                        int[] lastPositions = new int[linearManager.getSpanCount()];
                        linearManager.findLastVisibleItemPositions(lastPositions);
                        // Each span reports its own last visible row; for spans ending at 10, 12
                        // and 11 the end of the list is judged from 12.
                        lastVisibleItem = findMax(lastPositions);
                    }

                    //时判断界面显示的最后item的position是否等于itemCount总数-1也就是最后一个item的position
                    //如果相等则说明已经滑动到最后了
                    if (!loading && lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // The counter is advanced after the call but before its callback can run,
                        // so a failure callback finds pager equal to page. For example, pager 2
                        // sends page 3 and pager becomes 3.
                        int currentPage = pager + 1;
                        SearchData(currentPage);
                        pager = currentPage;
                        srlForum.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    //找到数组中的最大值
    private int findMax(int[] lastPositions) {
        // Starts from the first entry, so the array must hold at least one span, which a span
        // count of 1 or more gives.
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
        switch (v.getId()) {
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(this, "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            if (!loading) {
                int currentPage = pager + 1;
                SearchData(currentPage);
                pager = currentPage;
            }
            // The spinner is hidden at once, not when the request completes.
            srlForum.setRefreshing(false);
        }
    }


    /**
     * 原生模板 ad init
     */
    private void initNativeExpressAD() {
        ADSize adSize = new ADSize(120, 180);
        mADManager = new NativeExpressAD(this, adSize, SplashModle.getSplashModle().getNativedtnrQ(), this);
        // Requests AD_COUNT ads, a number parsed from the splash configuration when the class is
        // loaded.
        mADManager.loadAD(AD_COUNT);
    }

    @Override
    public void onDestroy() {
        if (mAdViewList != null) {
            for (NativeExpressADView ad : mAdViewList) {
                ad.destroy();
            }
        }
        super.onDestroy();
    }


    @Override
    public void onNoAD(AdError error) {
        Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> ads) {
        Log.e(TAG, "onADLoaded: " + ads.size());

        // Replaces any earlier list, so onDestroy destroys only the ads from the last load.
        mAdViewList = ads;

        for (int i = 0; i < mAdViewList.size(); i++) {
            // Slots run 3, 8, 13 and so on; a slot at or past the current item count is skipped,
            // although that ad still gets the download-confirm listener.
            int adInsert = FIRST_AD_POSITION + i * ITEMS_PER_AD;

            if (adInsert < mdata.size()) {

                // The recorded slot is what onADClosed later uses to remove this ad.
                mAdViewPositionMap.put(mAdViewList.get(i), adInsert);
                myAdapter.addADViewToPosition(adInsert,mAdViewList.get(i));
            }
            if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                mAdViewList.get(i).setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
            }
        }


        myAdapter.notifyDataSetChanged();

    }

    /**
     * Maps each inserted ad view to its adapter slot; it is filled in onADLoaded and read in
     * onADClosed.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();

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
            // Looks up the slot saved when this ad view was inserted, then has the adapter remove
            // it.
            int position = mAdViewPositionMap.get(adView);
            myAdapter.removeADView(position, adView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.e(TAG, "onADLeftApplication: " + adView.toString());
    }
}
