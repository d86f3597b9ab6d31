/*
 * Builds a wallpaper home screen that loads two feeds, shows them in scroll-embedded grids, and
 * fills one slot with a native express ad or a fallback banner. On the first onCreateView the
 * layout is inflated and wired, iniData fetches the block feed, and both its success and failure
 * paths chain into iniData2, which fetches one page of vertical wallpapers at the offset p. Parsed
 * results are appended to the list fields that the adapters read, and each adapter is then
 * notified. Pulling from the bottom raises p and appends the next page. A grid tap passes every
 * image URL in that list, plus the tapped position, to the image pager.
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
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.MeiZuZhuanTiActivityAD;
import com.app.tpdd.activity.MeizuActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.androidbizhi.activity.Android360HPActivity;
import com.app.tpdd.androidbizhi.activity.AndroidFenleiActivity;
import com.app.tpdd.androidbizhi.activity.AndroidSearch360HPDetailActivity;
import com.app.tpdd.androidbizhi.activity.AndroidTouXiangActivity;
import com.app.tpdd.androidbizhi.activity.SearchAndroidSPBZActivityNative;
import com.app.tpdd.androidbizhi.modle.AndroidBZHomeModel;
import com.app.tpdd.beans.MeiZuHomeModel;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.activity.SecongVideoActivity;
import com.app.tpdd.views.GridView_ScrollView;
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
import java.util.List;

/**
 * Acts as its own click listener for the shortcut buttons, its own ad listener, and its own
 * refresh listener, so all of these callbacks share the fields below.
 */
public class AndroidHomeFragment extends Fragment implements View.OnClickListener, NativeExpressAD.NativeExpressADListener,SwipyRefreshLayout.OnRefreshListener {

    public static final String TAG = "AndroidHomeFragment";
    /**
     * Cached root view. onCreateView inflates and wires it only while this is null, so returning
     * to the fragment reuses the view and does not start a second load that would append duplicate
     * items to the lists.
     */
    private View view;
    private TextView name1,name2,name3;
    /**
     * The three grid adapters, created in iniUI. The network callbacks call notifyDataSetChanged
     * on them, so iniUI must run before iniData starts any request.
     */
    private myAdapter1 myAdapter1_2;
    private myAdapter2 myAdapter2_2;
    private myAdapter4 myAdapter4_2;
    private SwipyRefreshLayout srlForum;
    private ScrollView scrollview;

