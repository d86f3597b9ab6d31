/*
 * Shows a paged, three-column staggered grid of remote pictures and mixes native express ads into
 * it. Pages are fetched, parsed and appended to moredata, with the loading flag blocking
 * overlapping requests and pager recording the offset of the last page that parsed. After each
 * such page, unless the "cancelad" preference is set or TimeControlUtils.getOpen() is false,
 * initNativeExpressAD asks for AD_COUNT more ads. onADLoaded gives each ad the next free slot in
 * the 3, 19, 35 sequence that lies inside the loaded pictures, records it in mAdViewPositionMap,
 * which the adapter also holds, and hands it to the adapter; onADClosed passes the recorded slot
 * back for removal. Every ad view received is kept in mAdViewList and destroyed in onDestroy.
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
import com.google.gson.Gson;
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

public class MeizuZuiXinFragmentNativa extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
    /**
     * Read from the shared splash config when the class is initialised; the value must parse as a
     * decimal integer, or Integer.parseInt throws and class initialisation fails.
     */
    public static final int AD_COUNT = Integer.parseInt(SplashModle.getSplashModle().getNativeadnum());// 加载广告的条数
    public static int FIRST_AD_POSITION = 3;// 第一条广告的位置
    /**
     * Ad slot n, counting from 0, is FIRST_AD_POSITION + ITEMS_PER_AD * n.
     */
    public static int ITEMS_PER_AD = 16;// 每间隔多少条数据插入一条广告
    private NativeExpressAD mADManager;
    private List<NativeExpressADView> mAdViewList;// 用来管理NativeExpressADView

    /**
     * Maps each placed ad view to its slot; only ads whose slot fits inside moredata are put here,
     * so its size is the number of slots used so far.
     */
    private  HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<>();
    private View view;
    String position;
    private SwipyRefreshLayout srlForum;
    String moreurl1="?os=2&mzos=3&screen_size=10x10&language=zh-CN&locale=cn&country=&imei=84846446&sn=ARJY&device_model=M&firmware=F&v=5&vc=2&net=wifi&max=30";
    String moreurl="http://api-theme.meizu.com/wallpapers/public/collection/detail/";
    List<MZPicModle.ValueBean.DataBean> moredata = new ArrayList<>();
    LayoutInflater inflater ;
    private MeizuPicNative myAdapter;
    public static final MeizuZuiXinFragmentNativa newInstance(String position) {
        MeizuZuiXinFragmentNativa f = new MeizuZuiXinFragmentNativa();
        Bundle bundle = new Bundle();
        bundle.putString("position", position);
        f.setArguments(bundle);
        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Read from the arguments set in newInstance; it becomes the path segment between moreurl
        // and moredata's query string moreurl1.
        position = getArguments().getString("position");
        // The view is built and the first page fetched only once; a later call returns the cached
        // view without a new request.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_meizu, container, false);
            iniUI();
            MoreData(pager);
        }
        return view;
    }
    @SuppressWarnings("ResourceType")
    private void MoreData(int pager) {
        // Checked before the proxy test, so a call made while a request is running returns without
        // a toast; both scrolling and pull-up ask for pager+30 before pager moves.
        if (loading) {
            return;
        }
        if(TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        loading = true;
        // Kept final so the callback can store it into pager after the page parses.
        final int start = pager;
        MyProgressDialog.dialogShow(getActivity());
        // start is the offset and max=30 is the page size. For example, pager 30 gives start=30.
        // The first request is start=0.
        String url=moreurl+position+moreurl1+"&start="+pager;
        AsyncHttpClientUtil.getInstance().get(url,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The flag and dialog are reset before the activity check, so even a reply that
                // arrives late frees the next request.
                loading = false;
                String string=new String(bytes);
                MyProgressDialog.dialogHide();
                // A reply that arrives after the screen has gone is dropped.
                if (getActivity() == null) {
                    return;
                }
                Gson gson1 = GsonUtil.buildGson();
                MZPicModle splashModle = gson1.fromJson(string, MZPicModle.class);
                MZPicModle.ValueBean value=splashModle.getValue();
                // Returning here and at the data check leaves pager unchanged, so the next request
                // repeats the same offset.
                if(value==null) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                    return;
                }
                List<MZPicModle.ValueBean.DataBean> data = value.getData();
                if(data==null){
                    ToastUtil.toastShow(getActivity(), "暂时没有您要的数据");
                    return;
                }
                for(int i1=0;i1<data.size();i1++)
                    moredata.add(data.get(i1));
                // pager moves only after a page parsed, even when its data list is empty, and
                // before ads are requested.
                MeizuZuiXinFragmentNativa.this.pager = start;
                // Each page that loads asks for a new batch of ads, and each call builds a new
                // NativeExpressAD that replaces mADManager.
                if (!SharedPreUtils.getBoolean("cancelad")) {
                    if (TimeControlUtils.getOpen()) {
                        initNativeExpressAD();
                    }
                }
                myAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Failure leaves pager unchanged, so the next scroll or pull-up retries the same
                // offset.
                loading = false;
                MyProgressDialog.dialogHide();
                ToastUtil.toastShow(getActivity(), "加载失败");
            }
        });
    }
    private void iniUI() {
        srlForum=(SwipyRefreshLayout)view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        view.findViewById(R.id.tool_bar).setVisibility(View.GONE);
        TextView textView = (TextView) view.findViewById(R.id.tool_bar_title);
        textView.setText("美女图片精选");
        TextView tv_share = (TextView) view.findViewById(R.id.tv_share);
        tv_share.setText("搜索");
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchMeizuActivity.class));
            }
        });
        RecyclerView recyclerView_more = (RecyclerView)view.findViewById(R.id.gride);
        recyclerView_more.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // The adapter receives the same moredata and mAdViewPositionMap objects that this fragment
        // later fills.
        myAdapter = new MeizuPicNative(getActivity(), moredata,mAdViewPositionMap,moredata);
        recyclerView_more.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new ForumAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the large-image address of the entry in moredata at the adapter position
                // that was tapped.
                PicActivity.StartActivity(getActivity(),moredata.get(position).getBig_pap_address());
            }

        });
        recyclerView_more.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The end check runs only when scrolling stops; for the staggered grid the largest
                // per-column last position is compared with itemCount - 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItem = -1;
                    if (layoutManager instanceof LinearLayoutManager)
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    else if (layoutManager instanceof GridLayoutManager)
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager sgl = (StaggeredGridLayoutManager) layoutManager;
                        int[] size = new int[sgl.getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(size);
                        lastVisibleItem = findMax(size);
                    }
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    if (lastVisibleItem == (totalItemCount - 1)) {
                        // With 30 pictures loaded and pager at 0, this asks for offset 30; the
                        // loading flag drops repeats until that reply comes back.
                        MoreData(pager+30);
                        srlForum.setRefreshing(false);
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // mAdViewList holds every batch from onADLoaded. Those views are released
        // before the fragment itself is torn down.
        if (mAdViewList != null) {
            for (NativeExpressADView view : mAdViewList) {
                view.destroy();
            }
        }
        super.onDestroy();
    }
    /**
     * Builds an ad manager for the placement id in the splash config and asks for AD_COUNT ads;
     * the listener places whatever batch arrives.
     */
    private void initNativeExpressAD() {
        ADSize adSize = new ADSize(120, 180);
        mADManager = new NativeExpressAD(getActivity(), adSize, SplashModle.getSplashModle().getNativedtnrQ(),new NativeExpressAD.NativeExpressADListener() {
            private static final String TAG = "原生";

            @Override
            public void onNoAD(AdError error) {
                Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg()));
            }
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                Log.e(TAG, "onADLoaded: " + adList.size());
                // Keeps every batch so all of them can be released.
                if (mAdViewList == null) {
                    mAdViewList = new ArrayList<>();
                }
                // Counts only slots already filled, so ads that did not fit earlier leave no gap;
                // e.g. after slots 3 and 19, a batch of three with 60 pictures gets 35, 51 and 67,
                // and 67 is skipped because it is not below 60.
                int placed = mAdViewPositionMap.size();
                mAdViewList.addAll(adList);

                for (int i = 0; i < adList.size(); i++) {
                    // The ad slots are 3, 19, 35, and so on, continuing after the slots already
                    // used. With 30 pictures loaded, only the slots 3 and 19 are used.
                    int position = FIRST_AD_POSITION + ITEMS_PER_AD * (placed + i);

                    // An ad whose slot lies past the loaded pictures is not placed, yet it stays
                    // in mAdViewList and is destroyed with the rest.
                    if(position<moredata.size()) {
                        mAdViewPositionMap.put(adList.get(i), position);
                        myAdapter.addADViewToPosition(position,adList.get(i));//把广告添加到特定的位置
                    }
                    // Applied to every ad in the batch, placed or not.
                    if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                        adList.get(i).setDownloadConfirmListener
                                (DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }
                }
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
            public void onADClosed(NativeExpressADView adView) {
                Log.e(TAG, "onADClosed: " + adView.toString());
                if(myAdapter!=null){
                    // Uses the slot recorded when the ad was placed and passes it with the view to
                    // removeADView; the map entry is left in place, so placed still counts that
                    // slot.
                    int position = mAdViewPositionMap.get(adView);
                    myAdapter.removeADView(position,adView);
                }
            }
            @Override
            public void onADClicked(NativeExpressADView adView) {
                Log.e(TAG, "onADClicked: " + adView.toString());
            }
            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                Log.e(TAG, "onADLeftApplication: " + adView.toString());
            }
        });

        mADManager.loadAD(AD_COUNT);
    }
    /**
     * Returns the largest entry; the array needs at least one element, which the span count of 3
     * gives here.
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

    int pager=0;
    /**
     * Starts false, so the first call from onCreateView goes through.
     */
    private boolean loading;

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction ==SwipyRefreshLayoutDirection.TOP){
            ToastUtil.toastShow(getActivity(),"已是最新数据~");
            srlForum.setRefreshing(false);
        }else {
            MoreData(pager+30);
            srlForum.setRefreshing(false);
        }
    }
}
