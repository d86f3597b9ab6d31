/*
 * Shows a three-column staggered grid of image search results for the query passed in under the
 * "position" argument, fetching results in batches of 30 from a remote JSON endpoint and appending
 * each batch to mList. onCreateView builds the view once, wires the grid through iniUI, requests
 * offset 0, and may load an interstitial ad depending on a saved preference, TimeControlUtils and
 * a random number. Each time scrolling stops on the last item, the shared pager offset advances by
 * 30 and SearchData is called; restorePager rolls the offset back when that request is skipped or
 * fails. Tapping an item opens ImagePagerActivity1 over every loaded image and its link.
 */
package com.app.tpdd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.tpdd.R;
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

public class Search360ragment extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private String title;
    private View view;//视图
    private SwipyRefreshLayout srlForum;//刷新控件
    private SearchAdapter1 myAdapter;//适配器
    /**
     * Offset used by the first load and the tv_share click; nothing here changes it, so both
     * request the first batch.
     */
    int page = 0;
    /**
     * Accumulates results across batches; it is handed to SearchAdapter1 at construction and
     * afterwards only appended to.
     */
    List<SearchModle1.ListBean> mList = new ArrayList<>();
    /**
     * Offset of the latest batch requested by scrolling; it starts at 0 because the first batch is
     * loaded through page.
     */
    int pager = 0;
    /**
     * Cached interstitial and the placement id it was built for; getIAD reuses the ad only while
     * SplashModle still reports the same id.
     */
    private UnifiedInterstitialAD iad;
    private String posId;
    ViewGroup bannerContainer;

    /**
     * The query is stored under the key "position", which onCreateView reads back as title.
     */
    public static Search360ragment newInstance(String position) {
        Search360ragment fragment = new Search360ragment();
        Bundle args = new Bundle();
        args.putString("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a later onCreateView returns it without
        // refetching data or requesting another ad.
        if (view == null) {
            view = inflater.inflate(R.layout.tab_search, container, false);
            title = getArguments().getString("position");
            iniUI();
            SearchData(page, title);
            // The ad path runs only when the "cancelad" preference is false and TimeControlUtils
            // reports open after CancerAd1; even then, the ad loads only when Constant.randNum()
            // returns 1 or 11.
            if (!SharedPreUtils.getBoolean("cancelad")) {
                int num = Constant.randNum();
                TimeControlUtils.CancerAd1(getActivity());
                if (TimeControlUtils.getOpen()) {
                    if (num == 1 || num == 11) {
                        showAD();
                    }
                }
            }
        }
        return view;
    }

    private UnifiedInterstitialAD getIAD() {
        String posIdN = SplashModle.getSplashModle().getInteridQ();
        // On the first call iad is null, so the check short-circuits and posId, still null, is
        // never dereferenced.
        if (this.iad != null && posId.equals(posIdN)) {
            return iad;
        } else {
            this.posId = posIdN;
            // A changed placement id makes the old ad unusable, so it is closed and destroyed
            // before a new one is built for posIdN.
            if (this.iad != null) {
                this.iad.close();
                this.iad.destroy();
                this.iad = null;
            }
        }
        if (this.iad == null) {
            Map<String, String> map = new HashMap<>();
            map.put("tag_i1", "value_i1");
            map.put("tag_i2", "value_i2");
            this.iad = new UnifiedInterstitialAD(getActivity(), posIdN, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    // The ad shows itself as soon as it is received; showAD's loadAD only starts
                    // the request, so display happens later in this callback.
                    if (iad != null) {
                        iad.show();
                        // The custom download confirmation listener is attached only when
                        // DownloadConfirmHelper enables it.
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                    }
                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADClicked() {

                }

                @Override
                public void onADClosed() {

                }

                @Override
                public void onNoAD(AdError adError) {

                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADOpened() {

                }

                @Override
                public void onVideoCached() {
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
    public void onStop() {
        // The interstitial is destroyed every time the fragment stops.
        if (this.iad != null) {
            iad.destroy();
        }
        super.onStop();
    }


    // 加载插屏广告
    private void showAD() {
        // getIAD either reuses or rebuilds the ad for the current placement id; loadAD then starts
        // the request.
        final UnifiedInterstitialAD iad = getIAD();
        iad.loadAD();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void iniUI() {
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);//颜色
        srlForum.setOnRefreshListener(this);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.list);
        // With this layout manager, the scroll listener takes its StaggeredGridLayoutManager
        // branch to find the last visible item.
        listView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        myAdapter = new SearchAdapter1(getActivity(), mList);
        listView.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new SearchAdapter1.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Parallel lists cover the whole of mList, so the pager can swipe across every
                // loaded result starting at the tapped position; urls holds images and urlsfm the
                // matching links.
                ArrayList<String> urls = new ArrayList<>();
                ArrayList<String> urlsfm = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    urls.add(mList.get(i).getImg());
                    urlsfm.add(mList.get(i).getLink());
                }
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(urls, urlsfm)
                        .setPosition(position)
                        .setDownloadPath(getString(R.string.app_name))
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build();
                ImagePagerActivity1.startActivity(getActivity(), config);
            }
        });
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // More data is checked for only once scrolling settles, so a single fling triggers
                // at most one load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItemPosition = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager layoutManager1 = (StaggeredGridLayoutManager) layoutManager;
                        //查到最大值
                        int[] intArray = new int[layoutManager1.getSpanCount()];
                        layoutManager1.findLastVisibleItemPositions(intArray);
                        lastVisibleItemPosition = findMax(intArray);
                    }
                    // Example: with the first 30 items loaded, stopping at index 29 sets pager to
                    // 30 and requests sn=30; stopping at index 59 later requests 60.
                    if (lastVisibleItemPosition == (recyclerView.getLayoutManager().getItemCount() - 1)) {
                        //加载更多功能的代码
                        int pagera = pager + 30;
                        // pager moves forward as soon as the request is sent, before any response,
                        // so a second stop at the bottom before the data arrives asks for the
                        // offset after that one. SearchData moves it back when that page is not
                        // fetched.
                        pager = pagera;
                        SearchData(pagera, title);
                        // Clears any pull spinner at once; the response handlers clear it again
                        // when the request finishes.
                        srlForum.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }


    //找集合中的最大值
    private int findMax(int[] lastPositions) {
        // Expects a non-empty array; the staggered grid passes one entry per span, three here.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Moves pager back one page when the scroll load at page1 was not fetched.
     */
    private void restorePager(int page1) {
        // Rolls back only when page1 is positive and still the latest offset, so the initial load
        // at 0 and late replies for older offsets leave pager unchanged; e.g. pager 60 and a
        // failed request for 60 gives 30, and the next bottom stop asks for 60 again.
        if (page1 > 0 && page1 == pager) pager = page1 - 30;
    }

    /**
     * 加载数据
     */
    private void SearchData(final int page1, String title) {
        // When isSetWifiProxy reports true, no request is sent; a toast warns of a network problem
        // and the scroll offset is rolled back.
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            restorePager(page1);
            return;
        }
        RequestParams params = new RequestParams();//请求参数
        params.put("q", title);
        // The query travels in the q parameter and the offset in sn; the fixed 30 in the query
        // string matches the step of 30 used for pager.
        AsyncHttpClientUtil.getInstance().get("http://image.so.com/j?src=srp&pn=30&sn=" + page1, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                srlForum.setRefreshing(false);
                String json = new String(response);
                // A body that doesn't start with "{" is dropped silently; here and for an empty
                // list the offset stays advanced, so the next scroll load moves past that batch.
                if (!json.startsWith("{")) {
                    return;
                }
                SearchModle1 searchModle = GsonUtil.buildGson().fromJson(json, SearchModle1.class);
                List<SearchModle1.ListBean> list = searchModle.getList();
                // An empty batch shows a no-data toast and leaves mList unchanged.
                if (list.isEmpty()) {
                    ToastUtil.toastShow(getActivity(), "抱歉！暂无数据");
                    return;
                }
                // Batches are appended in the order their responses arrive, not replaced.
                mList.addAll(list);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Besides clearing the spinner and rolling back the offset, this hides the shared
                // progress dialog; the toast needs an attached activity, since the reply can come
                // after detach.
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
                restorePager(page1);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // tv_share reloads offset page, which is 0, and appends that batch to the existing list.
        switch (v.getId()) {
            case R.id.tv_share:
                SearchData(page, title);
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        // A pull from the top fetches nothing; it only shows an already-latest toast and stops the
        // spinner, while more data comes from the scroll listener.
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(), "已是最新数据~");
            srlForum.setRefreshing(false);
        }
    }
}
