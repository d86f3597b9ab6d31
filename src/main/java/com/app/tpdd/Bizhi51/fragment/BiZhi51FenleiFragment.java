/*
 * Shows wallpaper categories in a three-column staggered grid, fetched from one endpoint and
 * optionally mixed with native express ads. onCreateView inflates the layout once, wires the grid
 * in iniUI, then calls MoreData, which parses the JSON body into moredata, shuffles it and
 * refreshes the adapter. After a non-empty load, ads are requested when the "cancelad" preference
 * is false and TimeControlUtils.getOpen() is true. onADLoaded inserts each ad at a computed
 * position and records it in mAdViewPositionMap, which onADClosed reads to remove it again.
 * Pull-to-refresh reloads only while the list is empty.
 */
package com.app.tpdd.Bizhi51.fragment;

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

import com.app.tpdd.Bizhi51.adapter.BiZhi51FenleiAdapter;
import com.app.tpdd.Bizhi51.model.Bizhi51FenleiModel;
import com.app.tpdd.R;
import com.app.tpdd.activity.SearchMeizuActivity;
import com.app.tpdd.adapter.ForumAdapter;
import com.app.tpdd.modle.SplashModle;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BiZhi51FenleiFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener, NativeExpressAD.NativeExpressADListener {
    /**
     * Cached across onCreateView calls so the grid and its data survive view recreation without a
     * new request.
     */
    private View view;
    private SwipyRefreshLayout srlForum;
    private BiZhi51FenleiAdapter myAdapter;
    private List<NativeExpressADView> mAdViewList;
    /**
     * Maps each placed ad view to the adapter position it was inserted at. The adapter receives
     * the same map, and onADClosed reads it to find the row to remove.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<>();
    String url = "http://api.wallpaper.example/w/showCatHome.do";
    /**
     * Backing list handed to the adapter, so rows appear by adding here and then calling
     * notifyDataSetChanged.
     */
    List<Bizhi51FenleiModel.BodyBean> moredata = new ArrayList<>();
    int pager = 0;
    /**
     * Set before a request and cleared in both callbacks, so a second call while one is in flight
     * returns without requesting.
     */
    boolean loading = false;
    String position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Only the first call inflates and loads. Later calls return the same view, so this path
        // fetches once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_51mn, container, false);
            iniUI();
            MoreData(pager);

        }
        return view;
    }

    /**
     * Requests the fixed url with no query parameters and appends the result rather than replacing
     * earlier rows.
     */
    private void MoreData(int pager) {
        // Returns before loading is set, so a blocked attempt leaves the flag clear and a later
        // refresh can retry.
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();

            return;
        }
        if (loading) {
            return;
        }
        loading = true;

        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                loading = false;
                Log.e(TAG, "onFailure: " + i, throwable);
                ToastUtil.toastShow(getActivity(), "当前网络异常！请检查网络！");
            }


            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                loading = false;

                // Decoded with the platform default charset.
                String json = new String(bytes);
                Bizhi51FenleiModel cssClassMeiZi = GsonUtil.buildGson().fromJson(json, Bizhi51FenleiModel.class);
                List<Bizhi51FenleiModel.BodyBean> cssClassMeiZi1 = cssClassMeiZi.getBody();
                // A missing or empty body shows the "no data" toast and leaves moredata and any
                // placed ads as they were.
                if (cssClassMeiZi1 == null || cssClassMeiZi1.isEmpty()) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");

                } else {
                    moredata.addAll(cssClassMeiZi1);
                    // Shuffles the whole list, so rows already shown are reordered on every append
                    // too.
                    Collections.shuffle(moredata);
                    myAdapter.notifyDataSetChanged();
                    if (!SharedPreUtils.getBoolean("cancelad")) {
                        if (TimeControlUtils.getOpen()) {
                            initNativeExpressAD();

                        }

                    }
                }

            }
        });
    }


    LayoutInflater inflater;


    private void iniUI() {
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        View viewById1 = view.findViewById(R.id.tool_bar);
        viewById1.setVisibility(View.GONE);
        TextView tv_title1 = (TextView) view.findViewById(R.id.tool_bar_title);

        TextView tv_share = (TextView) view.findViewById(R.id.tv_share);
        tv_share.setText("搜索");
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchMeizuActivity.class));
            }
        });


        RecyclerView gridView = (RecyclerView) view.findViewById(R.id.gride);
        // Three vertical columns. Items keep their own heights, so columns end at different
        // positions.
        StaggeredGridLayoutManager gridLayoutManager1 = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

        gridView.setLayoutManager(gridLayoutManager1);
        // moredata is passed for two parameters, so both refer to the one list this fragment
        // appends to.
        myAdapter = new BiZhi51FenleiAdapter(getActivity(), moredata, mAdViewPositionMap, moredata);

        gridView.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new ForumAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        // When scrolling stops, finds the last visible position. For a staggered layout each span
        // reports its own last position and findMax takes the largest, e.g. spans reporting [14,
        // 16, 15] give 16.
        gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItemPosition = 0;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // GridLayoutManager extends LinearLayoutManager, so it has to be tested first
                    // or the linear branch would take it.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();

                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItemPosition = findMax(lastPositions);
                    }

                    int itemCount = recyclerView.getLayoutManager().getItemCount();

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    /**
     * Ad i goes at FIRST_AD_POSITION + ITEMS_PER_AD * i, giving positions 2, 20, 38 and so on.
     */
    public static int ITEMS_PER_AD = 18; // 每间隔18个条目插入一条广告
    public static int FIRST_AD_POSITION = 2; // 第一条广告的位置

    /**
     * Scans from the first entry, so the array needs at least one element.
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

    private static final String TAG = "原生";
    private NativeExpressAD mADManager;
    public static final int AD_COUNT = 1;

    /**
     * Requests AD_COUNT ads, 120 by 180 dp, with the placement id from SplashModle. Results arrive
     * on this fragment through onADLoaded or onNoAD.
     */
    private void initNativeExpressAD() {
        ADSize adSize = new ADSize(120, 180); // 单位是dp
        mADManager = new NativeExpressAD(getActivity(), adSize, SplashModle.getSplashModle().getNativedtnr(), this);
        mADManager.loadAD(AD_COUNT);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Data is reloaded only while the list is still empty, such as after a failed load. The
        // indicator is stopped at once, and pulling from the top shows the "already latest" toast.
        if (moredata.isEmpty()) {
            // Reuses the loading guard in MoreData, so a pull during an ongoing request sends
            // nothing new.
            MoreData(pager);
        }
        // Both branches stop the indicator. Only a pull from the top adds the toast.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(), "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            srlForum.setRefreshing(false);
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> mAdViewList) {
        Log.e(TAG, "onADLoaded: " + mAdViewList.size());
        this.mAdViewList = mAdViewList;
        for (int i = 0; i < this.mAdViewList.size(); i++) {
            // With AD_COUNT of 1 only i = 0 runs, giving position 2. That ad is inserted only when
            // moredata holds more than two items: with 3 items, 2 < 3 inserts it, and with 2 items
            // it is skipped.
            int pos = FIRST_AD_POSITION + ITEMS_PER_AD * i;
            if (pos < moredata.size()) {
                mAdViewPositionMap.put(this.mAdViewList.get(i), pos);
                myAdapter.addADViewToPosition(pos, this.mAdViewList.get(i));
            }
            // Runs for every loaded ad, including one that was skipped above.
            if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                this.mAdViewList.get(i).setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
            }

        }
        // A full refresh, since the adapter's rows shifted wherever an ad was inserted.
        myAdapter.notifyDataSetChanged();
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
        if (myAdapter != null) {
            // 广告关闭后从列表中移除该广告
            int removedPosition = mAdViewPositionMap.get(nativeExpressADView);
            myAdapter.removeADView(removedPosition, nativeExpressADView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.e(TAG, "onADLeftApplication: " + nativeExpressADView.toString());
    }

    @Override
    public void onNoAD(AdError adError) {
        // Only logs the SDK's code and message. The list shows no ad and nothing retries the
        // request.
        Log.e(TAG,
                String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(),
                        adError.getErrorMsg()));

    }
}
