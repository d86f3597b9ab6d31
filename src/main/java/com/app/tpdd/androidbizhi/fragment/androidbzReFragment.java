/*
 * Shows one wallpaper category as a three-column staggered grid. It fetches the first 30 items
 * sorted by popularity when the view is first built. Each time a scroll comes to rest on the last
 * item, it appends a further page of 30 newest-first items, shuffled. Every fetched item lands in
 * moredata, the list given to the adapter, and a tap hands all loaded image addresses to the
 * full-screen pager starting at the tapped one. On first view creation an interstitial ad may be
 * requested, kept in iad and destroyed in onStop, and a top pull only reports that the data is
 * current.
 */
package com.app.tpdd.androidbizhi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.adapter.AndroidPicAdapter;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;
import com.app.tpdd.modle.Constant;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class androidbzReFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {

    private View view;
    private UnifiedInterstitialAD iad;
    LayoutInflater inflater;
    /**
     * Category id read from the arguments in onCreateView and spliced into both request paths; it
     * is null until the view is first created.
     */
    String position;
    private SwipyRefreshLayout srlForum;

    /**
     * Base path for the first page; MoreData appends the category id and a query with limit=30 and
     * order=hot.
     */
    String url = "http://service.picasso.adesk.com/v1/vertical/category/";

    /**
     * Base path for the pages after the first; MoreData1 appends the category id and a skip
     * offset.
     */
    String moreurl = "http://service.picasso.adesk.com/v1/vertical/category/";


    /**
     * Every item fetched so far, in display order; it is handed to the adapter in iniUI, and each
     * append here is followed by notifyDataSetChanged so the grid redraws.
     */
    List<AndroidBZModel.ResBean.VerticalBean> moredata = new ArrayList<>();
    private AndroidPicAdapter myAdapter;
    /**
     * Offset, in items, of the latest load-more request; it grows by 30 per request and becomes
     * the skip parameter.
     */
    int pager = 0;

    /**
     * Stores the category id under the "position" argument, where the framework keeps it if it
     * re-creates the fragment.
     */
    public static final androidbzReFragment newInstance(String title) {
        androidbzReFragment f = new androidbzReFragment();
        Bundle bundle = new Bundle();
        bundle.putString("position", title);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Requires the argument bundle set by newInstance, since getArguments() is null for a
        // fragment built without one.
        this.position = getArguments().getString("position");

        // The inflated view is kept in a field and returned again on later calls, so the grid
        // setup, the first request and the ad draw happen once per fragment instance rather than
        // on every view re-creation.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_android, container, false);
            // iniUI must run before MoreData because the response callback calls
            // myAdapter.notifyDataSetChanged, and myAdapter is created in iniUI.
            iniUI();
            MoreData(pager);
            // The ad is skipped when the "cancelad" preference is true; otherwise it needs
            // SplashActivity.istime set and a random draw of exactly 1 or 11.
            if (!SharedPreUtils.getBoolean("cancelad")) {
                int rand = Constant.randNum();
                if (SplashActivity.istime && (rand == 1 || rand == 11)) {
                    showAD();
                }
            }
        }

        return view;
    }

    /**
     * Position id the current iad was built with; compared on each getIAD call to decide whether
     * iad can be reused.
     */
    private String posId;

    /**
     * Returns the cached interstitial when it was built for the position id SplashModle reports
     * now; otherwise it closes and destroys the old one and builds a fresh one. The listener shows
     * the ad as soon as it arrives, so loadAD is the only call a caller needs.
     */
    private UnifiedInterstitialAD getIAD() {
        String posId = SplashModle.getSplashModle().getInteridQ();
        if (this.iad != null && this.posId.equals(posId)) {
            return this.iad;
        }
        // this.posId is set before iad is built, so whenever iad exists this field holds the id it
        // was built with.
        this.posId = posId;
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
            this.iad = null;
        }
        if (iad == null) {
            Map<String, String> extraParams = new HashMap<String, String>();
            extraParams.put("tag_i1", "value_i1");
            extraParams.put("tag_i2", "value_i2");
            // The callback reads the iad field, so it shows whichever ad the field holds when the
            // callback runs.
            this.iad = new UnifiedInterstitialAD(getActivity(), posId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    // Shows the ad as soon as it is loaded; the download-confirm listener is
                    // attached right after showing, and only when
                    // DownloadConfirmHelper.USE_CUSTOM_DIALOG is set.
                    if (iad != null) {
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

                @Override
                public void onRenderSuccess() {
                }

                @Override
                public void onRenderFail() {
                }
            }, extraParams);
        }
        return this.iad;
    }

    @Override
    public void onStop() {
        // Releases the ad object each time the fragment stops.
        if (iad != null) {
            iad.destroy();
        }
        super.onStop();
    }

    /**
     * 加载界面AD
     */
    private void showAD() {
        // Only starts loading; the ad is displayed later from onADReceive in the listener built by
        // getIAD.
        getIAD().loadAD();
    }

    /**
     * Fetches the category's first 30 items sorted by popularity and appends them in server order,
     * unshuffled.
     */
    private void MoreData(int pager) {


        // When this check reports true, a network-error toast is shown and nothing is requested,
        // leaving the grid as it was.
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both onSuccess and onFailure hide this dialog, so each request that gets past the check
        // closes it.
        MyProgressDialog.dialogShow(getActivity());


        // The final address is url + position +
        // "/vertical?limit=30&adult=false&first=1&order=hot"; for a category id "abc" the path
        // ends in category/abc/vertical.
        AsyncHttpClientUtil.getInstance().get(url + position + "/vertical?limit=30&adult=false&first=1&order=hot", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Decodes the body with the platform default charset before JSON parsing.
                String str = new String(bytes);
                // Hiding before parsing keeps the dialog from staying up when the body holds no
                // usable model.
                MyProgressDialog.dialogHide();
                AndroidBZModel model = GsonUtil.buildGson().fromJson(str, AndroidBZModel.class);
                // A null result from the parser means nothing is appended and no message is shown.
                if (model == null) {
                    return;
                }
                List<AndroidBZModel.ResBean.VerticalBean> list = model.getRes().getVertical();
                // A response without a vertical list shows a no-data toast and leaves moredata
                // unchanged.
                if (list == null) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                    return;
                }
                moredata.addAll(list);
                myAdapter.notifyDataSetChanged();


            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();

            }
        });
    }

    /**
     * Fetches the newest-first page that starts skip items in. Unlike MoreData, it shuffles the
     * page before appending, so items within each such page appear in random order while earlier
     * items keep their places.
     */
    private void MoreData1(int skip) {


        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        MyProgressDialog.dialogShow(getActivity());


        // The first page was requested with order=hot while this one uses order=new, so skip
        // offsets count into the newest-first listing.
        AsyncHttpClientUtil.getInstance().get(moreurl + position + "/vertical?limit=30&adult=false&first=1&order=new&skip=" + skip, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String str = new String(bytes);
                MyProgressDialog.dialogHide();
                AndroidBZModel model = GsonUtil.buildGson().fromJson(str, AndroidBZModel.class);
                if (model == null) {
                    return;
                }
                List<AndroidBZModel.ResBean.VerticalBean> list = model.getRes().getVertical();
                if (list == null) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                    return;
                }
                // Collections.shuffle reorders the received list in place before addAll adds its
                // items to moredata.
                Collections.shuffle(list);
                moredata.addAll(list);
                myAdapter.notifyDataSetChanged();


            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();

            }
        });
    }

    /**
     * Needs view to be inflated already. It wires the pull-to-refresh listener, the back button,
     * the grid with its adapter, the tap handler and the end-of-list scroll listener.
     */
    private void iniUI() {
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // Hides the app bar section of the shared fragment_android layout.
        view.findViewById(R.id.appbar_layout).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tool_bar_title)).setText("壁纸大全");

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.gride);

        // Three vertical columns whose items can differ in height, which is why the end-of-list
        // check below must look at every column.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);


        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter is given moredata; every append to that list in the request callbacks is
        // followed by notifyDataSetChanged.
        myAdapter = new AndroidPicAdapter(getActivity(), moredata);
        recyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new AndroidPicAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

                // Rebuilds the address list from all loaded items on each tap so its indexes match
                // the adapter position; tapping the fifth item opens the pager at index 4 of the
                // same order.
                ArrayList<String> imageUrls = new ArrayList<>();
                for (int i = 0; i < moredata.size(); i++) {
                    imageUrls.add(moredata.get(i).getWp());
                }

                PictureConfig config = new PictureConfig.Builder()
                        .setListData(imageUrls)//图片地址
                        .setPosition(position)//图片下标（从第position张图片开始浏览）
                        .setDownloadPath(getString(R.string.app_name))//图片下载保存路径
                        .setIsShowNumber(true)//是否显示数字下标
                        .needDownload(true)//是否支持下载
                        .setPlacrHolder(R.mipmap.empty)
                        .build();
                ImagePagerActivity.startActivity(getActivity(), config);

            }
        });
        //设置滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {


            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checks only when scrolling stops, so one fling triggers at most one check
                // instead of one per scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //通过布局管理器获取最后一个显示的item的位置
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Stays -1 if the layout manager is none of the three types, which equals
                    // itemCount - 1 only for an empty list.
                    int lastVisibleItemPosition = -1;
                    // GridLayoutManager is tested before LinearLayoutManager because it extends
                    // it; the StaggeredGridLayoutManager set in iniUI reaches only the last
                    // branch.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        // Each column reports its own last visible position and the largest is the
                        // last item shown; columns at 27, 29 and 28 give 29, which matches
                        // itemCount - 1 when 30 items are loaded.
                        lastVisibleItemPosition = findMax(lastPositions);
                    }


                    //最后一个可见的item，位置等于 总条数-1
                    if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {

                        // pager starts at 0, so the first load-more sends skip=30, the next
                        // skip=60, and so on. It advances on every idle at the end, whether or not
                        // the request succeeds.
                        pager = pager + 30;

                        MoreData1(pager);
                        // Stops any pull-to-refresh spinner right away; the request keeps running
                        // in the background.
                        srlForum.setRefreshing(false);

                    }
                }
            }
        });

    }

    /**
     * Returns the largest entry; the array must hold at least one element, which the span count of
     * 3 ensures here.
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
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top is handled: it reports that the data is current and stops the
        // spinner without fetching anything.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(), "已是最新数据~");
            srlForum.setRefreshing(false);

        }
    }
}
