/*
 * Shows a paged, three-column grid of wallpaper search results for one tag taken from the
 * launching intent, with interstitial and native template ads mixed in. onCreate cleans the tag,
 * builds the UI and fetches page 1. Later pages are fetched when the grid is scrolled to its last
 * item or pulled up from the bottom, and both paths advance the shared pager counter. Each
 * successful response is appended to mdata, the same list the adapter renders, and the loading
 * flag blocks a second request while one is in flight. Native ads are requested once, after the
 * first non-empty page, and their list positions are kept in mAdViewPositionMap so closed ads can
 * be removed.
 */
package com.app.tpdd.videowallper.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.activity.base.BaseActivity;
import com.app.tpdd.adapter.ForumAdapter;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.MyProgressDialog;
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

public class SearchTagDetaiActivity extends BaseActivity implements View.OnClickListener, NativeExpressAD.NativeExpressADListener, SwipyRefreshLayout.OnRefreshListener {
    private UnifiedInterstitialAD iad;
    private EditText mEditText;
    private SwipyRefreshLayout srlForum;
    private String searchTag;
    /**
     * 1-based number of the highest page requested so far; the scroll and bottom-refresh paths set
     * it to the page just requested, and onFailure may step it back.
     */
    int pager = 1;
    /**
     * True from the moment SearchData sends a request until either callback runs; the scroll and
     * refresh triggers check it so the same next page is not requested twice.
     */
    private boolean loading;
    String url = "http://api-theme.meizu.com/wallpapers/public/search?os=0&mzos=1.0&screen_size=1x1&language=zh-CN&locale=cn&country=&imei=1&sn=1&device_model=M&firmware=Flyme2.1.2Y&v=5&vc=1&net=wifi&max=30&q=";
    private String[] wallpers = new String[]{"chenshiyejing.json", "dongman.json", "fengjing.json", "gequrewu.json", "liuxing.json",
            "mingxing.json", "qingchunmeinv.json", "qinglv.json", "shanshuifengjing.json", "shijue.json", "wanghong.json", "weimei.json",
            "wenzi.json", "yingshi.json", "youxi.json", "xiliu.json", "gengduo.json"};
    /**
     * Accumulates results across pages and is handed to the adapter and to VideoPlayActivity, so
     * items are only ever added to this same list object.
     */
    List<VideoSearchModel.DataBean.ListBean> mdata = new ArrayList<>();
    private String devicesID;
    /**
     * Set true in onCreate and cleared after the first native ad request, so native ads load at
     * most once per activity.
     */
    boolean isfist;
    private String posId;
    private static final String TAG = "原生";
    private GridView_ScrollView mListView1;
    private SearchVideoPicAdapterNative myAdapter;
    /**
     * The request URL is urlPrefix + devicesID + urlSuffix + tag + "&page=" + n, and the suffix
     * fixes the page size at 21.
     */
    String urlPrefix = "http://ddmh.livehk.wsljf.com/liveWallpaper/tagList.do?token=TOKEN_PLACEHOLDER&version=23&osType=android&channel=vivo11&" +
            "phoneType=android&dip=1080%C3%971920&udid=";
    String urlSuffix = "&pageSize=21&productId=PRODUCT_ID_PLACEHOLDER&comType=0&tagTxt=";
    private String title;
    private int tnum;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchmz2);
        isfist = true;
        // A device id from TimeControlUtils is used when SplashActivity.istime is set, otherwise
        // the value of getRandomString(15); either is sent as udid in every request.
        if (SplashActivity.istime) {
            devicesID = TimeControlUtils.getDevicesID(this);
        } else {
            devicesID = TimeControlUtils.getRandomString(15);
        }
        searchTag = getIntent().getStringExtra("tag");
        // Keeps only characters in the range U+4E00..U+9FA5, so "风景 4K" becomes "风景"; the result
        // is used in the title and in the request URL.
        searchTag = searchTag.replaceAll("[^\u4e00-\u9fa5]", "");
        searchTag.replace(" ","");

        iniUI();
        SearchData(pager);
        // The interstitial is requested only when CancerAd1 returns true.
        boolean b = TimeControlUtils.CancerAd1(SearchTagDetaiActivity.this);
        if (b) {
            showAD();
        }
    }

    /**
     * Returns the interstitial for the current placement id, creating it on first use or when the
     * id has changed.
     */
    private UnifiedInterstitialAD getIAD() {
        String interid = SplashModle.getSplashModle().getInterid();
        // On the first call posId is still null, but iad is null too, so the && stops before
        // posId.equals runs.
        if (this.iad != null && this.posId.equals(interid)) {
            return this.iad;
        }
        // A changed placement id from SplashModle leads to the old ad being released and a new one
        // built for the new id.
        this.posId = interid;
        if (this.iad != null) {   // 重新设置广告时，如果之前的对象没有销毁要先销毁
            this.iad.close();
            this.iad.destroy();
            this.iad = null;
        }
        if (this.iad == null) {
            // Extra key/value pairs passed to the SDK together with the ad request.
            Map localExtraParams = new HashMap();
            localExtraParams.put("tag_i1", "value_i1");
            localExtraParams.put("tag_i2", "value_i2");
            this.iad = new UnifiedInterstitialAD(this, interid, new UnifiedInterstitialADListener() {

                @Override
                public void onADReceive() {
                    // The ad is shown as soon as it arrives, so loadAD in showAD leads straight to
                    // display; when USE_CUSTOM_DIALOG is set, the helper's confirm listener is
                    // attached after show.
                    if (iad != null) {
                        iad.show();
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                    }
                }

                @Override
                public void onNoAD(AdError arg0) {

                }

                @Override
                public void onADOpened() {

                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADClosed() {
                }

                @Override
                public void onADClicked() {

                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onRenderSuccess() {

                }

                @Override
                public void onRenderFail() {

                }

                @Override
                public void onVideoCached() {

                }
            }, localExtraParams);
        }
        return this.iad;
    }

    @Override
    protected void onStop() {
        // Releases the interstitial whenever the activity leaves the screen.
        if (iad != null) {
            iad.destroy();
        }
        super.onStop();

    }

    private void showAD() {
        // getIAD reuses or recreates the ad object; the display itself happens in onADReceive.
        getIAD().loadAD();
    }

    /**
     * Fetches one page of results for searchTag and appends it to mdata; callers on the scroll and
     * refresh paths update pager after the call.
     */
    private void SearchData(int pager) {
        // For example, page 2 for the tag 风景 ends with "&tagTxt=风景&page=2"; the tag is appended
        // exactly as it stands.
        String url11 = urlPrefix + devicesID + urlSuffix + searchTag + "&page=" + pager;
        // Copied into a final local so the failure callback can compare it with the pager field as
        // it stands when the callback runs.
        final int requestedPage = pager;
        loading = true;
        // The progress dialog stays up until one of the two callbacks hides it.
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(url11, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                loading = false;
                String string = new String(responseBody);
                MyProgressDialog.dialogHide();
                // An empty body, unparsable JSON and a null model all end in the same server-error
                // toast, while a missing data object or an empty list ends in a no-data toast; in
                // all these cases pager keeps the requested number.
                if (string.isEmpty()) {
                    Toast.makeText(SearchTagDetaiActivity.this, "抱歉,服务器异常", Toast.LENGTH_SHORT).show();
                    return;
                }

                VideoSearchModel videoSearchModel;
                try {
                    videoSearchModel = GsonUtil.buildGson().fromJson(string, VideoSearchModel.class);
                } catch (RuntimeException e) {
                    Toast.makeText(SearchTagDetaiActivity.this, "抱歉,服务器异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (videoSearchModel == null) {
                    Toast.makeText(SearchTagDetaiActivity.this, "抱歉,服务器异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                VideoSearchModel.DataBean data = videoSearchModel.getData();
                if (data == null) {
                    Toast.makeText(SearchTagDetaiActivity.this, "抱歉,没有数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<VideoSearchModel.DataBean.ListBean> list = data.getList();
                if (list != null && !list.isEmpty()) {
                    // New items go onto the end of the shared list, so earlier pages and recorded
                    // ad positions stay where they were.
                    mdata.addAll(list);
                    // Native ads load only when getOpen() is true, the "cancelad" preference is
                    // false and this is the first non-empty page.
                    if (TimeControlUtils.getOpen() && !SharedPreUtils.getBoolean("cancelad") && isfist) {
                        initNativeExpressAD();
                        isfist = false;
                    }
                    myAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(SearchTagDetaiActivity.this, "抱歉,没有数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loading = false;
                MyProgressDialog.dialogHide();
                // 请求失败时回退页码，以便下次重新加载该页
                if (requestedPage > 1 && SearchTagDetaiActivity.this.pager == requestedPage) {
                    // The check against the current pager leaves it alone if another page was
                    // requested after this one, and page 1 is never stepped back. For example, if
                    // pager is 3 and the request for page 3 fails, pager becomes 2 and the next
                    // scroll asks for page 3 again.
                    SearchTagDetaiActivity.this.pager = requestedPage - 1;
                }
                Toast.makeText(SearchTagDetaiActivity.this, "抱歉,网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void iniUI() {
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
        TextView tvShare = (TextView) findViewById(R.id.tv_share);
        TextView tvBack = (TextView) findViewById(R.id.iv_back);
        tvBack.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        // The share button stays hidden, so only the back button reaches onClick.
        tvShare.setVisibility(View.GONE);
        TextView tvTitle = (TextView) findViewById(R.id.tool_bar_title);
        tvTitle.setText("#" + searchTag + "#");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
        // Three columns of staggered heights, which is why the scroll listener takes its
        // StaggeredGridLayoutManager branch.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // mAdViewPositionMap is initialised where it is declared further down, but field
        // initialisers run before onCreate, so it already exists here.
        recyclerView.setAdapter(myAdapter = new SearchVideoPicAdapterNative(this, mdata, mAdViewPositionMap, mdata));
        myAdapter.setOnItemClickLitener(new ForumAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the adapter position and the full result list to the player screen.
                VideoPlayActivity.startActivity2(SearchTagDetaiActivity.this, position, mdata);
                TimeControlUtils.aDLoadFailStartSplashADActivity(SearchTagDetaiActivity.this);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The check runs only once scrolling has stopped, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                    int lastVisibleItem = -1;
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager mStaggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // A staggered grid reports one last-visible position per span, and the
                        // largest of them is the last item shown. For example, spans reporting
                        // [27, 29, 28] give 29, and with 30 items 29 == 30 - 1 triggers the next
                        // page.
                        int[] lastPositions = new int[mStaggeredGridLayoutManager.getSpanCount()];
                        mStaggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItem = findMax(lastPositions);
                    }

                    // 滚动到底部时加载下一页
                    if (!loading && lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                        //之前的page
                        int endPage = pager;
                        //刷新一页
                        endPage++;
                        // pager is updated to the page just requested right after the request is
                        // queued.
                        SearchData(endPage);
                        pager = endPage;
                        // Clears any pull spinner, because the progress dialog shows the load
                        // instead.
                        srlForum.setRefreshing(false);
                    }
                }
            }

        });
    }

    private int findMax(int[] lastPositions) {
        // Expects at least one element, which holds here because the grid has three spans.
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
            case R.id.iv_back:
                finish();
                break;

        }
    }


    /**
     * 下来刷新监听
     *
     * @param direction
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Pulling down from the top does not reload; it only tells the user the data is already
        // current.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(this, "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            // Pulling up from the bottom loads the next page the same way as scrolling to the end,
            // and is skipped while a request is running.
            if (!loading) {
                //之前的page
                int t = pager;
                //刷新一页
                t++;
                SearchData(t);
                pager = t;
            }

            // The spinner is cleared at once, whether or not a load started.
            srlForum.setRefreshing(false);
        }

    }

    public static final int AD_COUNT = 2;
    private List<NativeExpressADView> mAdViewList;

    private NativeExpressAD mADManager;

    /**
     * Maps each inserted native ad view to its adapter position; the map is shared with the
     * adapter and used in onADClosed to remove that view.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();
    /**
     * Ad slots start at position 3 and repeat every 5 positions.
     */
    public static int FIRST_AD_POSITION = 3;
    public static int ITEMS_PER_AD = 5;

    /**
     * 加载原生模板广告
     */
    private void initNativeExpressAD() {

        // Requests template ads rendered at 120 by 180 with the placement id from SplashModle,
        // with this activity's listener methods receiving the results; loadAD(2) asks for two ads.
        ADSize adSize = new ADSize(120, 180);
        mADManager = new NativeExpressAD(this, adSize, SplashModle.getSplashModle().getNativedtnrQ(), SearchTagDetaiActivity.this);
        mADManager.loadAD(2);
    }

    @Override
    protected void onDestroy() {
        if (mAdViewList != null) {
            // Native ad views are released only here, not in onStop.
            for (NativeExpressADView view : mAdViewList) {
                view.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(),
                adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.e(TAG, "onADLoaded: " + list.size());
        mAdViewList = list;
        // 将广告列表数据塞到原始列表项数据中
        for (int i = 0; i < mAdViewList.size(); i++) {
            // With two ads the positions are 3 and 8, and an ad is placed only if its position is
            // below the number of loaded items. With 5 items only the first ad is inserted, and
            // nothing later places the second.
            int position = FIRST_AD_POSITION + i * ITEMS_PER_AD;
            if (position < mdata.size()) {
                mAdViewPositionMap.put(mAdViewList.get(i), position); // 把每个广告在列表中位置记录下来
                myAdapter.addADViewToPosition(position, mAdViewList.get(i));
            }
            // Applied to every loaded ad, whether it was placed or not.
            if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                mAdViewList.get(i).setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
            }
        }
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
            // Uses the position recorded in onADLoaded for this view.
            int i = mAdViewPositionMap.get(adView);
            myAdapter.removeADView(i, adView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.e(TAG, "onADLeftApplication: " + adView.toString());
    }

}
