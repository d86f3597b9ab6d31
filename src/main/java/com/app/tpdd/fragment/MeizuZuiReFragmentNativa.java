/*
 * Shows the same paged wallpaper grid with native express ads mixed into the list. After each page
 * arrives, mPageStart records where that page begins in moredata. A fresh ad request is then made,
 * unless the "cancelad" preference is set or TimeControlUtils.getOpen() is false. When ads come
 * back, onADLoaded computes their positions inside that page, records them in mAdViewPositionMap
 * (a map the adapter also holds) and hands each ad to the adapter. Closing an ad looks up its
 * position in the same map to remove it, and onDestroy destroys every ad view received.
 */
package com.app.tpdd.fragment;

import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.activity.SearchMeizuActivity;
import com.app.tpdd.adapter.ForumAdapter;
import com.app.tpdd.adapter.MeizuPicNative;
import com.app.tpdd.modle.MZPicModle;
import com.app.tpdd.modle.SplashModle;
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
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeizuZuiReFragmentNativa extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
    /**
     * Query string appended after the collection segment. Its max=30 matches the step of 30 added
     * to the offset on each load-more.
     */
    String moreurl1 = "?os=2&mzos=2&screen_size=10x10&language=zh-CN&locale=cn&country=&imei=8686&sn=JY&device_model=M&firmware=2Y&v=5&vc=2&net=wifi&max=30";
    String moreurl = "http://api-theme.meizu.com/wallpapers/public/collection/detail/";
    /**
     * Page data, passed to the adapter as both of its list arguments. It grows by one page per
     * successful reply, and ad positions and item clicks index into it directly.
     */
    List<MZPicModle.ValueBean.DataBean> moredata = new ArrayList<>();
    private MeizuPicNative myAdapter;
    private View view;
    LayoutInflater inflater;

    public MeizuZuiReFragmentNativa() {
    }

    String position;

    /**
     * Stores the name under "position". onCreateView reads it back, so the fragment must be
     * created here rather than with the bare constructor.
     */
    public static final MeizuZuiReFragmentNativa newInstance(String name) {
        MeizuZuiReFragmentNativa f = new MeizuZuiReFragmentNativa();
        Bundle bdl = new Bundle();
        bdl.putString("position", name);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        position = getArguments().getString("position");
        // Inflation, UI wiring and the first request happen once per fragment instance. A
        // recreated view reuses the cached one together with its data.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_meizu, container, false);
            iniUI();
            MoreData(pager);
        }
        return view;
    }

    SwipyRefreshLayout srlForum;
    /**
     * This is the offset sent as "start": 0 at first, then 30, 60, ... with each load-more.
     */
    int pager = 0;
    /**
     * Set before each request and cleared first thing in both callbacks, even when the reply is
     * then dropped. This lets the scroll listener ask again after any answer.
     */
    boolean loading;

    /**
     * The parameter is the offset to request and shadows the field. The field advances only when a
     * page with data arrives, so after a failure or an empty reply the next scroll to the end
     * retries the same offset.
     */
    private void MoreData(int pager) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        MyProgressDialog.dialogShow(getActivity());
        loading = true;
        final int start = pager;

        // Example: with position "abc" and pager 30, this requests moreurl + "abc" + moreurl1 +
        // "&start=30".
        AsyncHttpClientUtil.getInstance().get(moreurl + position + moreurl1 + "&start=" + pager, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                loading = false;
                String res = new String(response);
                MyProgressDialog.dialogHide();
                // A reply that arrives after the screen has gone is dropped.
                if (getActivity() == null) {
                    return;
                }
                // A null value or a null data list each only show a toast. The list, the offset
                // and the ads are all left unchanged.
                MZPicModle modle = GsonUtil.buildGson().fromJson(res, MZPicModle.class);
                MZPicModle.ValueBean data = modle.getValue();
                if (data == null) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                } else {
                    List<MZPicModle.ValueBean.DataBean> datalist = data.getData();
                    if (datalist == null) {
                        ToastUtil.toastShow(getActivity(), "暂时没有您要的数据");
                    } else {
                        // Read before addAll, so it is the index where this page begins, and
                        // onADLoaded adds ad offsets to it. Example: if moredata holds 30 entries,
                        // the new page starts at 30 and its first ad goes to 30 + 2 = 32.
                        mPageStart = moredata.size();
                        moredata.addAll(datalist);
                        MeizuZuiReFragmentNativa.this.pager = start;
                        // A new ad request is made for each page that arrives while both
                        // conditions allow it. The adapter is refreshed either way.
                        if (!SharedPreUtils.getBoolean("cancelad") && TimeControlUtils.getOpen()) {
                            initNativeExpressAD();
                        }
                        myAdapter.notifyDataSetChanged();

                    }

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                loading = false;
                MyProgressDialog.dialogHide();
                ToastUtil.toastShow(getActivity(), "加载失败");
            }


        });

    }


    private void iniUI() {
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        view.findViewById(R.id.tool_bar).setVisibility(View.GONE);
        TextView tv = (TextView) view.findViewById(R.id.tool_bar_title);
        // The toolbar is hidden, and only the tv_share label is used, as a search button opening
        // SearchMeizuActivity.
        tv = (TextView) view.findViewById(R.id.tv_share);
        tv.setText("搜索");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchMeizuActivity.class));
            }
        });
        RecyclerView gride = (RecyclerView) view.findViewById(R.id.gride);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        gride.setLayoutManager(manager);

        // The adapter receives the shared position map, the same object onADLoaded fills and
        // onADClosed reads.
        myAdapter = new MeizuPicNative(getActivity(), moredata, mAdViewPositionMap, moredata);

        gride.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new ForumAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens a single picture, using the adapter position directly as an index into
                // moredata.
                PicActivity.StartActivity(getActivity(), moredata.get(position).getBig_pap_address());
            }
        });
        gride.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checks run only when scrolling comes to rest. GridLayoutManager is tested before
                // LinearLayoutManager since it extends it, and the staggered manager yields one
                // last position per column, reduced with findMax.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = -1;
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager)
                                .findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager)
                                .findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager
                                = (StaggeredGridLayoutManager) layoutManager;
                        int spanCount = staggeredGridLayoutManager.getSpanCount();
                        int[] lastPositions = new int[spanCount];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItemPosition = findMax(lastPositions);
                    }
                    // load the next page once the last item is visible
                    if (!loading && lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {

                        // Example: with the field at 30 and the last visible position equal to the
                        // item count minus one, this requests offset 60. The field itself becomes
                        // 60 only when that page arrives.
                        int pager = MeizuZuiReFragmentNativa.this.pager + 30;
                        MoreData(pager);
                        // Clears the swipe layout's refresh indicator. The request shows its own
                        // progress dialog.
                        srlForum.setRefreshing(false);
                    }
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // mAdViewList is null until a batch has loaded. Every loaded batch is destroyed here.
        if (mAdViewList != null) {
            for (NativeExpressADView view : mAllAdViews) {
                view.destroy();
            }
        }
        super.onDestroy();
    }

    /**
     * Replaced by a new loader on every initNativeExpressAD call, so it refers only to the latest
     * request.
     */
    private NativeExpressAD mADManager;
    /**
     * Both spacing values are static and not final, so any assignment elsewhere changes ad
     * placement for every instance of this fragment.
     */
    public static int FIRST_AD_POSITION = 2;// 第一个广告的位置
    public static int ITEMS_PER_AD = 16;// 每间隔16个条目插入一个广告
    private List<NativeExpressADView> mAdViewList;
    /**
     * Every ad view received across all batches, kept so onDestroy can destroy each one.
     * mAdViewList points only at the latest batch.
     */
    private List<NativeExpressADView> mAllAdViews = new ArrayList<>();
    /**
     * Index in moredata where the most recent page begins. Ads are placed against whatever value
     * it holds when they arrive, so a batch that returns after a later page has loaded is
     * positioned within that later page.
     */
    private int mPageStart = 0;
    /**
     * Maps each placed ad view to its list position. It is filled in onADLoaded, read in
     * onADClosed and shared with the adapter. Ads whose position falls past the end of the list
     * never enter it.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();
    /**
     * Read once, when the class is initialised, from the splash model's string. Integer.parseInt
     * throws NumberFormatException if that string is not a decimal integer, which would make class
     * initialisation fail.
     */
    public static final int AD_COUNT = Integer.parseInt(SplashModle.getSplashModle().getNativeadnum());// 加载广告的数量
    /**
     * Builds a new ad loader for the current page and asks for AD_COUNT ads. Results arrive
     * through the listener below, which places them relative to mPageStart.
     */
    private void initNativeExpressAD() {
        // 设置广告大小
        ADSize adSize = new ADSize(120, 180);
        // 初始化广告
        mADManager = new NativeExpressAD(getActivity(), adSize, SplashModle.getSplashModle().getNativedtnrQ(), new NativeExpressAD.NativeExpressADListener() {
            private final String TAG = "原生";

            @Override
            public void onNoAD(AdError error) {
                Log.e(TAG,
                        String.format("onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                Log.e(TAG, "onADLoaded: " + adList.size());

                // This replaces the reference to any earlier batch, which stays in mAllAdViews.
                mAdViewList = adList;
                mAllAdViews.addAll(adList);

                for (int i = 0; i < mAdViewList.size(); i++) {

                    // Positions count from the start of the latest page. Example: i = 0, 1, 2 gives
                    // positions 2, 18, 34 of a 30-item page; only the first two ads are placed, and
                    // the third stays out of the map.
                    int position = mPageStart + FIRST_AD_POSITION + ITEMS_PER_AD * i;

                    // Only positions inside the current list are used. An ad beyond the end is
                    // neither mapped nor shown, but it remains in mAllAdViews and is destroyed in
                    // onDestroy.
                    if (position < moredata.size()) {
                        mAdViewPositionMap.put(mAdViewList.get(i), position);
                        myAdapter.addADViewToPosition(position, mAdViewList.get(i));
                    }

                    // When the helper's flag is on, every ad in the batch, placed or not, gets the
                    // shared download-confirmation listener.
                    if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                        mAdViewList.get(i).setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }
                }
                // One full refresh after the whole batch has been handed to the adapter.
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
                // 将广告View从列表中移除
                if (myAdapter != null) {
                    // The position is the one recorded for this ad in onADLoaded.
                    int position = mAdViewPositionMap.get(adView);
                    myAdapter.removeADView(position, adView);
                }

            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                Log.e(TAG, "onADLeftApplication: " + adView.toString());
            }
        });
        // Starts the asynchronous request. Nothing is placed until onADLoaded runs.
        mADManager.loadAD(AD_COUNT);
    }

    /**
     * Returns the largest of the per-column last visible positions. It needs a non-empty array,
     * which the three-column grid always supplies.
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

        // A pull from the top shows a toast and stops the spinner. A pull from the bottom only
        // stops it, because further pages load from the scroll listener.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(), "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            srlForum.setRefreshing(false);
        }
    }


}
