/*
 * Shows image search results for one keyword in a three-column staggered list. Results are fetched
 * 30 at a time from an image search service and appended when the list is scrolled to its last
 * item. The keyword arrives as the "position" argument. The pager field is the shared start
 * offset: the scroll listener advances it by 30 before calling SearchData, and SearchData steps it
 * back when the request is not made or fails. On first view creation the fragment may also load an
 * interstitial ad through getIAD, which reuses the ad while its id is unchanged, and onStop
 * releases it.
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
import com.app.tpdd.adapter.SearchAdapter1;
import com.app.tpdd.modle.SearchModle1;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.pictureview.ImagePagerActivity1;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.toutiaoad.TTInsertAD;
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
    /**
     * Ad id that the current iad was built with, compared in getIAD to decide whether the ad can
     * be reused.
     */
    private String posId;
    private View view;
    private String title;
    private SearchAdapter1 myAdapter;
    private SwipyRefreshLayout srlForum;
    ViewGroup bannerContainer;
    /**
     * Start offset used by the first load and by onClick. Nothing in this class changes it, so
     * those calls ask for offset 0.
     */
    int page = 0;

    List<SearchModle1.ListBean> mList = new ArrayList<>();

    public static Search360ragment newInstance(String title) {
        Search360ragment stadiumMessageFragment = new Search360ragment();
        Bundle bundle = new Bundle();
        bundle.putString("position", title);
        stadiumMessageFragment.setArguments(bundle);
        return stadiumMessageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so a later view creation returns the same list and neither
        // loads data nor requests an ad again.
        if (view == null) {
            view = inflater.inflate(R.layout.tab_search, container, false);
            title = getArguments().getString("position");
            iniUI();
            SearchData(page, title);
            // The ad is loaded only when the "cancelad" preference is false and both
            // TimeControlUtils checks pass.
            if (!SharedPreUtils.getBoolean("cancelad")&&TimeControlUtils.getOpen()&& TimeControlUtils.CancerAd1(getActivity())) {
                showAD();
            }
        }
        return view;
    }

    private UnifiedInterstitialAD iad;


    /**
     * Returns the cached ad when it was built for the id now held by SplashModle. Otherwise it
     * closes and destroys the old ad and builds a new one for that id. On the first call iad is
     * null, so the && stops before posId, still null then, is read.
     */
    private UnifiedInterstitialAD getIAD() {
        String interidQ = SplashModle.getSplashModle().getInteridQ();
        if (iad != null && posId.equals(interidQ)) {
            return iad;
        } else {
            //else 其余情况需要释放已有条目
            this.posId = interidQ;
            if (iad != null) {
                iad.close();
                iad.destroy();
                iad = null;

            }
        }
        if (iad == null) {

            Map<String, String> extraInfo = new HashMap<String, String>();
            extraInfo.put("tag_i1", "value_i1");
            extraInfo.put("tag_i2", "value_i2");
            // The callbacks refer to the iad field, not a local, so they act on whatever ad the
            // field holds when they fire.
            iad = new UnifiedInterstitialAD(getActivity(), interidQ, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    // The custom download-confirm listener is attached only when
                    // DownloadConfirmHelper.USE_CUSTOM_DIALOG is set.
                    if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                        iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }
                }

                @Override
                public void onVideoCached() {
                }


                @Override
                public void onNoAD(AdError adError) {
                    //当插屏请求失败后，播放头条广告
                    TTInsertAD.loadInsertAD(getActivity());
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
                    // The ad is shown only after it has rendered, not when loadAD returns.
                    if (iad != null) {
                        {
                            iad.show();
                        }
                    }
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
        // Releases the ad's resources when the fragment stops.
        if (iad != null) {
            iad.destroy();
        }
        super.onStop();
    }

    private void showAD() {
        // getIAD runs first so that loadAD is called on an ad built for the current id.
        iad = getIAD();
        iad.loadAD();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void iniUI() {
        srlForum = view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);

        RecyclerView mRecycle = (RecyclerView) view.findViewById(R.id.list);
        // Three columns can end at different heights, so the scroll listener takes the largest of
        // the last positions across the spans.
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mRecycle.setLayoutManager(mStaggeredGridLayoutManager);
        mRecycle.setAdapter(myAdapter = new SearchAdapter1(getActivity(), mList));
        myAdapter.setOnItemClickLitener(new SearchAdapter1.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Both lists are filled in list order, so position picks the same item in the
                // pager: image URLs to display and link URLs as the second list.
                ArrayList<String> urlList = new ArrayList<>();


                ArrayList<String> urlList1 = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    urlList.add(mList.get(i).getImg());
                    urlList1.add(mList.get(i).getLink());

                }
                PictureConfig build = new PictureConfig.Builder().setListData(urlList, urlList1).setPosition(position)
                        .setDownloadPath(getString(R.string.app_name)).setIsShowNumber(true).needDownload(true).setPlacrHolder(R.mipmap.empty).build();
                ImagePagerActivity1.startActivity(getActivity(), build);

            }


        });

        mRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The end check runs once each time scrolling stops, not on every scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastPosition = -1;
                    if (layoutManager instanceof GridLayoutManager) {
                        lastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();

                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        //因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
                        //得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                        lastPosition = findMax(lastPositions);

                    }
                    //时判断界面显示的最后item的position是否等于itemCount总数-1也就是最后一个item的position
                    //如果相等则说明已经滑动到最后了
                    if (lastPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // The offset steps by 30 to match pn=30, for example 0, 30, 60. The
                        // field is updated first, and SearchData steps it back when that page is
                        // not fetched.
                        int pager = Search360ragment.this.pager + 30;
                        Search360ragment.this.pager = pager;
                        SearchData(pager, title);
                        srlForum.setRefreshing(false);
                    }
                }
            }
        });


    }

    /**
     * Needs a non-empty array, which here has one entry per span. Example: last positions 41, 43
     * and 42 give 43.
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

    int pager = 0;

    /**
     * The offset is final and captured, so each step-back check compares the field with the offset
     * of this very request.
     */
    private void SearchData(final int pager, String tt) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            // The step back runs only while the offset is above 0 and the field still equals it,
            // so a newer load is not undone and 0 stays 0. Example: the field is 60, and a blocked
            // request sets it back to 30.
            if (pager > 0 && pager == Search360ragment.this.pager) {
                Search360ragment.this.pager = pager - 30;
            }
            return;
        }

        RequestParams params = new RequestParams();
        // pn is the page size and sn is the start offset. The keyword is sent as the q parameter.
        params.put("q", tt);
        AsyncHttpClientUtil.getInstance().get("http://image.so.com/j?src=srp&pn=30&sn=" + pager, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                        // The spinner is hidden before parsing, so it also goes away on the early
                        // return below.
                        srlForum.setRefreshing(false);
                        String result = new String(arg2);
                        // A reply that is empty or does not start with { is dropped with no
                        // message, leaving both the list and the offset unchanged.
                        if (result.isEmpty() || !result.substring(0, 1).equals("{"))
                            return;
                        SearchModle1 paintModle = GsonUtil.buildGson().fromJson(result, SearchModle1.class);
                        List<SearchModle1.ListBean> list = paintModle.getList();
                        // Results are appended below the earlier pages. An empty page shows a
                        // message and keeps the advanced offset, so the next load moves past it.
                        if (!list.isEmpty()) {
                            mList.addAll(list);
                            myAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.toastShow(getActivity(), "抱歉！暂无数据");
                        }


                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                        // A failure hides the progress dialog and the spinner, steps a paged
                        // offset back so the same page is requested again, and tells the user.
                        MyProgressDialog.dialogHide();
                        srlForum.setRefreshing(false);
                        if (pager > 0 && pager == Search360ragment.this.pager) {
                            Search360ragment.this.pager = pager - 30;
                        }
                        ToastUtil.toastShow(getActivity(), "加载失败，请重试");
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                // Requests offset page and appends whatever comes back to the items already shown.
                SearchData(page, title);
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a top pull is handled here. Loading more is driven by the scroll listener, not by a
        // bottom pull.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(), "已是最新数据~");
            srlForum.setRefreshing(false);
        }
    }
}
