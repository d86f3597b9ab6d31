/*
 * Image search results screen: the query comes from the "titel" intent extra, and results are
 * fetched by offset from a JSON search endpoint and appended to mList, which feeds a three-column
 * staggered grid. More results are requested either when scrolling settles on the last item or on
 * an upward swipe; both add 30 to pager before calling SearchData. When a request is blocked or
 * fails, SearchData rolls pager back by 30 if it still equals the offset sent, so the next attempt
 * asks for that offset again. Tapping an item opens an image pager over every loaded item at that
 * position. On creation, an interstitial ad may be loaded, gated by a stored preference,
 * TimeControlUtils and a random number.
 */
package com.app.tpdd.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity;
import com.app.tpdd.adapter.SearchAdapter1;
import com.app.tpdd.modle.Constant;
import com.app.tpdd.modle.SearchModle1;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.pictureview.ImagePagerActivity1;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.MyProgressDialog;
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

public class SearchActivity extends BaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private SwipyRefreshLayout srlForum;//下拉刷新
    /**
     * Stays 0 in this class; it is used only for the first load and the tv_share case.
     */
    int page = 0;
    /**
     * Passed to the adapter and appended to on each successful load; nothing in this class clears
     * it, so results accumulate.
     */
    List<SearchModle1.ListBean> mList = new ArrayList<>();
    /**
     * Offset of the most recently requested page; load-more adds 30, and a blocked or failed
     * request for that same offset subtracts 30 again.
     */
    int pager = 0;
    private SearchAdapter1 myAdapter;
    private String titel;
    private UnifiedInterstitialAD iad;
    /**
     * Interstitial id that iad was built with; getIAD reuses iad only while this matches the
     * current id.
     */
    private String posId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        SplashModle.getSplashModle();
        // titel is both the toolbar text and the q parameter of every request.
        titel = getIntent().getStringExtra("titel");

        // iniUI must run before SearchData because the response handlers use srlForum and
        // myAdapter.
        iniUI();
        SearchData(page, titel);

        // An ad is attempted only when the cancelad preference is false, getOpen() is true after
        // CancerAd1 runs, and randNum returns 1 or 11.
        if (!SharedPreUtils.getBoolean("cancelad")) {
            int i1 = Constant.randNum();
            TimeControlUtils.CancerAd1(this);
            if (TimeControlUtils.getOpen()) {
                if (i1 == 1 || i1 == 11) {
                    showAD();
                }
            }
        }
    }

    /**
     * Returns the cached interstitial while its id still equals the current interid; otherwise it
     * records the new id, closes and destroys any old instance and builds a new one. Because iad
     * is tested first, posId, which is null before the first build, is only dereferenced once an
     * ad exists.
     */
    private UnifiedInterstitialAD getIAD() {
        String interidQ = SplashModle.getSplashModle().getInteridQ();
        if (iad != null && posId.equals(interidQ)) {
            return iad;
        } else {
            posId = interidQ;
        }

        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (iad == null) {
            Map<String, String> map = new HashMap<>();
            map.put("tag_i1", "value_i1");
            map.put("tag_i2", "value_i2");
            iad = new UnifiedInterstitialAD(this, interidQ, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    // The ad is shown from the load callback, so showAD only needs to call loadAD;
                    // the download-confirm listener is attached after show when USE_CUSTOM_DIALOG
                    // is set.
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
        // Releases the interstitial whenever the screen stops, not only when it is destroyed.
        if (null != iad) {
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
     * Fetches results for titel at the given offset and appends them; the success handler leaves
     * mList untouched when the body does not start with "{" or the list is empty, the latter with
     * a no-data toast.
     */
    private void SearchData(int page, String titel) {
        // While isSetWifiProxy reports true, no request is sent, a toast appears and a load-more
        // offset is taken back.
        if (TimeControlUtils.isSetWifiProxy(this)) {
            Toast.makeText(this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            // Only the offset just advanced is rolled back: pager 30 with page 30 resets pager to
            // 0, while the first call with page 0 changes nothing.
            if (page > 0 && page == pager) {
                pager = page - 30;
            }
            return;
        }
        // Kept in a final local so the failure callback compares the offset actually sent with
        // pager, which may have moved on by the time the reply arrives.
        final int sentPage = page;
        RequestParams requestParams = new RequestParams();
        AsyncHttpClientUtil client = AsyncHttpClientUtil.getInstance();
        requestParams.put("q", titel);
        // The offset goes in as sn with pn fixed at 30, the same step used for pager; q carries
        // the search text.
        client.get("http://image.so.com/j?src=srp&pn=30&sn=" + page, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The refresh indicator is cleared before any early return, so a non-JSON or empty
                // reply never leaves it spinning.
                srlForum.setRefreshing(false);
                String str = new String(responseBody);
                if (!str.startsWith("{")) {
                    return;
                }
                SearchModle1 searchModle = GsonUtil.buildGson().fromJson(str, SearchModle1.class);
                List<SearchModle1.ListBean> list = searchModle.getList();
                if (list.isEmpty()) {
                    ToastUtil.toastShow(SearchActivity.this, "抱歉！暂无数据");
                    return;
                }
                mList.addAll(list);
                myAdapter.notifyDataSetChanged();
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
                // Example: requests for 30 and then 60 are in flight and 30 fails after pager
                // reached 60; sentPage no longer matches, so pager stays at 60.
                if (sentPage > 0 && sentPage == pager) {
                    pager = sentPage - 30;
                }
                Toast.makeText(SearchActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Wires the refresh layout, toolbar, grid, item taps and bottom-of-list detection.
     */
    private void iniUI() {
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        //设置刷新时动画的颜色
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);//刷新监听

        TextView center = (TextView) findViewById(R.id.tool_bar_title);
        center.setText(titel);
        center.setVisibility(View.VISIBLE);
        TextView left = (TextView) findViewById(R.id.iv_back);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
        //设置每行放置的图片数目
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        myAdapter = new SearchAdapter1(this, mList);
        recyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new SearchAdapter1.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                ArrayList<String> imgs = new ArrayList<>();// 图片封面图集合
                ArrayList<String> titles = new ArrayList<>();// 图片链接集合
                // Every loaded item is copied, not just the visible ones, so the viewer can page
                // through the whole list from the tapped position; both lists stay index-aligned
                // with mList.
                for (int i = 0; i < mList.size(); i++) {
                    imgs.add(mList.get(i).getImg());
                    titles.add(mList.get(i).getLink());
                }

                PictureConfig pictureConfig = new PictureConfig.Builder().setListData(imgs,
                        titles)// 图片展示list
                        .setPosition(position)// 图片下标
                        .setDownloadPath(getString(R.string.app_name))
                        .setIsShowNumber(true)
                        .needDownload(true)//是否需要下载
                        .setPlacrHolder(R.mipmap.empty)
                        .build();
                ImagePagerActivity1.startActivity(SearchActivity.this, pictureConfig);
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int bottomPosition = -1;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        bottomPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        bottomPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        bottomPosition = findMax(lastPositions);
                    }
                    // 滑到底部时加载更多
                    if (bottomPosition == recyclerView.getLayoutManager().getItemCount() - 1) {

                        int nextPager = pager + 30;
                        pager = nextPager;
                        SearchData(nextPager, titel);
                        // The indicator is cleared right after the request is sent, not when it
                        // completes.
                        srlForum.setRefreshing(false);
                    }
                }
            }


        });


    }

    /**
     * Needs at least one element; lastPositions has one slot per span, 3 here.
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_share:
                SearchData(page, titel);

                break;

            case R.id.iv_back:
                finish();
                break;

        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {  //下拉刷新
            ToastUtil.toastShow(this, "已是最新数据~");
            srlForum.setRefreshing(false);
        } else { //上拉加载
            int nextPager = pager + 30;
            pager = nextPager;
            SearchData(nextPager, titel);
            srlForum.setRefreshing(false);

        }


    }
}
