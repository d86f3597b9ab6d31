/*
 * Shows image search results for one word in a three-column staggered grid, fetched page by page
 * from a JSON search endpoint and appended to one list. onCreateView builds the view once, sends
 * the first request at offset 0 and may load an interstitial ad. The scroll listener asks for the
 * next offset whenever the last item comes into view and no request is running. The loading flag
 * and the pager offset are shared between the scroll listener and the response handler, and mList
 * is shared with the adapter and the picture viewer. Tapping a cell opens a full-screen pager over
 * every loaded result.
 */
package com.app.tpdd.fragment.searchfragment;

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
import com.app.tpdd.adapter.BaiduAdapter;
import com.app.tpdd.modle.BaiduPicModel;
import com.app.tpdd.modle.Constant;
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

public class SearchBaiduragment extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    /**
     * Offset used by the first request and by onClick. It is never assigned in this class, so both
     * always ask for offset 0.
     */
    int page = 0;
    ViewGroup bannerContainer;
    /**
     * Each request asks for 30 results (rn=30). SearchData sends the search word as a parameter and
     * appends "&pn=" with the offset.
     */
    String url = "http://image.baidu.com/search/index?tn=resultjson&ie=utf-8&rn=30";
    private SwipyRefreshLayout srlForum;
    /**
     * Every loaded result, in the order the replies arrived. The adapter draws from this same
     * list, so a change shows only after notifyDataSetChanged.
     */
    List<BaiduPicModel.DataBean> mList = new ArrayList<>();
    /**
     * Search word read from the arguments. SearchData may lengthen it once with a suffix.
     */
    private String title;
    private BaiduAdapter myAdapter;
    private View view;
    /**
     * Highest offset whose reply carried data. The next scroll load asks for pager + 30.
     */
    int pager = 0;
    /**
     * Set when a request is sent and cleared when its reply or failure arrives. The scroll
     * listener sends no request while it is set.
     */
    private boolean loading;
    /**
     * Stores the word under the key "position", which onCreateView reads back as the title.
     */
    public static SearchBaiduragment newInstance(String title) {
        SearchBaiduragment newFragment = new SearchBaiduragment();
        Bundle bundle = new Bundle();
        bundle.putString("position", title);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is kept in a field and built only once, so showing the fragment again reuses it
        // without a new request or ad.
        if (view == null) {
            view = inflater.inflate(R.layout.tab_search, container, false);
            title = getArguments().getString("position");
            iniUI();
            SearchData(page);
            // The ad path runs only when the "cancelad" flag is not set and both TimeControlUtils
            // checks pass.
            if (!SharedPreUtils.getBoolean("cancelad")) {
                Constant.randNum();
                if (TimeControlUtils.getOpen() && TimeControlUtils.CancerAd1(getActivity())) {
                    showAD();
                }
            }
        }
        return view;
    }

    private UnifiedInterstitialAD iad;
    private String posId;

    /**
     * Returns the cached ad while the configured id is unchanged. When the id differs, it closes
     * and destroys the old ad and builds a new one for the current id. posId is compared only when
     * iad is non-null, and it is set before every build, so it is not null at that point.
     */
    private UnifiedInterstitialAD getIAD() {
        String currentId = SplashModle.getSplashModle().getInteridQ();
        if (iad != null && posId.equals(currentId)) {
            return iad;
        }
        posId = currentId;
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (iad == null) {
            Map<String, String> extraInfo = new HashMap<>();
            extraInfo.put("tag_i1", "value_i1");
            extraInfo.put("tag_i2", "value_i2");
            // The ad shows itself as soon as it is received, so showAD only has to start the load.
            iad = new UnifiedInterstitialAD(getActivity(), posId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    if (null != iad) {
                        iad.show();
                        // The custom download-confirm listener is attached after show(), and only
                        // when DownloadConfirmHelper enables it.
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            if (null != iad) {
                                iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                            }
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

            }, extraInfo);
        }
        return iad;
    }

    @Override
    public void onStop() {
        // Releases the ad when the fragment stops.
        if (iad != null) {
            iad.destroy();
        }
        super.onStop();
    }

    private void showAD() {
        iad = getIAD();
        iad.loadAD();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Wires the pull-to-refresh layout, the three-column grid, the tap handler and the
     * scroll-to-end loader. It must run after the view is inflated, because every lookup goes
     * through view.
     */
    private void iniUI() {
        srlForum = view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        RecyclerView recyclerview = view.findViewById(R.id.list);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        myAdapter = new BaiduAdapter(getActivity(), mList);
        recyclerview.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new BaiduAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                // Pictures and their source pages, in the same order. The whole loaded list is
                // passed so the viewer can page through every result, starting at the tapped position.
                ArrayList<String> image = new ArrayList<>();
                ArrayList<String> images = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    image.add(mList.get(i).getObjURL());
                    images.add(mList.get(i).getFromURL());
                }
                PictureConfig build = new PictureConfig.Builder()
                        .setListData(image, images)
                        .setPosition(position)
                        .setDownloadPath(getString(R.string.app_name))
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build();
                ImagePagerActivity1.startActivity(getActivity(), build);
            }
        });
        // Loads more only when scrolling comes to rest, not on every scroll step.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //得到当前显示的最后一个item的位置
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItem = -1;
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // A staggered grid reports one last-visible position per span, and the
                        // largest of them is the last item on screen. For example, spans ending at
                        // 58, 59 and 57 give 59.
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);

                        lastVisibleItem = findMax(lastPositions);
                    }
                    //滑到最后一项时加载下一页
                    if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                        if (!loading) {
                            SearchData(pager + 30);
                        }
                        // Stops the refresh spinner whether or not a request was sent.
                        srlForum.setRefreshing(false);
                    }
                }
            }

            //正在滑动
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    /**
     * Reads element 0 first, so the array needs at least one entry. The grid here has three spans.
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
     * Sends the request for one offset and appends the reply, never replacing earlier results.
     * When a proxy is detected, it shows a toast and returns before loading is set, so no request
     * is made.
     */
    private void SearchData(final int page) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        loading = true;

        // For example, scrolling once requests url + "&pn=30" with the word as a parameter.
        params.put("word", title);
        AsyncHttpClientUtil.getInstance().get(url + "&pn=" + page, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Cleared first, so each early return below still lets the next scroll load run.
                loading = false;
                srlForum.setRefreshing(false);
                String s = new String(bytes);
                if (s.isEmpty()) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                    return;
                }
                // Only a reply whose first character is an opening brace is parsed as JSON.
                // Anything else goes to the retry branch.
                String substring = s.substring(0, 1);
                if (substring.equals("{")) {

                    BaiduPicModel baiduPicModel = GsonUtil.buildGson().fromJson(s, BaiduPicModel.class);
                    List<BaiduPicModel.DataBean> data = baiduPicModel.getData();
                    if (data != null) {
                        mList.addAll(data);
                        myAdapter.notifyDataSetChanged();
                        // pager only grows, so a reply for an older offset cannot move the next
                        // load backward. For example, with pager at 30, a reply for 60 sets it to
                        // 60, and a late reply for 30 leaves it there.
                        if (page > pager) {
                            pager = page;
                        }
                    } else {
                        ToastUtil.toastShow(getActivity(), "暂无数据");
                    }

                } else {
                    // 返回的不是 JSON 时，在搜索词后追加“图片”重新请求
                    if (title.endsWith("图片")) {
                        ToastUtil.toastShow(getActivity(), "暂无数据");
                        return;
                    }
                    title = title + "图片";
                    // The lengthened title is kept for every later request. The suffix is
                    // appended only once, so a further reply that is not JSON is not retried.
                    SearchData(page);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                loading = false;
                srlForum.setRefreshing(false);
                // The fragment may be detached by the time the failure arrives, so the toast is
                // shown only while an activity is attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override

    public void onClick(View v) {
        // Requests the offset held in page and appends its results to the list.
        switch (v.getId()) {
            case R.id.tv_share:
                SearchData(page);
                break;
        }
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        // A pull from the top fetches nothing and only stops the spinner. Other directions are
        // ignored.
        switch (direction) {
            case TOP:
                ToastUtil.toastShow(getActivity(), "已是最新数据~");
                srlForum.setRefreshing(false);
                break;
        }
    }

}
