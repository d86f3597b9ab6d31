/*
 * Shows one wallpaper category as a three-column grid, fetching 30 vertical images per request and
 * appending each batch to the moredata list that the adapter is given. onCreateView builds the
 * view once and loads the first batch with MoreData. A scroll listener asks MoreData1 for the next
 * batch whenever the last item is visible once scrolling stops, advancing pager by 30 each time.
 * After the first batch succeeds, native express ads may be requested; onADLoaded slots them into
 * the adapter at fixed intervals and records each ad's position in mAdViewPositionMap so
 * onADClosed can remove it again.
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

public class AndroidZXFragmentNative extends Fragment implements NativeExpressAD.NativeExpressADListener {
    private View view;
    private RecyclerView mRecyclerView;
    private static final String TAG = "原生";
    /**
     * Parsed once, when the class is initialized, from the splash configuration; it is the count
     * passed to loadAD.
     */
    public static final int AD_COUNT = Integer.parseInt(SplashModle.getSplashModle().getNativeadnum());// 展示的广告条数
    public static int FIRST_AD_POSITION = 0;
    /**
     * With these values onADLoaded places ads at adapter positions 0, 15, 30 and so on.
     */
    public static int ITEMS_PER_AD = 15;
    private List<NativeExpressADView> mAdViewList;
    private NativeExpressAD mADManager;
    /**
     * Filled in onADLoaded and read in onADClosed to find where a closed ad sits; the same map is
     * handed to the adapter.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();
    public AndroidPicNative mAdapter;
    String position;
    LayoutInflater inflater;
    /**
     * Skip offset of the most recently requested page: 0 is the first page and each later page
     * adds 30.
     */
    int pager = 0;
    String url = "http://service.picasso.adesk.com/v1/vertical/category/";
    String moreurl = "http://service.picasso.adesk.com/v1/vertical/category/";
    /**
     * Every fetched batch is appended here, and the click handler indexes into this list.
     */
    List<AndroidBZModel.ResBean.VerticalBean> moredata = new ArrayList<>();

    /**
     * Stores the category id under "position" in the arguments so onCreateView can read it back,
     * including when the system recreates the fragment.
     */
    public static final AndroidZXFragmentNative newInstance(String position) {

        AndroidZXFragmentNative fragment = new AndroidZXFragmentNative();
        Bundle bundle = new Bundle();
        bundle.putString("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        position = getArguments().getString("position");
        // The inflated view is kept in a field, so when the view is created again the existing
        // grid, data and listeners are reused and the first page is not fetched again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_artical1, container, false);
            iniUI();
            // The request is asynchronous, so its success handler runs only after mAdapter has
            // been assigned on the next line.
            MoreData(pager);
            mAdapter = new AndroidPicNative(getActivity(), moredata, mAdViewPositionMap, moredata);
            mAdapter.setCustomAdapter1(mAdapter);
            mRecyclerView.setAdapter(mAdapter);
            // 监听
            mAdapter.setOnItemClickLitener(new ForumAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Opens PicActivity with the getWp value of the item at the clicked position.
                    PicActivity.StartActivity(getActivity(), moredata.get(position).getWp());
                }
            });
            // 监听数据
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // The end of the list is checked only when scrolling comes to rest, not on
                    // every scroll step.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                        int lastItemvisible = -1;
                        if (manager instanceof GridLayoutManager) {
                            GridLayoutManager gridManager = ((GridLayoutManager) manager);
                            lastItemvisible = gridManager.findLastVisibleItemPosition();
                        } else if (manager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearManager = (LinearLayoutManager) manager;

                            lastItemvisible = linearManager.findLastVisibleItemPosition();

                        } else if (manager instanceof StaggeredGridLayoutManager) {
                            // A staggered layout reports one last visible position per span, so
                            // the largest of them is taken as the last visible item.
                            StaggeredGridLayoutManager staggeredManager = ((StaggeredGridLayoutManager) manager);
                            int[] lastPositions = new int[staggeredManager.getSpanCount()];
                            staggeredManager.findLastVisibleItemPositions(lastPositions);
                            lastItemvisible = findMax(lastPositions);
                        }
                        // Example: with 60 items loaded, reaching position 59 raises pager from 30
                        // to 60 and requests skip=60.
                        if (lastItemvisible == recyclerView.getLayoutManager().getItemCount() - 1) {
                            int page = pager + 30;
                            pager = page;
                            MoreData1(page);
                        }
                    }
                }
            });
        }
        return view;
    }

    /**
     * Returns the largest entry; the array holds one entry per span and is indexed from its first
     * element.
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
        // The list stays null until ads have loaded, so nothing is released when none arrived.
        if (mAdViewList != null) {
            for (NativeExpressADView ad : mAdViewList) {
                ad.destroy();
            }
        }
        super.onDestroy();
    }

    private void initNativeExpressAD() {
        // Requests ads sized 120 by 180 under the ad id from the splash configuration; results
        // come back through onADLoaded or onNoAD on this fragment.
        ADSize adSize = new ADSize(120, 180);
        mADManager = new NativeExpressAD(getActivity(), adSize, SplashModle.getSplashModle().getNativedtnrQ(), this);
        mADManager.loadAD(AD_COUNT);
    }

    /****
     * 第一页
     */

    private void MoreData(int page) {
        // When TimeControlUtils.isSetWifiProxy returns true, a network error toast is shown and no
        // request is sent.
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        MyProgressDialog.dialogShow(getActivity());
        // The first page has no skip parameter and asks for 30 items in newest-first order.
        AsyncHttpClientUtil.getInstance().get(url + position + "/vertical?limit=30&adult=false&first=1&order=new",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        String content = new String(bytes);
                        // The dialog is hidden before parsing so it also closes when one of the
                        // early returns below is taken.
                        MyProgressDialog.dialogHide();
                        AndroidBZModel model = GsonUtil.buildGson().fromJson(content, AndroidBZModel.class);
                        if (model == null) {
                            return;
                        }
                        List<AndroidBZModel.ResBean.VerticalBean> verticalBeans = model.getRes().getVertical();
                        if (verticalBeans == null) {
                            ToastUtil.toastShow(getActivity(), "暂无数据");
                            return;
                        }
                        moredata.addAll(verticalBeans);
                        // Ads are requested only when cancelad is not set, getOpen returns true
                        // and the configured closenativead text contains the lower-cased device
                        // brand.
                        if (!SharedPreUtils.getBoolean("cancelad")) {
                            if (TimeControlUtils.getOpen() && SplashModle.getSplashModle().getClosenativead().contains(SplashActivity.getDeviceBrand().toLowerCase())) {
                                //配置获取的是关闭去掉广告才会执行
                                initNativeExpressAD();
                            }
                        }
                        // Redraws the grid with the appended items; ads, if requested, are added
                        // later in onADLoaded.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        MyProgressDialog.dialogHide();
                    }
                });
    }

    /****
     * 之后页
     */

    private void MoreData1(int hasmore) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            // Undoes the advance made by the scroll listener so the same page is asked for on the
            // next scroll to the end; if pager has already moved past this page it is left alone.
            // Example: a request for 30 failing here sets pager back to 0.
            if (pager == hasmore) {
                pager = hasmore - 30;
            }
            return;
        }
        MyProgressDialog.dialogShow(getActivity());
        // Later pages add skip with the offset computed by the scroll listener.
        AsyncHttpClientUtil.getInstance().get(moreurl + position + "/vertical?limit=30&adult=false&first=1&order=new&skip=" + hasmore, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String content = new String(bytes);
                MyProgressDialog.dialogHide();
                AndroidBZModel model = GsonUtil.buildGson().fromJson(content, AndroidBZModel.class);
                if (model == null) {
                    return;
                }
                List<AndroidBZModel.ResBean.VerticalBean> verticalBeans = model.getRes().getVertical();
                if (verticalBeans == null) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                    return;
                }
                // Each later page is shuffled before it is appended, while the first page keeps
                // the server's order.
                Collections.shuffle(verticalBeans);
                moredata.addAll(verticalBeans);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                if (pager == hasmore) {
                    pager = hasmore - 30;
                }
            }
        });
    }

    private void iniUI() {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.listview);
        // Three columns; the scroll listener's GridLayoutManager branch handles this layout.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The app bar inside the shared layout is hidden for this screen.
        view.findViewById(R.id.appbar_layout).setVisibility(View.GONE);
    }

    @Override
    public void onNoAD(AdError error) {
        Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.e(TAG, "onADLoaded: " + adList.size());
        // Kept so that onDestroy can destroy every returned ad view.
        mAdViewList = adList;
        for (int i = 0; i < mAdViewList.size(); i++) {
            // Example: with 30 items and 3 ads the positions are 0, 15 and 30; 30 is not below the
            // size, so the third ad is not placed or mapped but still gets the download listener
            // below.
            int position1 = FIRST_AD_POSITION + ITEMS_PER_AD * i;
            if (position1 < moredata.size()) {
                mAdViewPositionMap.put(mAdViewList.get(i), position1);
                mAdapter.addADViewToPosition(position1, mAdViewList.get(i));
            }
            // The custom download confirmation is attached only when DownloadConfirmHelper enables
            // it.
            if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                mAdViewList.get(i).setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
            }
        }
        // One refresh after all placements, rather than one per ad.
        mAdapter.notifyDataSetChanged();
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
        if (mAdapter != null) {
            // Looks up the position recorded for this ad in onADLoaded so the adapter can remove
            // it from that slot.
            int removedPosition = mAdViewPositionMap.get(adView);
            mAdapter.removeADView(removedPosition, adView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.e(TAG, "onADLeftApplication: " + adView.toString());
    }
}
