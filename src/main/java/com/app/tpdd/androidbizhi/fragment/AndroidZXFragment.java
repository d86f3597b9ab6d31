/*
 * Shows the newest wallpapers as a three-column staggered grid with endless loading, a
 * pull-to-refresh layout and a possible interstitial ad. onCreateView builds the view once, sets
 * up the grid in iniUI and loads the first 30 items with MoreData. When the cancelad flag is off
 * and both time checks pass, it also loads an interstitial that shows as soon as it is received.
 * Scrolling to the bottom calls MoreData1 with a skip that grows by 30; both loaders append to
 * moredata, which the adapter and the preview click handler read. onRefresh loads again only while
 * the list is still empty.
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

/**
 * Receives the pulls from srlForum, which iniUI registers with this fragment.
 */
public class AndroidZXFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
    LayoutInflater inflater;
    private View view;
    private AndroidPicAdapter myAdapter;
    /**
     * Placement id the cached iad was built for; getIAD compares it with the configured id to
     * decide whether to reuse it.
     */
    private String posId;
    private UnifiedInterstitialAD iad;
    private SwipyRefreshLayout srlForum;

    public static final AndroidZXFragment newInstance(String position) {
        AndroidZXFragment m = new AndroidZXFragment();
        Bundle bundle = new Bundle();
        bundle.putString("position", position);
        m.setArguments(bundle);
        return m;
    }

    /**
     * The first page is sent with first=1; moreurl uses first=0 and gets the skip value appended
     * at its end.
     */
    String url = "http://service.picasso.adesk.com/v1/vertical/vertical?limit=30&adult=false&first=1&order=new";
    String moreurl = "http://service.picasso.adesk.com/v1/vertical/vertical?limit=30&adult=false&first=0&order=new&skip=";
    List<AndroidBZModel.ResBean.VerticalBean> moredata = new ArrayList<>();
    /**
     * Skip offset of the last requested page, raised by 30 on each bottom scroll.
     */
    int pager = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The view is built once and kept, so returning to this fragment does not reload data or
        // show the ad again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_android, container, false);

            iniUI();
            MoreData(pager);
            if (!SharedPreUtils.getBoolean("cancelad")) {
                Constant.randNum();
                // The interstitial is loaded only when cancelad is off, SplashActivity.istime is
                // true and CancerAd1 passes for this activity.
                if (SplashActivity.istime) {
                    if (TimeControlUtils.CancerAd1(getActivity())) {
                        showAD();
                    }
                }
            }
        }
        return view;
    }

    /**
     * Returns the cached interstitial if it was made for the currently configured id. Otherwise it
     * closes and destroys the old one and builds a new one. The reuse check runs before posId is
     * overwritten, so a changed id always produces a fresh ad.
     */
    private UnifiedInterstitialAD getIAD() {
        String posid = SplashModle.getSplashModle().getInteridQ();
        if (this.iad != null) {
            if (posId.equals(posid)) {
                return this.iad;
            }
        }
        posId = posid;
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
            this.iad = null;
        }
        if (this.iad == null) {
            Map<String, String> extraInfo = new HashMap<String, String>();
            extraInfo.put("tag_i1", "value_i1");
            extraInfo.put("tag_i2", "value_i2");
            this.iad = new UnifiedInterstitialAD(getActivity(), posid, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {

                    // Shows the ad right on receipt, so the single loadAD call in showAD is enough
                    // to display it; the download confirm listener is set after show.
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
        return this.iad;
    }


    @Override
    public void onStop() {
        // Releases the interstitial each time the fragment stops; the field keeps its reference.
        if (this.iad != null) {
            this.iad.destroy();
        }
        super.onStop();
    }

    private void showAD() {
        // Loading runs asynchronously; the ad appears later from onADReceive.
        getIAD().loadAD();
    }

    /**
     * pos is not part of the URL, so every call fetches the first page.
     */
    private void MoreData(int pos) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is hidden in both callbacks; a null model or list ends onSuccess with nothing
        // appended.
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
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

                moredata.addAll(data);

                myAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
            }
        });
    }

    /**
     * Fetches the page at skip pos. On refusal or failure, pager becomes the smaller of its value
     * and pos-30, so this method never moves it forward. Example: pager 60 failing gives 30; if a
     * later request had moved pager to 90 and skip=60 then fails, pager drops to 30.
     */
    private void MoreData1(final int pos) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            pager = Math.min(pager, pos - 30);
            return;
        }
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(moreurl+pos, new AsyncHttpResponseHandler() {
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
                moredata.addAll(data);

                myAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                pager = Math.min(pager, pos - 30);
            }
        });
    }

    private void iniUI() {
        srlForum= (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        ((TextView) view.findViewById(R.id.tool_bar_title)).setText("最新壁纸");
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.gride);
        // Staggered grid with three columns, so in the scroll listener only the
        // StaggeredGridLayoutManager branch applies, using the largest of the three span
        // positions.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        myAdapter = new AndroidPicAdapter(getActivity(), moredata);
        mRecyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new AndroidPicAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {

                // Builds the full URL list on every click, so the preview can page through all
                // loaded items, starting at the clicked index.
                ArrayList<String> lisimg = new ArrayList<>();
                for (int i = 0; i < moredata.size(); i++) {
                    lisimg.add(moredata.get(i).getWp());
                }

                //设置预览配置并启动页面
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(lisimg)//图片预览地址
                        .setPosition(position)//图片下标（从第position张图片开始浏览）
                        .setDownloadPath(getString(R.string.app_name))//图片下载目录
                        .setIsShowNumber(true)//是否显示数字下标
                        .needDownload(true)//是否需要下载功能
                        .setPlacrHolder(R.mipmap.empty)//占位符
                        .build();
                ImagePagerActivity.startActivity(getActivity(), config);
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
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    //获取列表最后一个可见条目的位置
                    int lastVisibleItemPosition=-1;
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (manager instanceof GridLayoutManager){
                        lastVisibleItemPosition = ((GridLayoutManager) manager).findLastVisibleItemPosition();
                    }else if (manager instanceof LinearLayoutManager){
                        lastVisibleItemPosition= ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    }else if (manager instanceof StaggeredGridLayoutManager){
                        // One last position per span; findMax picks the largest.
                        int[] lastPositions=new int[((StaggeredGridLayoutManager) manager).getSpanCount()];
                        ((StaggeredGridLayoutManager)manager).findLastVisibleItemPositions(lastPositions);
                        lastVisibleItemPosition = findMax(lastPositions);
                    }
                    //判断是否滑动到底部，到底部时加载下一页
                    if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount()-1){
                        // The step matches limit=30, giving skip=30, then 60. pager advances when
                        // the request is sent and steps back if that request is refused or fails.
                        int pos=pager+30;
                        pager = pos;
                        MoreData1(pos);
                        // Clears any refresh indicator still running when a bottom load starts.
                        srlForum.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * Returns the largest entry; it reads index 0 first, so the array must not be empty.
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
     * Called with the pull direction. With items loaded and a pull that is not from the top,
     * nothing here clears the indicator; the scroll listener's setRefreshing(false) clears it on
     * the next bottom load.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // With no items shown yet, either pull requests the first page again.
        if (moredata.isEmpty()) {
            // MoreData ignores its argument, so this asks for the first page whatever pager holds.
            MoreData(pager);
            srlForum.setRefreshing(false);
            return;
        }
        // Otherwise a pull from the top reloads nothing, because the first page already uses
        // order=new. Other directions are not handled here.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(), "已是最新数据~");
            srlForum.setRefreshing(false);
        }
    }
}
