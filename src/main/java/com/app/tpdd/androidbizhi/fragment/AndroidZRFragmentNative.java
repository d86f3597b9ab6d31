/*
 * Shows one wallpaper category as a three-column grid that grows page by page, and can mix native
 * template ads into each new page. onCreateView inflates the view once, loads the first 30 items
 * with MoreData, and adds a scroll listener. When scrolling stops with the last item visible, that
 * listener calls MoreData1 with a skip that grows by 30. MoreData1 appends a shuffled page,
 * records where that page starts in mPageStart and may ask for AD_COUNT ads; onADLoaded then
 * places those ads by offset from mPageStart. moredata is shared by both loaders, the click
 * handler and the adapter, while mAdViewPositionMap links each placed ad view to its slot so
 * onADClosed can remove it.
 */
package com.app.tpdd.androidbizhi.fragment;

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
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.adapter.ForumAdapter;
import com.app.tpdd.androidbizhi.adapter.AndroidPicNative;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own ad listener, so every ad callback below works on this fragment's list and
 * adapter.
 */
public class AndroidZRFragmentNative extends Fragment implements NativeExpressAD.NativeExpressADListener {

    LayoutInflater inflater;
    private View view;
    private RecyclerView mRecyclerView;
    /**
     * Category id from the arguments, inserted into both request URLs just before /vertical.
     */
    private String position;

    private LinearLayoutManager mLinearLayoutManager;

    private NativeExpressAD mADManager;
    /**
     * Holds only the latest batch given to onADLoaded; mAllAdViews keeps every batch so onDestroy
     * can release all of them.
     */
    private List<NativeExpressADView> mAdViewList;
    private List<NativeExpressADView> mAllAdViews = new ArrayList<>();
    /**
     * Index in moredata where the most recent MoreData1 page begins; ad slots are counted from
     * here.
     */
    private int mPageStart = 0;
    /**
     * Read once when the class is loaded, from a string in the splash config; a non-numeric value
     * makes Integer.parseInt throw at that moment.
     */
    public static final int AD_COUNT = Integer.parseInt(SplashModle.getSplashModle().getNativeadnum());
    public AndroidPicNative mAdapter;

    //起始广告位置索引（从哪一个位置开始插入广告），以及每隔多少条数据插入一条广告
    public static int FIRST_AD_POSITION = 2;
    /**
     * With FIRST_AD_POSITION 2 and ITEMS_PER_AD 10, a page that starts at index 30 gets ads at 32,
     * 42 and 52.
     */
    public static int ITEMS_PER_AD = 10;
    private static final String TAG = "原生";
    /**
     * 保存“原生模板广告的View”及其“在列表中的位置”的对应关系
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();

    /**
     * Carries the category in the argument bundle, which the system restores when it recreates the
     * fragment, unlike plain constructor fields.
     */
    public static final AndroidZRFragmentNative newInstance(String position) {
        AndroidZRFragmentNative m = new AndroidZRFragmentNative();
        Bundle bundle = new Bundle();
        bundle.putString("position", position);
        m.setArguments(bundle);
        return m;
    }

