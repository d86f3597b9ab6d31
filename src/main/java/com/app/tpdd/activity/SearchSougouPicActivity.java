/*
 * Runs an image search for the term passed in the "titel" intent extra and shows the results in a
 * three-column staggered grid, 48 per page by offset. onCreate sets up the views, requests offset
 * 0 at once, then may load an interstitial ad. Scrolling to the last item requests the next page,
 * unless a request is in flight (loading) or an empty page has come back (noMore). SearchData
 * clears loading in both callbacks and rolls pager back on failure. Tapping an item opens a pager
 * carrying each image's URL and its source page URL.
 */
package com.app.tpdd.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity;
import com.app.tpdd.adapter.SearchSougouAdapter;
import com.app.tpdd.modle.Constant;
import com.app.tpdd.modle.SouGouModel;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.pictureview.ImagePagerActivity1;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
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

public class SearchSougouPicActivity extends BaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    /**
     * Offset of the first page. It stays 0 and is what onCreate and the tv_share case send.
     */
    int page = 0;
    /**
     * Offset of the latest page requested by scrolling, advanced in steps of 48.
     */
    int pager = 0;
    /**
     * True from sending a request until either callback runs. While it is set, the scroll listener
     * sends nothing, so it never starts a second page request while one is pending.
     */
    private boolean loading;
    /**
     * Set when a page comes back empty. It stops further scroll loads until the tv_share case
     * resets it.
     */
    private boolean noMore;
    private String titel, posId;
    /**
     * The search term goes in the request's params, and the offset is appended after sougouurl2.
     */
    String sougouurl1 = "http://pic.sogou.com/pics?", sougouurl2 = "mood=0&picformat=0&mode=1&di=0&p=40030500&dp=1&w=05009900&dr=1&_asf=pic.sogou.com&reqType=ajax&tn=0&reqFrom=result&start=";
    List<SouGouModel.ItemsBean> mlist = new ArrayList<>();
    private SearchSougouAdapter myAdapter;
    private SwipyRefreshLayout srlForum;
    private UnifiedInterstitialAD iad;
    ViewGroup bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Read before iniUI, which shows it as the toolbar title, and before SearchData, which
        // sends it as query.
        titel = getIntent().getStringExtra("titel");
        iniUI();
        SearchData(page);
        // The ad needs three conditions: the "cancelad" flag off, TimeControlUtils.getOpen() true,
        // and Constant.randNum() returning 1 or 11. CancerAd1 runs whenever the flag is off.
        if (!SharedPreUtils.getBoolean("cancelad")) {
            int index = Constant.randNum();
            TimeControlUtils.CancerAd1(this);
            if (TimeControlUtils.getOpen()) {
                if (index == 1 || index == 11) {
                    showAD();
                }
            }
        }
    }

    /**
     * Reuses iad while the position id from SplashModle is unchanged. Otherwise it closes and
     * destroys the old instance and builds a new one, whose receive callback shows it at once.
     */
    private UnifiedInterstitialAD getIAD() {
        String posID = SplashModle.getSplashModle().getInteridQ();
        if (iad != null) {
            if (posId.equals(posID)) {
                return iad;
            }
        }
        posId = posID;

        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }

        if (iad == null) {
            Map<String, String> map = new HashMap<>();
            map.put("tag_i1", "value_i1");
            map.put("tag_i2", "value_i2");
            iad = new UnifiedInterstitialAD(this, posID, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    if (null != iad) {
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
            }, map);
        }
        return iad;
    }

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Wires the toolbar title, back button, refresh layout and grid. It must run before
     * SearchData, whose callbacks use srlForum and myAdapter.
     */
    private void iniUI() {
        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
        TextView tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        tool_bar_title.setText(titel);
        tool_bar_title.setVisibility(View.VISIBLE);
        TextView iv_back = (TextView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);

        RecyclerView mRecyclerView = (RecyclerView) this.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        myAdapter = new SearchSougouAdapter(this, mlist);
        mRecyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new SearchSougouAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Two lists built in the same order, image URLs and the pages they came from, so
                // one index matches in both and in the grid.
                ArrayList<String> ldata = new ArrayList<>();
                ArrayList<String> datai = new ArrayList<>();
                for (int i = 0; i < mlist.size(); i++) {
                    ldata.add(mlist.get(i).getPic_url());
                    datai.add(mlist.get(i).getPage_url());
                }
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(ldata, datai)//图片数据集合
                        .setPosition(position)//图片开始的位置
                        .setDownloadPath(getString(R.string.app_name))//图片下载地址
                        .setIsShowNumber(true)//是否显示数字下标
                        .needDownload(true)//是否支持图片下载
                        .setPlacrHolder(R.mipmap.empty)//占位符
                        .build();
                ImagePagerActivity1.startActivity(SearchSougouPicActivity.this, config);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItemPosition;
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager mStaggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int[] lastPositions = new int[mStaggeredGridLayoutManager.getSpanCount()];
                        mStaggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItemPosition = findMax(lastPositions);
                    } else {
                        lastVisibleItemPosition = -1;
                    }
                    // Both flags are checked before the end-of-list test. loading blocks a second
                    // request while one is pending, and noMore stops paging once an empty page has
                    // arrived.
                    if (!loading && !noMore && lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // Sends first and then advances pager. The callbacks run later, so
                        // onFailure still sees pager equal to pag. Example: pager 48 sends a
                        // request at 96, and pager becomes 96.
                        int pag = pager + 48;
                        SearchData(pag);
                        pager = pag;//要加载的数据
                        srlForum.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * Returns the largest of the per-span positions. Index 0 must exist.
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


    /**
     * Requests the page at offset pag and appends its items to mlist. An empty page sets noMore
     * instead.
     */
    private void SearchData(final int pag) {
        RequestParams params = new RequestParams();
        // The search term travels in params so that it is encoded; the other fields are in the URL.
        params.put("query", titel);
        // Set before sending and cleared in both callbacks, which the scroll listener's guard
        // depends on.
        loading = true;
        AsyncHttpClientUtil.getInstance().get(sougouurl1 + sougouurl2 + pag, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                loading = false;
                srlForum.setRefreshing(false);
                String str = new String(bytes);
                SouGouModel fromJson = GsonUtil.buildGson().fromJson(str, SouGouModel.class);
                List<SouGouModel.ItemsBean> mdat = fromJson.getItems();
                // An empty item list appends nothing and ends scroll paging until noMore is reset.
                if (mdat.isEmpty()) {
                    noMore = true;
                    ToastUtil.toastShow(SearchSougouPicActivity.this, "抱歉！暂无数据");
                    return;
                }
                mlist.addAll(mdat);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                loading = false;
                srlForum.setRefreshing(false);
                // Rolls back only pages past the first that are still the latest advance. Example:
                // pager moved to 96 and page 96 fails, so pager returns to 48 and the next scroll
                // asks for 96 again. A failed offset 0 leaves pager at 0.
                if (pag > 0 && pag == pager) {
                    pager = pag - 48;
                }
                Toast.makeText(SearchSougouPicActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Runs the search again from offset 0 into an emptied list.
        switch (v.getId()) {
            case R.id.tv_share:
                mlist.clear();
                pager = 0;
                noMore = false;
                myAdapter.notifyDataSetChanged();
                SearchData(page);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(this, "已是最新数据~");
            srlForum.setRefreshing(false);
        }
    }

}
