/*
 * Shows a three-column grid of vertical wallpapers fetched page by page over HTTP, with native
 * express ads placed among the items. onCreateView inflates the layout once and builds the grid.
 * It then requests the first page through MoreData and adds a scroll listener that calls MoreData1
 * for the next page whenever the last item comes to rest in view. Both loaders append to the
 * shared moredata list behind the adapter and then refresh it. Ads may be requested only after the
 * first page arrives. onADLoaded records each ad view's slot in mAdViewPositionMap, and onADClosed
 * reads that map to remove the ad.
 */
package com.app.tpdd.androidbizhi;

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
import java.util.HashMap;
import java.util.List;

/**
 * The fragment passes itself as the ad listener in initNativeExpressAD, so all ad load, render and
 * close callbacks below run on this instance.
 */
public class AndroidZuiXinFragment extends Fragment implements NativeExpressAD.NativeExpressADListener {
    LayoutInflater inflater;
    private static final String TAG = "原生";

    private RecyclerView mRecyclerView;

    public AndroidPicNative mAdapter;


    private NativeExpressAD mADManager;
    private List<NativeExpressADView> mAdViewList;

    View view;
    /**
     * Maps each placed ad view to the adapter position it was inserted at. onADLoaded fills it,
     * onADClosed reads it, and the adapter receives the same map in its constructor.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();

    /**
     * Read from the splash configuration once, when this class is first initialized, and parsed as
     * a decimal integer. It is the number of ads requested in initNativeExpressAD.
     */
    public static final int AD_COUNT = Integer.parseInt(SplashModle.getSplashModle().getNativeadnum());

    /**
     * Slots follow FIRST_AD_POSITION + ITEMS_PER_AD * i, so with 1 and 5 the ads go to positions
     * 1, 6, 11, 16 and so on.
     */
    public static int FIRST_AD_POSITION = 1;// 第一条广告的位置
    public static int ITEMS_PER_AD = 5;// 每间隔多少条显示一条广告


    /**
     * This is the paging offset. The first load sends 0 as the "first" value. Each later page
     * that arrives adds 30, so later requests send skip 30, then 60.
     */
    int pager = 0;
    /**
     * Used by MoreData1 for later pages. The offset is appended after skip= while first stays 0.
     */
    String moreurl = "http://service.picasso.adesk.com/v1/vertical/vertical?limit=30&adult=false&first=0&order=new&skip=";

    /**
     * Used by MoreData for the first page. The offset is appended after first=, and the order
     * parameter follows it.
     */
    String url = "http://service.picasso.adesk.com/v1/vertical/vertical?limit=30&adult=false&first=";

    /**
     * The list behind the grid. Both loaders append to it, onADLoaded compares ad slots against
     * its size, and item clicks index into it.
     */
    List<AndroidBZModel.ResBean.VerticalBean> moredata = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The view is built only once and kept in the field. A later onCreateView call returns the
        // same view without reloading data or adding a second scroll listener.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_android_zuixin_zuire, container, false);
            iniUI();
            // The request is asynchronous. Its callback uses mAdapter, which the next line creates
            // before the response handler can run.
            MoreData(pager);
            // moredata is passed for both list arguments. Later pages are appended through that
            // same reference, followed by notifyDataSetChanged.
            mAdapter = new AndroidPicNative(getActivity(), moredata, mAdViewPositionMap, moredata);
            mAdapter.setCustomAdapter1(mAdapter);
            mRecyclerView.setAdapter(mAdapter);