    /**
     * Skip offset of the last requested page; 0 means only the first page has been asked for.
     */
    int pager = 0;
    String url = "http://service.picasso.adesk.com/v1/vertical/category/";
    String moreurl = "http://service.picasso.adesk.com/v1/vertical/category/";
    /**
     * Loaders only append to this list and never replace it, then call notifyDataSetChanged so the
     * adapter shows the new items.
     */
    List<AndroidBZModel.ResBean.VerticalBean> moredata = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Read on every call, even when the cached view below is reused.
        position = getArguments().getString("position");
        // The view is built once and kept in a field, so later onCreateView calls return the same
        // view, list and adapter without loading again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_artical1, container, false);
            iniUI();
            // MoreData only starts the request; its callbacks use mAdapter, which is assigned on
            // the next line.
            MoreData(pager);
            mAdapter = new AndroidPicNative(getActivity(), moredata, mAdViewPositionMap, moredata);
            mAdapter.setCustomAdapter1(mAdapter);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickLitener(new ForumAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    PicActivity.StartActivity(getActivity(), moredata.get(position).getWp());
                }
            });
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {


                }

                //RecyclerView 滑动的时候执行到 SCROLL_STATE_SETTLING 这个状态
                //当RecyclerView停止滑动的时候执行到 SCROLL_STATE_IDLE 这个状态
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Acts only once scrolling has come to rest, so a fling past the bottom
                    // triggers at most one load per stop.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE){
                        //获取列表最后一个可见条目的位置
                        int lastVisibleItemPosition=-1;
                        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                        // The grid check must come before the linear one because GridLayoutManager
                        // extends LinearLayoutManager; iniUI installs a grid, so this is the
                        // branch taken.
                        if (manager instanceof GridLayoutManager){
                            lastVisibleItemPosition = ((GridLayoutManager) manager).findLastVisibleItemPosition();
                        }else if (manager instanceof LinearLayoutManager){
                            lastVisibleItemPosition= ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                        }else if (manager instanceof StaggeredGridLayoutManager){
                            // Staggered layouts report one last position per span; the largest of
                            // them is the last visible item.
                            int[] lastPositions=new int[((StaggeredGridLayoutManager) manager).getSpanCount()];
                            ((StaggeredGridLayoutManager)manager).findLastVisibleItemPositions(lastPositions);
                            lastVisibleItemPosition = findMax(lastPositions);
                        }
                        //判断是否滑动到底部，到底部时加载下一页
                        if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount()-1){

                            // The step matches limit=30: the first scroll to the bottom asks for
                            // skip=30, the next for skip=60. pager advances when the request is
                            // sent and steps back if the request is refused or fails.
                            int pos=pager+30;
                            pager=pos;
                            MoreData1(pos);

                        }
                    }
                }
            });
        }
        return view;
    }
    /**
     * Returns the largest entry; it reads index 0 first, so it needs a non-empty array, which a
     * span count of at least one gives.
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
    public void onDestroy() {

        // The null check only tells whether any batch has loaded; the loop then destroys the views
        // of every batch held in mAllAdViews.
        if (mAdViewList != null) {
            for (NativeExpressADView view : mAllAdViews) {
                view.destroy();
            }
        }
        super.onDestroy();
    }

    private void initNativeExpressAD() {
        ADSize adSize = new ADSize(120, 180); //消息流模板广告

        // Each call builds a new manager, so each loaded page can request its own batch; results
        // arrive later through onADLoaded or onNoAD on this fragment.
        mADManager = new NativeExpressAD(getActivity(), adSize, SplashModle.getSplashModle().getNativedtnr(), this);
        mADManager.loadAD(AD_COUNT);

    }

    private void MoreData(int pos) {
        // When this check is true, a network-error toast shows, no request is sent and the list
        // stays as it is.
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        MyProgressDialog.dialogShow(getActivity());
        // First page: 30 items ordered by hot with no skip; later pages come from MoreData1,
        // ordered by new.
        AsyncHttpClientUtil.getInstance().get(url + position + "/vertical?limit=30&adult=false&first=1&order=hot", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                // The dialog is hidden before parsing, so it also closes when a null model or null
                // list below ends the handler with nothing added.
                MyProgressDialog.dialogHide();

                AndroidBZModel model = GsonUtil.buildGson().fromJson(json, AndroidBZModel.class);
                if (model == null) {
                    return;
                }
                List<AndroidBZModel.ResBean.VerticalBean> data = model.getRes().getVertical();
                if (data == null) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                    return;
                }
                moredata.addAll(data);

                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
            }
        });
    }

    /**
     * Loads the page at skip pos. On refusal or failure, pager steps back by 30 only if it still
     * equals pos, so a newer request started meanwhile keeps its value. Example: a failed skip=60
     * leaves pager at 30, and the next bottom scroll asks for 60 again.
     */
    private void MoreData1(final int pos) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            if (pager == pos) {
                pager = pos - 30;
            }
            return;
        }
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(moreurl + position + "/vertical?limit=30&adult=false&first=1&order=new&skip=" + pos, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                MyProgressDialog.dialogHide();

                AndroidBZModel model = GsonUtil.buildGson().fromJson(json, AndroidBZModel.class);
                if (model == null) {
                    return;
                }
                List<AndroidBZModel.ResBean.VerticalBean> data = model.getRes().getVertical();
                if (data == null) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                    return;
                }
                // Shuffles only the new page, so items already shown keep their order.
                Collections.shuffle(data);
                // Taken before the append, so it is the index of the new page's first item, which
                // onADLoaded uses as the base for ad slots.
                mPageStart = moredata.size();
                moredata.addAll(data);

                // Ads are requested only when the cancelad flag is off, the time gate is open and
                // the configured string contains the lowercased device brand; the first page from
                // MoreData never requests ads.
                if (!SharedPreUtils.getBoolean("cancelad")) {
                    if (TimeControlUtils.getOpen() && SplashModle.getSplashModle().getClosenativead().contains(SplashActivity.getDeviceBrand().toLowerCase())) {
                        initNativeExpressAD();
                    }
                }
                mAdapter.notifyDataSetChanged();


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                if (pager == pos) {
                    pager = pos - 30;
                }
            }
        });
    }

    private void iniUI() {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.listview);
        // Three columns; the scroll listener's GridLayoutManager branch relies on this manager.
        GridLayoutManager gm = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(gm);
        view.findViewById(R.id.appbar_layout).setVisibility(View.GONE);
    }
    @Override
    public void onNoAD(AdError adError) {
        // No ads for this page: only logged, and the list stays as loaded.
        Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.e(TAG, "onADLoaded: " + list.size());
        mAdViewList = list;
        // mAdViewList is replaced by each batch, while mAllAdViews keeps growing for onDestroy.
        mAllAdViews.addAll(list);

        //从FIRST_AD_POSITION开始，每ITEMS_PER_AD条数据插入一条广告
        for (int i = 0; i < mAdViewList.size(); i++) {
            // Slots are 2, 12, 22 and so on, counted from the start of the latest page. A view
            // whose slot is at or past moredata.size() is not placed but still gets the download
            // listener. Example: a 30-item page and 5 ads place three ads, at 2, 12 and 22 of it.
            int position = mPageStart + FIRST_AD_POSITION + ITEMS_PER_AD * i;
            if (position < moredata.size()) {
                mAdViewPositionMap.put(mAdViewList.get(i), position); // 把每个广告在列表中位置记录下来
                mAdapter.addADViewToPosition(position, mAdViewList.get(i));// 直接添加到列表中
            }

            // Every view in the batch gets the download confirm listener, whether it was placed or
            // not.
            if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                mAdViewList.get(i).setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
            }
        }
        // One refresh after all inserts in this batch.
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.e(TAG, "onRenderFail: " + nativeExpressADView.toString());
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.e(TAG, "onRenderSuccess: " + nativeExpressADView.toString());
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.e(TAG, "onADExposure: " + nativeExpressADView.toString());
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.e(TAG, "onADClicked: " + nativeExpressADView.toString());
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.e(TAG, "onADClosed: " + nativeExpressADView.toString());
        if (mAdapter != null) { // 广告关闭时从列表中移除
            // Uses the slot recorded in onADLoaded to tell the adapter which item to take out.
            int position = mAdViewPositionMap.get(nativeExpressADView);
            mAdapter.removeADView(position, nativeExpressADView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.e(TAG, "onADLeftApplication: " + nativeExpressADView.toString());

    }
}
