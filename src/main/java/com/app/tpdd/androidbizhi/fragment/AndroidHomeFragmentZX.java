/*
 * Shows a wallpaper home screen: a grid of portrait wallpapers fetched as JSON pages from a remote
 * service, a fixed grid of banner images that open topic details, and shortcut buttons that start
 * other activities. onCreateView inflates the layout once, wires the views in iniUI and starts the
 * first page request with MoreData. Later pages come from a bottom pull on the SwipyRefreshLayout
 * through MoreData1. Both requests append to the shared moredata list, which backs the wallpaper
 * grid and also supplies the full-size URLs handed to the image pager on tap. A native express ad
 * is loaded into the container view only when two static SplashActivity flags are set, and the
 * first flag is then cleared.
 */
package com.app.tpdd.androidbizhi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.MeiZuZhuanTiActivityAD;
import com.app.tpdd.activity.MeizuZhuanTiDetailActivity;
import com.app.tpdd.activity.SearchFragment1Activity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.androidbizhi.activity.Android360HPActivity;
import com.app.tpdd.androidbizhi.activity.AndroidFenleiActivity;
import com.app.tpdd.androidbizhi.activity.AndroidSearch360HPDetailActivity;
import com.app.tpdd.androidbizhi.activity.AndroidTouXiangActivity;
import com.app.tpdd.androidbizhi.activity.SearchAndroidSPBZActivityNative;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.TimeControlUtils;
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
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class AndroidHomeFragmentZX extends Fragment implements View.OnClickListener, NativeExpressAD.NativeExpressADListener,
        SwipyRefreshLayout.OnRefreshListener {

    public static final String TAG = "AndroidHomeFragment";
    /**
     * Holder for the native ad view, found in iniUI. onCreateView's parameter of the same name
     * shadows it, so code there reaches it through this.container.
     */
    private ViewGroup container;
    /**
     * Root view, kept across onCreateView calls so that the layout, the adapters and the first
     * request are set up only on the first call.
     */
    private View view;
    private GridView banner_gride;
    private myAdapter myAdapter4;
    private LayoutInflater inflater;
    private BannerAdapter bannerAdapter;
    /**
     * Skip offset of the last page loaded by MoreData1. It starts at 0 and advances only after a
     * successful request. Example: the first bottom pull asks for skip=30 and on success sets this
     * to 30, so the next pull asks for skip=60.
     */
    int pager = 0;
    int p = 30;
    /**
     * First page of 30 items. MoreData always requests this fixed address.
     */
    String url = "http://service.picasso.adesk.com/v1/vertical/vertical?limit=30&adult=false&first=1&order=new";
    /**
     * Prefix for later pages. MoreData1 appends the skip offset as a decimal number.
     */
    String moreurl = "http://service.picasso.adesk.com/v1/vertical/vertical?limit=30&adult=false&first=0&order=new&skip=";
    /**
     * All wallpapers loaded so far, in display order. Pages are only ever appended here, never
     * removed.
     */
    List<AndroidBZModel.ResBean.VerticalBean> moredata = new ArrayList<>();
    private NativeExpressAD nativeExpressAD;//原生广告
    /**
     * Ad view currently shown. It is destroyed before a replacement is added, and again in
     * onDestroy.
     */
    private NativeExpressADView nativeExpressADView;
    private ImageView banner_image;
    private SwipyRefreshLayout srlForum;
    private ScrollView scrollview;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept for both adapters, which inflate their cells with it.
        this.inflater = inflater;
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_android_homezx, container, false);
            iniUI();
            // Requests the first page only after iniUI has created the grid adapter, because the
            // success callback notifies myAdapter4.
            MoreData(pager);
            // The ad replaces the banner image only when both SplashActivity flags are true.
            // Clearing isNOSPSHAD stops later instances from loading another ad until something
            // sets the flag again.
            if (SplashActivity.isNOSPSHAD && SplashActivity.istime)
            {
                banner_image.setVisibility(View.GONE);
                this.container.setVisibility(View.VISIBLE);
                iniNevAd();//展示原生广告
                SplashActivity.isNOSPSHAD = false;
            }
        }

        return view;
    }

    /**
     * Requests one ad of size 800 by 200, using the position id from SplashModle. Results arrive
     * on this fragment's listener methods onADLoaded or onNoAD.
     */
    public void iniNevAd() {
        ADSize nativeAdSize = new ADSize(800, 200);
        nativeExpressAD = new NativeExpressAD(getActivity(), nativeAdSize,
                SplashModle.getSplashModle().getNativestxwQ(), this);
        nativeExpressAD.loadAD(1);//加载广告的条数
    }

    @Override
    public void onDestroy() {
        // Releases the ad view, if one was loaded, before the fragment goes away.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Must run after view is inflated and before any request, since MoreData's callback uses
     * myAdapter4 and onADLoaded uses container.
     */
    private void iniUI() {
        container = view.findViewById(R.id.container);
        banner_image = view.findViewById(R.id.banner_image);
        // The app bar in the inflated layout is hidden.
        View viewById = view.findViewById(R.id.appbar_layout);
        viewById.setVisibility(View.GONE);
        banner_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AndroidSearch360HPDetailActivity.class));
            }
        });
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        scrollview = (ScrollView) view.findViewById(R.id.scrollview);
        GridView gride = view.findViewById(R.id.gride);
        banner_gride = view.findViewById(R.id.banner_gride);
        myAdapter4 = new myAdapter();
        bannerAdapter = new BannerAdapter();
        gride.setAdapter(myAdapter4);
        gride.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Builds the URL list from getWp of every loaded item so the pager can swipe
                // through all of them. The position matches this list because the grid adapter
                // also reads moredata in order.
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < moredata.size(); i++) {
                    urls.add(moredata.get(i).getWp());
                }
                // Opens the full-screen pager at the tapped image with a number indicator and
                // downloads enabled. Downloads go to a folder named after the app name string.
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(urls)
                        .setPosition(position)
                        .setDownloadPath(getString(R.string.app_name))
                        .setIsShowNumber(true)//是否显示数字指示器
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build();
                ImagePagerActivity.startActivity(getActivity(), config);
            }
        });
        banner_gride.setAdapter(bannerAdapter);
        banner_gride.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // BANNERID and BANNER are parallel arrays, so the tapped position picks the id
                // that matches the image shown.
                startActivity(new Intent(getActivity(), MeizuZhuanTiDetailActivity.class).putExtra("id", BANNERID[position]));
            }
        });
        // These views, and the share view below, are all dispatched by view id in onClick.
        view.findViewById(R.id.fenlei).setOnClickListener(this);
        view.findViewById(R.id.zhuanti).setOnClickListener(this);
        view.findViewById(R.id.dt).setOnClickListener(this);
        view.findViewById(R.id.phb).setOnClickListener(this);
        view.findViewById(R.id.touxiang).setOnClickListener(this);
        view.findViewById(R.id.search_view1).setOnClickListener(this);
        View backview = view.findViewById(R.id.iv_back);
        backview.setVisibility(View.GONE);
        View shareview = view.findViewById(R.id.tv_share2);
        TextView tooltextview = (TextView) view.findViewById(R.id.tool_bar_title);
        shareview.setVisibility(View.VISIBLE);
        tooltextview.setVisibility(View.VISIBLE);
        tooltextview.setText("高清壁纸大全");
        shareview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case starts its activity and then calls
        // TimeControlUtils.aDLoadFailStartSplashADActivity with the host activity. tv_share2 and
        // search_view1 open the same search activity.
        switch (v.getId()) {
            case R.id.fenlei:
                startActivity(new Intent(getActivity(), AndroidFenleiActivity.class));
                TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
                break;
            case R.id.zhuanti:
                startActivity(new Intent(getActivity(), MeiZuZhuanTiActivityAD.class));
                TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
                break;
            case R.id.dt:
                startActivity(new Intent(getActivity(), SearchFragment1Activity.class));
                TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
                break;
            case R.id.phb:
                startActivity(new Intent(getActivity(), Android360HPActivity.class));
                TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
                break;
            case R.id.touxiang:
                startActivity(new Intent(getActivity(), AndroidTouXiangActivity.class));
                TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
                break;
            case R.id.tv_share2:
                startActivity(new Intent(getActivity(), SearchAndroidSPBZActivityNative.class));
                TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
                break;
            case R.id.search_view1:
                startActivity(new Intent(getActivity(), SearchAndroidSPBZActivityNative.class));
                TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // With no items shown yet, either pull requests the first page again.
        if (moredata.isEmpty()) {
            MoreData(pager);
            srlForum.setRefreshing(false);
            return;
        }
        // Otherwise pulling from the top does not reload. It only shows a toast and stops the indicator.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(), "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            // Example: after the first page pager is 0, so a bottom pull asks for skip=30. If that
            // request fails, pager stays 0 and the next pull asks for 30 again.
            int skip = pager + 30;
            MoreData1(skip);
            // pager moves on in MoreData1 only when the request succeeds.
            // The indicator is stopped at once. MoreData1 shows its own progress dialog while the
            // request runs.
            srlForum.setRefreshing(false);
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i("原生广告", String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(),
                adError.getErrorMsg()));
        // When no ad is available, the banner grid is made visible.
        banner_gride.setVisibility(View.VISIBLE);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i("原生广告", "原生广告");
        // Destroys any previously shown ad before it is replaced.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {// 注意重复添加View的问题
            container.removeAllViews();
        }
        // Only the first view is used, matching the single ad requested in iniNevAd.
        nativeExpressADView = list.get(0);
        container.addView(nativeExpressADView);
        // The view is rendered after being attached. The result goes to onRenderSuccess or
        // onRenderFail, both of which are empty here.
        nativeExpressADView.render();
    }

    /**
     * This and the following ad callbacks are empty. The fragment reacts only to load success and
     * load failure.
     */
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    /**
     * Grid adapter over moredata. getItem and getItemId return placeholders, so click handling
     * relies on the position alone.
     */
    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return moredata.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell and its tagged holder when one is given. Only new cells
            // inflate layout_shouye.
            viewHodle holder = null;
            if (convertView == null) {
                holder = new viewHodle();
                convertView = inflater.inflate(R.layout.layout_shouye, null);
                holder.mImageView = convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (viewHodle) convertView.getTag();
            }
            // Loads the thumbnail URL from getImg. The full-size getWp URL is used only when the
            // pager opens.
            ImageLoader.LoaderNetn(getActivity(), moredata.get(position).getImg(), holder.mImageView);
            return convertView;
        }

        class viewHodle {
            private ImageView mImageView;
        }
    }

    /**
     * Same cell-reuse pattern as myAdapter, but over the fixed BANNER URL array with
     * layout_shouyebanner cells.
     */
    class BannerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return BANNER.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHodle holder = null;
            if (convertView == null) {
                holder = new viewHodle();
                convertView = inflater.inflate(R.layout.layout_shouyebanner, null);
                holder.mImageView = convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (viewHodle) convertView.getTag();
            }
            ImageLoader.LoaderNetn(getActivity(), BANNER[position], holder.mImageView);
            return convertView;
        }

        class viewHodle {
            private ImageView mImageView;
        }
    }

    /**
     * Banner image URLs. Index i pairs with BANNERID[i], so both arrays must keep the same length
     * and order.
     */
    public static final String[] BANNER = {"http://c3.res.meizu.com/fileserver/operation/speical/logo/239/1e04b673beda485d9c7befba71aca774.png", "http://c3.res.meizu.com/fileserver/operation/speical/logo/239/15802f27083a448ea21ff96bbcce3369.jpg", "http://c3.res.meizu.com/fileserver/operation/speical/logo/238/3923bec589a549898c4a895fabd3d97b.jpg",
            "http://c6.res.meizu.com/fileserver/operation/speical/logo/239/8d961eb8ce1a421f895eb0d7870ede60.jpg"};
    public static final String[] BANNERID = {"3630", "3591", "3303",
            "3548"};

    /**
     * 网络请求
     *
     * @param pager
     */
    private void MoreData(int pager) {
        // Stops before any request when TimeControlUtils reports a Wi-Fi proxy, and shows a
        // network error toast instead.
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog is hidden in both the success and the failure callbacks.
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset.
                String s = new String(responseBody);
                MyProgressDialog.dialogHide();
                // An empty body is ignored without any message, while a missing res or vertical
                // shows a no-data toast. Nothing is appended in any of these cases.
                if (!s.isEmpty()) {
                    AndroidBZModel androidBZModel = GsonUtil.buildGson().fromJson(s, AndroidBZModel.class);

                    AndroidBZModel.ResBean res = androidBZModel.getRes();
                    if (res == null) {
                        ToastUtil.toastShow(getActivity(), "暂无数据");
                        return;
                    }
                    List<AndroidBZModel.ResBean.VerticalBean> vertical = res.getVertical();
                    if (vertical == null) {
                        ToastUtil.toastShow(getActivity(), "暂无数据");
                        return;
                    }
                    // Appends rather than replaces, so a second call, as onRefresh makes when the
                    // list is empty, adds to what is already there.
                    moredata.addAll(vertical);
                    myAdapter4.notifyDataSetChanged();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                ToastUtil.toastShow(getActivity(), "当前网络异常！请检查网络！");
            }
        });
    }

    /**
     * 刷新数据
     *
     * @param p
     */
    private void MoreData1(int p) {
        // Same Wi-Fi proxy check as MoreData.
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        MyProgressDialog.dialogShow(getActivity());
        // Example: p = 60 requests moreurl ending in skip=60.
        AsyncHttpClientUtil.getInstance().get(moreurl + p, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                MyProgressDialog.dialogHide();
                if (!s.isEmpty()) {
                    AndroidBZModel androidBZModel = GsonUtil.buildGson().fromJson(s, AndroidBZModel.class);
                    AndroidBZModel.ResBean res = androidBZModel.getRes();
                    if (res == null) {
                        ToastUtil.toastShow(getActivity(), "暂无数据");
                        return;
                    }
                    List<AndroidBZModel.ResBean.VerticalBean> vertical = res.getVertical();
                    if (vertical == null) {
                        ToastUtil.toastShow(getActivity(), "暂无数据");
                        return;
                    }
                    // Each new page is shuffled before it is appended. Items within that page show
                    // in random order, while earlier pages keep their positions.
                    Collections.shuffle(vertical);
                    moredata.addAll(vertical);
                    // Commits the offset only after a page was parsed. An empty body, missing data
                    // or a failed request leaves pager unchanged.
                    pager = p;
                    myAdapter4.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failure only hides the dialog, with no toast, unlike MoreData.
                MyProgressDialog.dialogHide();
            }
        });
    }
}
