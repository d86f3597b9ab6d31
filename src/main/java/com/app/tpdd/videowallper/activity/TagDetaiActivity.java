/*
 * Shows a three-column staggered grid of video wallpapers for one tag. onCreate cleans the "tag"
 * extra into keyword and builds the views. It then loads a bundled JSON asset, picked by the
 * "posiion" extra, as the first page, and may show an interstitial ad. Later pages come from
 * SearchData, started either when an idle scroll reaches the last item or when the user pulls up
 * on the refresh layout. Both triggers advance pager, and new items are appended to mdata before
 * the adapter is notified. The loading flag is set from request start until its callback, and both
 * triggers skip while it is set.
 */
package com.app.tpdd.videowallper.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.adapter.SearchVideoPicAdapter;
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
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the toolbar views and as the refresh listener for the swipe
 * layout.
 */
public class TagDetaiActivity extends BaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private SwipyRefreshLayout srlForum;
    private GridView_ScrollView mListView1;
    private SearchVideoPicAdapter myAdapter;
    private EditText mEditText;
    private String title;
    private int tnum;
    private String id;

    /**
     * Holds the page last asked for. It starts at 1 because the asset stands for the first page,
     * so the first server request is page 2.
     */
    int pager = 1;
    /**
     * Set true in SearchData and false in both callbacks, so no second page request starts while
     * one is pending.
     */
    private boolean loading;
    String url = "http://api-theme.meizu.com/wallpapers/public/search?os=0&mzos=1.0&screen_size=1x1&language=zh-CN&locale=cn&country=&imei=1&sn=1" +
            "&device_model=M&firmware=Flyme2.1.2Y&v=5&vc=1&net=wifi&max=30&q=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchmz2);

        keyword = getIntent().getStringExtra("tag");
        keyword = keyword.replaceAll("[^\u4e00-\u9fa5]", "");
        keyword = keyword.replace(" ", "");
        iniUI();
        // The extra is a decimal string used as an index into wallpers, so it must parse and lie
        // in 0..16. Otherwise parseInt or the array access throws.
        String pos = getIntent().getStringExtra("posiion");
        int pp = Integer.parseInt(pos);
        String s = TimeControlUtils.readAssets(this, wallpers[pp]);
        // Must follow iniUI, because iniJsonData calls myAdapter, which iniUI creates.
        iniJsonData(s);
        if (TimeControlUtils.CancerAd1(this)) {
            showAD();
        }
    }

    /**
     * Asset names indexed by the "posiion" extra. The 17 entries give valid indexes 0 to 16.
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

    /**
     * Parses the asset with the same model as server pages and appends its list to mdata. Unlike
     * SearchData it does not check for null, so the asset must contain data.list.
     */
    private void iniJsonData(String m) {

        VideoSearchModel model = GsonUtil.buildGson().fromJson(m, VideoSearchModel.class);
        List<VideoSearchModel.DataBean.ListBean> listm = model.getData().getList();
        mdata.addAll(listm);
        myAdapter.notifyDataSetChanged();

    }

    /**
     * Placement id that the cached iad was built with. getIAD compares it against the current id.
     */
    private String posId;
    private UnifiedInterstitialAD iad;

    /**
     * Reuses the cached interstitial while the placement id from SplashModle is unchanged.
     * Otherwise it closes and destroys the old ad and builds a new one. On the first call iad is
     * null, so the && stops before posId, still null, is dereferenced.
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
            // Only onADReceive acts. It shows the ad as soon as it loads, so showAD's loadAD is
            // enough to display it. The two map entries are passed to the constructor.
            iad = new UnifiedInterstitialAD(this, bannerAds, new UnifiedInterstitialADListener() {

                @Override
                public void onADReceive() {
                    if (iad != null) {
                        iad.show();
                        // The custom download-confirm listener is attached only when the helper
                        // flag is on.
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
     * Releases the interstitial every time the activity stops, before the superclass call.
     */
    @Override
    protected void onStop() {
        if (iad != null) {
            iad.destroy();
        }
        super.onStop();
    }

    /**
     * Gets the current or a rebuilt interstitial and starts its load. Display happens in
     * onADReceive.
     */
    private void showAD() {
        getIAD().loadAD();
    }

    /**
     * The parameter shadows the field. The URL is tagUrl + keyword + "&page=" + pager, so keyword
     * "风景" and pager 2 give "...tagTxt=风景&page=2".
     */
    private void SearchData(int pager) {
        loading = true;
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(tagUrl + keyword + "&page=" + pager, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                loading = false;
                // Decoded with the platform default charset.
                String json = new String(bytes);
                MyProgressDialog.dialogHide();
                // An empty body, a parse error, null data and a null or empty list each show a
                // toast and return without touching mdata. pager stays advanced in these cases.
                if (json.isEmpty()) {
                    Toast.makeText(TagDetaiActivity.this, "抱歉,服务器异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                VideoSearchModel model;
                try {
                    model = GsonUtil.buildGson().fromJson(json, VideoSearchModel.class);
                } catch (RuntimeException e) {
                    Toast.makeText(TagDetaiActivity.this, "抱歉,服务器异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                VideoSearchModel.DataBean data = model.getData();
                if (data == null) {
                    Toast.makeText(TagDetaiActivity.this, "抱歉,没有数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<VideoSearchModel.DataBean.ListBean> listm = model.getData().getList();
                if (listm == null || listm.isEmpty()) {
                    Toast.makeText(TagDetaiActivity.this, "抱歉,没有数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                mdata.addAll(listm);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                loading = false;
                MyProgressDialog.dialogHide();
                // Decrements the field, not the parameter, so the next trigger asks for the failed
                // page again. For example, page 3 failing sets pager to 2, and the next scroll
                // requests 3.
                TagDetaiActivity.this.pager--;
                Toast.makeText(TagDetaiActivity.this, "抱歉,服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Wires the refresh layout, the toolbar, the grid, the adapter over mdata, item clicks, and
     * the scroll-to-end paging.
     */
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
        // Three vertical columns. With this layout manager, the StaggeredGridLayoutManager branch
        // of the scroll listener is the one that runs.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        myAdapter = new SearchVideoPicAdapter(TagDetaiActivity.this, mdata);
        mRecyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new SearchVideoPicAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the tapped position together with the whole mdata list to the player.
                VideoPlayActivity.startActivity2(TagDetaiActivity.this, position, mdata);

                // Runs after the player activity has been started.
                TimeControlUtils.aDLoadFailStartSplashADActivity(TagDetaiActivity.this);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // The end check runs only when scrolling settles, not on every scrolled pixel.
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
                        // Each of the 3 spans reports its own last visible item. For example, {27,
                        // 29, 28} gives 29.
                        lastVisibleItem = findMax(lastPositions);
                    }

                    // Loads more only when the last visible index is the final one, e.g. 30 items
                    // and index 29. The loading guard stops a second request.
                    if (!loading && lastVisibleItem + 1 == recyclerView.getLayoutManager().getItemCount()) {
                        pager = pager + 1;
                        SearchData(pager);
                        // Hides any spinner the refresh layout may be showing.
                        srlForum.setRefreshing(false);

                    }

                }
            }
        });
    }

    //找到数组中的最大值
    private int findMax(int[] lastPositions) {
        // Seeds max with the first element, so the array must hold at least one value. Its length
        // is the span count, which is 3 here.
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
        // Both views finish the activity, though tv_share is hidden in iniUI.
        if (i == R.id.iv_back || i == R.id.tv_share) {
            finish();
        }
    }

    static class ViewHolder {
        private TextView title;
        private ImageView imgView;
        private TextView tv_p;

    }

    /**
     * Pulling down only shows a toast. Pulling up requests the next page unless a request is
     * pending.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Pulling down only shows a toast, while pulling up loads the next page. Both branches
        // stop the spinner, which would otherwise stay visible.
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

    /**
     * Base query ending in "tagTxt=". SearchData appends keyword and "&page=" to it.
     */
    private String tagUrl = "http://ddmh.livehk.wsljf.com/liveWallpaper/tagList.do?token=YOUR_TOKEN&version=23&osType=android&channel=vivo12&phoneType=android&dip=1080%C3%971920&udid=YOUR_UDID&pageSize=21&productId=YOUR_PRODUCT_ID&comType=0&tagTxt=";

    private String keyword;

    /**
     * Every loaded item in display order: the asset list first, then each server page appended.
     */
    List<VideoSearchModel.DataBean.ListBean> mdata = new ArrayList<>();

}