    /**
     * URL of the block feed. Its response is parsed as MeiZuHomeModel, and only blocks at indexes
     * 2, 3 and 4 are shown.
     */
    String surl="http://api-theme.meizu.com/wallpapers/public/v7.0/index?os=23&mzos=5.0&screen_size=1080x1920&language=zh-CN&locale=cn&country=&imei=860000000000000&sn=A00000000000&device_model=M1%20E&uid=100000000&firmware=Flyme%205.2.1.5Y&v=5.2.41&vc=22&net=wifi&start=0&max=5";
    /**
     * URL of the paged feed. It ends in "skip=", so iniData2 appends the offset directly as
     * decimal text, for example "...&skip=60".
     */
    String surl2="http://service.picasso.adesk.com/v3/homepage/vertical?limit=30&adult=false&did=860000000000000&first=0&order=hot&skip=";
    /**
     * Items from every loaded page of the paged feed, in load order. It is only ever appended to,
     * so grid 4 grows with each successful bottom refresh.
     */
    List<AndroidBZHomeModel.ResBean.VerticalBean> mVertical=new ArrayList<>();
    /**
     * Every block from the feed. The more1 and more2 clicks read the URL and name of the blocks at
     * indexes 2 and 4 from this list.
     */
    List<MeiZuHomeModel.ValueBean.BlocksBean> mblocks=new ArrayList<>();
    /**
     * Items of blocks 2, 3 and 4 respectively. The adapters and click handlers read these lists by
     * position.
     */
    List<MeiZuHomeModel.ValueBean.BlocksBean.DataBean> mList1=new ArrayList<>();
    List<MeiZuHomeModel.ValueBean.BlocksBean.DataBean> mList2=new ArrayList<>();
    List<MeiZuHomeModel.ValueBean.BlocksBean.DataBean> mList3=new ArrayList<>();
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    /**
     * Parent view for the rendered ad. onADLoaded shows it and onNoAD hides it.
     */
    private ViewGroup container;
    private ImageView banner_image;
    /**
     * Offset appended to surl2 as the skip value; starts at 30 and grows in steps of 30 on each
     * bottom refresh, stepping back by 30 when that page fails to load.
     */
    int p=30;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Kept so the adapters, which have no inflater of their own, can inflate their rows.
     */
    private LayoutInflater inflater;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater=inflater;
        if(view==null) {
            view = inflater.inflate(R.layout.fragment_android_home, container, false);
            iniUI();
            iniData();

            // A static flag on SplashActivity picks the ad placement. It is reset right after use,
            // so only the first home view created while it is set uses the placement from
            // SplashModle, and later ones use the fixed id.
            if(SplashActivity.isNOSPSHAD){
                iniNevAd();
                SplashActivity.isNOSPSHAD=false;
            }else
                iniNevAd1();
        }
        return view;
    }


    /**
     * Requests one ad, with the placement id taken from the SplashModle singleton. The result
     * arrives in onADLoaded or onNoAD on this fragment.
     */
    public void iniNevAd() {
        ADSize adSize = new ADSize(800, 200);
        nativeExpressAD = new NativeExpressAD(getActivity(), adSize,  SplashModle.getSplashModle().getNativestxwQ(), this); // 这里的Context必须为Activity
        nativeExpressAD.loadAD(1);
    }
    /**
     * Same request as iniNevAd, but with the fixed placement id "00".
     */
    public void iniNevAd1() {
        ADSize adSize = new ADSize(800, 200);
        nativeExpressAD = new NativeExpressAD(getActivity(), adSize, "00", this); // 这里的Context必须为Activity
        nativeExpressAD.loadAD(1);
    }

    /**
     * Loads the block feed, then triggers the first page of the paged feed.
     */
    private void iniData() {

        // When a proxy is detected, the method returns before any request is made, so iniData2 is
        // never reached and both grids stay empty.
        boolean isSetWifiProxy= TimeControlUtils.isSetWifiProxy(getActivity());
        if(isSetWifiProxy){
            Toast.makeText(getActivity(), "当前网络异常！！",Toast.LENGTH_SHORT).show();
            return;
        }
        AsyncHttpClientUtil.getInstance().get(surl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // getActivity returns null once the fragment is detached. Stopping here avoids
                // passing a null context to Toast and to the adapters.
                if(getActivity()==null)
                    return;
                // Decodes the bytes with the platform default charset.
                String json=new String(responseBody);
                if(json.isEmpty()){
                    Toast.makeText(getActivity(), "抱歉,加载失败",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The paged load starts before the block JSON is parsed, so it still runs when
                // blocks is null. With the initial p it requests skip=30.
                iniData2(p);

                MeiZuHomeModel model= GsonUtil.buildGson().fromJson(json,MeiZuHomeModel.class);
                List<MeiZuHomeModel.ValueBean.BlocksBean> blocks=model.getValue().getBlocks();
                if(blocks==null) {
                    ToastUtil.toastShow(getActivity(),"暂无数据");
                    return;
                }
                mblocks.addAll(blocks);

                // Fixed indexes, so the feed must contain at least five blocks for these three
                // lookups to succeed.
                List<MeiZuHomeModel.ValueBean.BlocksBean.DataBean>dataBeans0=blocks.get(2).getData();
                List<MeiZuHomeModel.ValueBean.BlocksBean.DataBean>dataBeans1=blocks.get(3).getData();
                List<MeiZuHomeModel.ValueBean.BlocksBean.DataBean>dataBeans2=blocks.get(4).getData();

                mList1.addAll(dataBeans0);
                mList2.addAll(dataBeans1);
                mList3.addAll(dataBeans2);
                // Notifying makes each grid call getCount again and redraw from the lists that
                // were just filled.
                myAdapter1_2.notifyDataSetChanged();
                myAdapter2_2.notifyDataSetChanged();
                // Section titles come from the same three blocks as the data lists, so each title
                // matches its grid.
                name1.setText(blocks.get(2).getName());
                name2.setText(blocks.get(3).getName());
                name3.setText(blocks.get(4).getName());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(getActivity()==null)
                    return;
                Toast.makeText(getActivity(), "抱歉,加载失败",Toast.LENGTH_SHORT).show();
                // A failed block feed still loads the first page of the paged feed, so grid 4 can
                // fill even when the other sections stay empty.
                iniData2(p);
            }
        });
    }

    /**
     * The parameter p shadows the field. Comparing the two tells whether this request is still the
     * latest one. Example: a pull sets the field to 60 and calls iniData2(60). If that fails while
     * the field is still 60, the field drops back to 30 and the next pull asks for 60 again. If
     * another pull has already moved the field to 90, the failure for 60 leaves it unchanged.
     */
    private void iniData2(final int p) {
        boolean isSetWifiProxy= TimeControlUtils.isSetWifiProxy(getActivity());
        if(isSetWifiProxy){
            Toast.makeText(getActivity(), "当前网络异常！！",Toast.LENGTH_SHORT).show();
            if(AndroidHomeFragment.this.p==p)
                AndroidHomeFragment.this.p=p-30;
            return;
        }
        // Each call issues its own request. Overlapping pulls can complete out of order, and each
        // one appends to mVertical when it arrives.
        AsyncHttpClientUtil.getInstance().get(surl2+p, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if(getActivity()==null)
                    return;
                String json=new String(responseBody);
                if(json.isEmpty()){
                    Toast.makeText(getActivity(), "抱歉,加载失败",Toast.LENGTH_SHORT).show();
                    return;
                }
                AndroidBZHomeModel model= GsonUtil.buildGson().fromJson(json,AndroidBZHomeModel.class);
                // A missing res or vertical list returns without changing p. The offset therefore
                // stays advanced even though nothing was appended.
                AndroidBZHomeModel.ResBean r=model.getRes();
                if(r==null)
                    return;
                List<AndroidBZHomeModel.ResBean.VerticalBean>vertical=r.getVertical();
                if(vertical==null)
                    return;
                // Appending rather than replacing keeps every earlier page visible. The grid
                // position i then indexes straight into mVertical.
                mVertical.addAll(vertical);
                myAdapter4_2.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The rollback runs before the attach check, so the offset is corrected even when
                // the fragment is gone.
                if(AndroidHomeFragment.this.p==p)
                    AndroidHomeFragment.this.p=p-30;
                if(getActivity()!=null)
                    Toast.makeText(getActivity(), "抱歉,加载失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the ad view that onADLoaded kept, if one was loaded.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Binds the views, listeners and adapters. It must run before any network callback touches the
     * adapters or title views.
     */
    private void iniUI() {
        container = (ViewGroup) view.findViewById(R.id.container);
        view.findViewById(R.id.tool_bar).setVisibility(View.GONE);
        banner_image=(ImageView)view.findViewById(R.id.banner_image);
        // Default banner shown in the ad slot area. onNoAD makes it visible when no ad is
        // available.
        banner_image.setImageResource(R.drawable.timg);
        banner_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AndroidSearch360HPDetailActivity.class));
            }
        });

        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        scrollview = (ScrollView) view.findViewById(R.id.scrollview);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        // The fragment's onRefresh handles pulls from both directions.
        srlForum.setOnRefreshListener(this);
    	name1=(TextView)view.findViewById(R.id.name1);
    	name2=(TextView)view.findViewById(R.id.name2);
        name3=(TextView)view.findViewById(R.id.name3);
        view.findViewById(R.id.more1).setOnClickListener(this);
        view.findViewById(R.id.more2).setOnClickListener(this);
        view.findViewById(R.id.zhuanti).setOnClickListener(this);
        view.findViewById(R.id.fenlei).setOnClickListener(this);
        view.findViewById(R.id.search_view1).setOnClickListener(this);
        view.findViewById(R.id.touxiang).setOnClickListener(this);
        view.findViewById(R.id.phb).setOnClickListener(this);
        view.findViewById(R.id.meinv).setOnClickListener(this);
        GridView_ScrollView gride1=(GridView_ScrollView) view.findViewById(R.id.gride1);
        GridView_ScrollView gride2=(GridView_ScrollView) view.findViewById(R.id.gride2);
        GridView_ScrollView gride4=(GridView_ScrollView) view.findViewById(R.id.gride4);
    	myAdapter1_2=new myAdapter1();
    	myAdapter2_2=new myAdapter2();
    	myAdapter4_2=new myAdapter4();
    	gride1.setAdapter(myAdapter1_2);
    	gride2.setAdapter(myAdapter2_2);
        gride4.setAdapter(myAdapter4_2);
        gride1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The URL list is built from mList1 at tap time, so it has the same order as the
                // adapter. Position i therefore opens the tapped image in the pager.
                ArrayList<String> models=new ArrayList();
                for(int j=0;j<mList1.size();j++)
                    models.add(mList1.get(j).getBig_pap_address());
                // Pager settings: the list and start position, a download folder named after the
                // app label, a position counter, downloading enabled, and a placeholder image.
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(models)
                        .setPosition(i)
                        .setDownloadPath(getString(R.string.app_name))
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build();
                ImagePagerActivity.startActivity(getActivity(), config);

            }
        });
        gride2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same as gride1, but built from mList2.
                ArrayList<String> models=new ArrayList();
                for(int j=0;j<mList2.size();j++)
                    models.add(mList2.get(j).getBig_pap_address());
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(models)
                        .setPosition(i)
                        .setDownloadPath(getString(R.string.app_name))
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build();
                ImagePagerActivity.startActivity(getActivity(), config);
            }
        });
        gride4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The pager gets the full-size getWp URLs, while grid 4 shows the getThumb
                // thumbnails.
                ArrayList<String> models=new ArrayList();
                for(int j=0;j<mVertical.size();j++)
                    models.add(mVertical.get(j).getWp());
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(models)
                        .setPosition(i)
                        .setDownloadPath(getString(R.string.app_name))
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build();
                ImagePagerActivity.startActivity(getActivity(), config);
            }
        });
    }
    @Override
    public void onClick(View view) {
        // Each shortcut except meinv calls TimeControlUtils.aDLoadFailStartSplashADActivity after
        // starting its screen.
        switch (view.getId()){
            case R.id.more1:
                // Ignores the tap until the block feed has been loaded into mblocks. After that,
                // the list must hold at least three entries for get(2) to succeed.
                if(mblocks==null||mblocks.isEmpty())
                    return;
                Intent intent1=new Intent(getActivity(), MeizuActivity.class);
                intent1.putExtra("web",mblocks.get(2).getUrl());
                intent1.putExtra("title",mblocks.get(2).getName());
                startActivity(intent1);
               TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
                break;
            case R.id.more2:
                // The same guard applies here. The lookup at index 4 needs at least five blocks.
                if(mblocks==null||mblocks.isEmpty())
                    return;
                Intent intent2=new Intent(getActivity(), MeizuActivity.class);
                intent2.putExtra("web",mblocks.get(4).getUrl());
                intent2.putExtra("title",mblocks.get(4).getName());
                startActivity(intent2);
                TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
                break;
            case R.id.zhuanti:
                startActivity(new Intent(getActivity(), MeiZuZhuanTiActivityAD.class));
                TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
                break;
            case R.id.search_view1:
                startActivity(new Intent(getActivity(), SearchAndroidSPBZActivityNative.class));
                TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
                break;
            case R.id.fenlei:
                startActivity(new Intent(getActivity(), Android360HPActivity.class));
                TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
                break;
            case R.id.phb:
                startActivity(new Intent(getActivity(), AndroidFenleiActivity.class));
                TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
                break;
            case R.id.touxiang:
                startActivity(new Intent(getActivity(), AndroidTouXiangActivity.class));
                TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
                break;
            case R.id.meinv:
                startActivity(new Intent(getActivity(), SecongVideoActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull loads nothing. It shows a toast and stops the spinner.
        if(direction== SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(),"已是最新数据~");
            srlForum.setRefreshing(false);
        }else {
            // Each pull from the bottom advances the offset by 30: 30, then 60, then 90. iniData2
            // steps it back when that page is not loaded.
            int p1=p+30;
            p=p1;
            iniData2(p1);
            // The spinner stops as soon as the request is sent, not when the page arrives.
            srlForum.setRefreshing(false);
        }
    }


    /**
     * Grid adapter over mList1. getItem returns null and getItemId returns 0, so click handlers
     * must look items up by position.
     */
    class myAdapter1 extends BaseAdapter{
        @Override
        public int getCount() {
            return mList1.size();
        }
        private class viewHodle{
            private ImageView mImageView;
        }
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Rows are recycled: a new row is inflated only when no convertView is supplied, and its
         * ImageView is cached in the tag so recycled rows skip findViewById.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            viewHodle vH;
            if(null == view) {
                vH = new viewHodle();
                // Inflated with a null parent, so layout params from the row's root element are
                // not applied.
                view = inflater.inflate(R.layout.layout_shouye, null);
                vH.mImageView = (ImageView) view.findViewById(R.id.img);
                view.setTag(vH);
            }else{
                vH = (viewHodle) view.getTag();
            }
            // Loads the small preview URL. The full-size URL is used only when the item is tapped.
            ImageLoader.LoaderNetn(getActivity(),mList1.get(i).getSmall_pap_address(),vH.mImageView);
            return view;
        }
    }
    /**
     * Same pattern as myAdapter1, over mList2.
     */
    class myAdapter2 extends BaseAdapter{
        @Override
        public int getCount() {
            return mList2.size();
        }
        private class viewHodle{
            private ImageView mImageView;
        }
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            viewHodle vH;
            if(null == view) {
                vH = new viewHodle();
                view = inflater.inflate(R.layout.layout_shouye, null);
                vH.mImageView = (ImageView) view.findViewById(R.id.img);
                view.setTag(vH);
            }else{
                vH = (viewHodle) view.getTag();
            }
            ImageLoader.LoaderNetn(getActivity(), mList2.get(i).getSmall_pap_address(), vH.mImageView);
            return view;
        }
    }
    /**
     * Same pattern, over mVertical. It shows getThumb images and grows as pages are appended.
     */
    class myAdapter4 extends BaseAdapter{
        @Override
        public int getCount() {
            return mVertical.size();
        }
        private class viewHodle{
            private ImageView mImageView;
        }
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            viewHodle vH;
            if(null == view) {
                vH = new viewHodle();
                view = inflater.inflate(R.layout.layout_shouye, null);
                vH.mImageView = (ImageView) view.findViewById(R.id.img);
                view.setTag(vH);
            }else{
                vH = (viewHodle) view.getTag();
            }
            ImageLoader.LoaderNetn(getActivity(),mVertical.get(i).getThumb(),vH.mImageView);
            return view;
        }
    }


    /**
     * Same pattern, over mList3.
     */
    class myAdapter3 extends BaseAdapter{
        @Override
        public int getCount() {
            return mList3.size();
        }
        private class viewHodle{
            private ImageView mImageView;
        }
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            viewHodle vH;
            if(null == view) {
                vH = new viewHodle();
                view = inflater.inflate(R.layout.layout_shouye, null);
                vH.mImageView = (ImageView) view.findViewById(R.id.img);
                view.setTag(vH);
            }else{
                vH = (viewHodle) view.getTag();
            }
            ImageLoader.LoaderNetn(getActivity(),mList3.get(i).getSmall_pap_address(),vH.mImageView);
            return view;
        }
    }
    /**
     * No ad to show: the ad container is hidden and the static banner image is shown in its place.
     */
    @Override
    public void onNoAD(AdError error) {
        Log.i("原生广告", String.format("onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg()));
        container.setVisibility(View.GONE);
        banner_image.setVisibility(View.VISIBLE);
    }

    /**
     * A previously shown ad view is destroyed and removed before the new one is added, so the
     * container holds one ad at a time.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.i("原生广告", "原生广告");
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // Only the first ad is used, which matches the single ad requested by loadAD(1). The view
        // is kept in a field so onDestroy can release it.
        nativeExpressADView = adList.get(0);
        container.addView(nativeExpressADView);
        nativeExpressADView.render();
    }

    /**
     * The remaining ad callbacks are required by the listener interface and take no action here.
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
}
