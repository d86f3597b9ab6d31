/*
 * Shows image search results for one query term in a three-column staggered grid, fetching pages
 * over HTTP and appending them to mlist, which the adapter draws and the item click handler turns
 * into a full-screen image pager. onCreateView builds the view once, requests the first page at
 * start 0 and may load an interstitial ad. Scrolling to the last item requests the next page, but
 * only while no request is in flight and the previous response was not empty. The loading and
 * noMore flags and the pager offset are shared between the scroll listener and the HTTP callbacks.
 */
package com.app.tpdd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.tpdd.R;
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

public class SearchSougouFragment extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private View view;
    private SwipyRefreshLayout srlForum;
    private SearchSougouAdapter myAdapter;

    int page = 0;
    private String posId;
    private UnifiedInterstitialAD iad;

    /**
     * Fixed query-string fragment that ends in start=, so the offset passed to SearchData is
     * appended directly after it; the search term travels separately in RequestParams.
     */
    String sougouurl2 = "mood=0&picformat=0&mode=1&di=0&p=40030500&dp=1&w=05009900&dr=1&_asf=pic.sogou.com&reqType=ajax&tn=0&reqFrom=result&start=";
    String sougouurl1 = "http://pic.sogou.com/pics?";
    /**
     * Accumulates every page returned so far; it is the list handed to the adapter and read by the
     * click handler, so additions appear after notifyDataSetChanged.
     */
    List<SouGouModel.ItemsBean> mlist = new ArrayList<>();
    private String title;
    ViewGroup bannerContainer;

    /**
     * Stores the search term under "position"; onCreateView reads it back as title and sends it
     * as the query parameter.
     */
    public static SearchSougouFragment newInstance(String param1) {
        SearchSougouFragment fragment = new SearchSougouFragment();
        Bundle args = new Bundle();
        args.putString("position", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in the field, so when the view is recreated the layout,
        // listeners, first request and ad check are not repeated.
        if (view == null) {
            view = inflater.inflate(R.layout.tab_search, container, false);
            title = getArguments().getString("position");
            iniUI();
            // First page at start 0; page is not changed anywhere in this class, and later offsets
            // come from pager.
            SearchData(page);

            // Ad path: skipped when the saved cancelad flag is true; otherwise CancerAd1 runs
            // first, and the ad shows only if getOpen() then reports true and randNum returned 1
            // or 11.
            if (!SharedPreUtils.getBoolean("cancelad")) {
                int needAd = Constant.randNum();
                TimeControlUtils.CancerAd1(getActivity());
                if (TimeControlUtils.getOpen()) {
                    if (needAd == 1 || needAd == 11) {
                        showAD();
                    }
                }
            }
        }
        return view;
    }

    /**
     * 加载插屏广告
     *
     * @return
     */
    private UnifiedInterstitialAD getIAD() {
        String interidQ = SplashModle.getSplashModle().getInteridQ();
        // Reuses the cached ad only when it exists and was built for the current interstitial id;
        // on the first call iad is null, so the null posId is never dereferenced.
        if (this.iad != null && posId.equals(interidQ)) {
            return this.iad;
        }
        this.posId = interidQ;
        // A cached ad built for a different id is closed and destroyed before a replacement is
        // created.
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
            this.iad = null;
        }
        if (this.iad == null) {
            // 自定义的行为数据
            Map<String, String> extraInfo = new HashMap<String, String>();
            extraInfo.put("tag_i1", "value_i1");
            extraInfo.put("tag_i2", "value_i2");
            // The listener shows the ad as soon as it is received, so calling loadAD is enough to
            // display it; all other callbacks do nothing.
            this.iad = new UnifiedInterstitialAD(getActivity(), interidQ, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    if (iad != null) {
                        iad.show();
                        // The custom download-confirm listener is attached only when the helper's
                        // flag is set.
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                    }
                }

                @Override
                public void onVideoCached() {
                    // 视频文件已经缓存完成
                }

                @Override
                public void onNoAD(AdError adError) {
                    // 广告加载失败
                }

                @Override
                public void onRenderSuccess() {
                    // 用户可以进行可进行插屏广告show的时候回调

                }

                @Override
                public void onRenderFail() {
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
            }, extraInfo);
        }
        return iad;
    }

    @Override
    public void onStop() {
        // Releases the ad when the fragment stops; the field still refers to the released instance
        // afterwards.
        if (this.iad != null) {
            this.iad.destroy();
        }
        super.onStop();
    }

    /**
     * 显示插屏广告
     */
    private void showAD() {
        // Builds or reuses the ad and starts loading it; the ad is displayed later, from
        // onADReceive.
        getIAD().loadAD();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void iniUI() {

        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);

        RecyclerView searchList = (RecyclerView) view.findViewById(R.id.list);
        // Three vertical columns; the scroll listener handles this layout manager by taking the
        // largest of the per-span last positions.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        searchList.setLayoutManager(staggeredGridLayoutManager);
        myAdapter = new SearchSougouAdapter(getActivity(), mlist);
        searchList.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new SearchSougouAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Builds parallel image and page URL lists over all loaded items, so the pager can
                // swipe through every result, starting at the tapped position.
                ArrayList<String> imageList = new ArrayList<String>();
                ArrayList<String> linkList = new ArrayList<>();
                for (int i = 0; i < mlist.size(); i++) {
                    imageList.add(mlist.get(i).getPic_url());
                    linkList.add(mlist.get(i).getPage_url());
                }
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(imageList, linkList)
                        .setPosition(position)
                        .setDownloadPath(getString(R.string.app_name))
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build();

                ImagePagerActivity1.startActivity(getActivity(), config);

            }
        });

        searchList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checks only when scrolling stops, so a single fling produces at most one page
                // request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItem = -1;
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // A staggered grid reports one last-visible position per span; the largest
                        // is the true last item, e.g. spans at 45, 47 and 46 give 47.
                        int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
                        lastVisibleItem = findMax(into);
                    }
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    // Needs the very last item on screen: with 48 items loaded, lastVisibleItem
                    // must be 47 and totalItemCount 48.
                    if (!loading && !noMore && lastVisibleItem == (totalItemCount - 1)) {
                        // 滚到底部时加载下一页，起始位置后移 48
                        pager = pager + 48;
                        SearchData(pager);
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
        // Reads index 0 without a check; the span count of 3 set in iniUI gives a three-element
        // array here.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Offset of the latest scroll-triggered request, advanced by 48 each time and never reset; the
     * first scroll load therefore asks for start 48.
     */
    int pager = 0;
    /**
     * True from the start of a request until either callback runs; it blocks duplicate scroll
     * requests.
     */
    private boolean loading;
    /**
     * Set once a response has no items and never cleared, which ends scroll paging for this
     * fragment.
     */
    private boolean noMore;

    private void SearchData(int index) {
        RequestParams params = new RequestParams();
        // The search term is sent as a parameter, while the offset is concatenated into the URL
        // itself.
        params.put("query", title);
        Log.e("搜索", sougouurl1 + sougouurl2 + index + "&" + params);
        loading = true;
        AsyncHttpClientUtil.getInstance().get(sougouurl1 + sougouurl2 + index, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                srlForum.setRefreshing(false);
                loading = false;
                // Decodes the body with the platform default charset.
                String data = new String(bytes);
                Log.e("搜索", data);
                // Parses the body as SouGouModel and takes its items; an empty list marks the end
                // of the results.
                List<SouGouModel.ItemsBean> items = GsonUtil.buildGson().fromJson(data, SouGouModel.class).getItems();
                if (items.isEmpty()) {
                    noMore = true;
                    ToastUtil.toastShow(getActivity(), "抱歉！暂无数据");
                    return;
                } else {
                    // Appends rather than replaces, so each page extends the grid below the
                    // earlier ones.
                    mlist.addAll(items);
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                srlForum.setRefreshing(false);
                loading = false;
                // The fragment may be detached when the request fails, so the toast is shown only
                // while an activity is attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    @Override
    public void onClick(View view) {
        // tv_share requests offset page, which is 0, and appends whatever comes back to the items
        // already loaded.
        switch (view.getId()) {
            case R.id.tv_share:
                //刷新
                SearchData(page);
                break;

        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull only shows a toast and stops the spinner, and this method does nothing for a
        // bottom pull; new pages come only from the scroll listener.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(), "已是最新数据~");
            srlForum.setRefreshing(false);
        }
    }
}