            mAdapter.setOnItemClickLitener(new ForumAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The click position is used directly as an index into moredata to get the
                    // image URL opened in PicActivity.
                    PicActivity.StartActivity(getActivity(), moredata.get(position).getImg());
                }

            });
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                }

                //已经停止滚动
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Checking only once scrolling has settled means at most one request per stop,
                    // rather than one per scroll frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //0 SCROLL_STATE_IDLE; 1 SCROLL_STATE_DRAGGING; 2 SCROLL_STATE_SETTLING
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        int lastVisibleItem = -1;
                        //先判断layoutmanger属于什么，然后强转，才能调用findLastVisibleItemPosition
                        if (layoutManager instanceof GridLayoutManager) {
                            lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                        } else if (layoutManager instanceof LinearLayoutManager) {
                            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            //每一列各有一个最后可见位置，取其中最大的
                            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
                            int[] lastvisiblepositions = new int[manager.getSpanCount()];
                            manager.findLastVisibleItemPositions(lastvisiblepositions);
                            lastVisibleItem = findMax(lastvisiblepositions);
                        }

                        //滚动到最后一项时加载下一页
                        if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                            // pager advances only when MoreData1 appends a batch, so a refused or
                            // failed request leaves the next scroll asking for the same offset.
                            int p = pager + 30;
                            // Example: with 30 items loaded and pager at 0, coming to rest on
                            // index 29 (item count 30 minus 1) requests offset 30. After that page
                            // is appended, pager becomes 30, and the next stop at the end requests
                            // 60.
                            MoreData1(p);

                        }
                    }
                }
            });
        }
        return view;
    }


    /**
     * Fetches the page at the given offset. The items are appended, and the offset is stored in
     * the pager field, only when the body is non-empty and both res and vertical are non-null.
     */
    private void MoreData1(final int pager) {
        // When isSetWifiProxy returns true, only a toast is shown and no request is sent, so pager
        // keeps its old value.
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;

        }
        // The dialog is hidden at the start of onSuccess and in onFailure, so both outcomes close
        // it.
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(moreurl + pager, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // new String(byte[]) decodes the body with the platform default charset. An empty
                // body skips parsing and leaves the list unchanged.
                String s = new String(responseBody);
                MyProgressDialog.dialogHide();
                if (!s.isEmpty()) {
                    AndroidBZModel AndroidBZModel = GsonUtil.buildGson().fromJson(s, com.app.tpdd.androidbizhi.modle.AndroidBZModel.class);
                    AndroidBZModel.ResBean res = AndroidBZModel.getRes();
                    if (res == null) {
                        ToastUtil.toastShow(getActivity(), "暂无数据");
                        return;
                    }
                    List<AndroidBZModel.ResBean.VerticalBean> vertical = res.getVertical();
                    if (vertical == null) {
                        ToastUtil.toastShow(getActivity(), "暂无数据");
                        return;
                    }
                    moredata.addAll(vertical);
                    // The parameter shadows the field, so the qualified name is needed to store
                    // it. If the field stays unchanged, the next page request sends the old offset
                    // again.
                    AndroidZuiXinFragment.this.pager = pager;
                    mAdapter.notifyDataSetChanged();

                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
            }
        });

    }


    //找寻最大值函数
    private int findMax(int[] lastPositions) {
        // Expects a non-empty array. A StaggeredGridLayoutManager always reports at least one
        // span. Example: {7, 9, 8} starts at 7 and returns 9.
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
        // mAdViewList is null until onADLoaded runs, for example when ads were never requested or
        // none were returned.
        if (mAdViewList != null) {
            for (NativeExpressADView view : mAdViewList) {
                view.destroy();
            }
        }
        super.onDestroy();
    }

    /**
     * Requests AD_COUNT ads sized 120 by 180 for the placement id in the splash config. Results
     * come back to this fragment through onADLoaded or onNoAD.
     */
    private void initNativeExpressAD() {
        int w = 120;
        int h = 180;
        ADSize mADSize = new ADSize(w, h);
        mADManager = new NativeExpressAD(getActivity(), mADSize, SplashModle.getSplashModle().getNativedtnrQ(), this);
        mADManager.loadAD(AD_COUNT);//加载广告
    }


    /**
     * Loads the first page. Unlike MoreData1, it leaves pager untouched, because the first offset
     * is the field's starting value. It is also the only place that starts an ad request.
     */
    private void MoreData(int pager) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;

        }
        MyProgressDialog.dialogShow(getActivity());
        // With pager at 0 the query ends in first=0&order=new.
        AsyncHttpClientUtil.getInstance().get(url + pager + "&order=new", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                MyProgressDialog.dialogHide();

                AndroidBZModel AndroidBZModel = GsonUtil.buildGson().fromJson(s, com.app.tpdd.androidbizhi.modle.AndroidBZModel.class);
                if (AndroidBZModel == null) {
                    return;
                }
                AndroidBZModel.ResBean res = AndroidBZModel.getRes();
                if (res == null) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                    return;
                }
                List<AndroidBZModel.ResBean.VerticalBean> vertical = res.getVertical();
                if (vertical == null) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                    return;
                }
                moredata.addAll(vertical);
                // Ads are requested only when the "cancelad" preference is false,
                // TimeControlUtils.getOpen() is true and the closenativead config contains the
                // lowercased device brand. This comes after addAll because onADLoaded places ads
                // only at positions below moredata.size().
                if (!SharedPreUtils.getBoolean("cancelad") && TimeControlUtils.getOpen()) {
                    if (SplashModle.getSplashModle().getClosenativead().contains(SplashActivity.getDeviceBrand().toLowerCase())) {


                        //开启广告
                        initNativeExpressAD();

                    }
                }

                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
            }
        });

    }

    private void iniUI() {

        // The grid uses three columns, which the scroll listener's GridLayoutManager branch
        // depends on.
        mRecyclerView = view.findViewById(R.id.listview);
        TextView toolbarTitle = view.findViewById(R.id.tool_bar_title);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        GridLayoutManager layoutManager3 = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(layoutManager3);

    }

    @Override
    public void onNoAD(AdError adError) {
        // When no ad is returned the grid simply stays without ads. Only a log line is written.
        Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.e(TAG, "onADLoaded: " + list.size());
        // Keeps the whole returned list so onDestroy can destroy every ad view, including ones
        // that were never placed.
        mAdViewList = list;//保存
        for (int i = 0; i < mAdViewList.size(); i++) {
            // Example: for i = 0, 1 and 2 the slots are 1, 6 and 11.
            int postion = FIRST_AD_POSITION + ITEMS_PER_AD * i;//获取广告索引
            // With 30 items and 10 ads, i = 0 to 5 give slots up to 26. Slots 31 and above are
            // skipped, and later pages do not place them.
            if (postion < moredata.size()) {
                mAdViewPositionMap.put(mAdViewList.get(i), postion); // 放入字典
                mAdapter.addADViewToPosition(postion, mAdViewList.get(i));
            }
            if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                // The download confirm listener is set on every returned ad, whether or not it was
                // placed.
                mAdViewList.get(i).setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
            }
        }
        // A single refresh after the loop shows all inserted ads together.
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        // The render, exposure, click and left-application callbacks only log.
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
        if (mAdapter != null) {
            // Uses the position recorded for this ad view in onADLoaded to remove it from the
            // adapter.
            int position = mAdViewPositionMap.get(nativeExpressADView);
            mAdapter.removeADView(position, nativeExpressADView);
        }

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.e(TAG, "onADLeftApplication: " + nativeExpressADView.toString());
    }


}
