/*
 * Shows a wallpaper home screen made of an image banner, three grids filled from one block feed, a
 * fourth grid filled page by page from a second feed, and buttons that open other screens.
 * onCreateView builds the view once, gives each grid an adapter that reads a shared list field,
 * and then starts iniData. iniData fetches the block feed and, whether that succeeds or fails,
 * calls iniData2 for the first page of the second feed. Pulling up from the bottom advances the
 * offset field p and appends the next page to mVertical. A tap on a grid cell opens
 * ImagePagerActivity over that grid's full-size image addresses.
 */
package com.app.tpdd.androidbizhi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.FenleiHomeActivity;
import com.app.tpdd.activity.MeiZuZhuanTiActivityAD;
import com.app.tpdd.activity.MeizuActivity;
import com.app.tpdd.activity.MeizuZhuanTiDetailActivity;
import com.app.tpdd.androidbizhi.activity.AndroidFenleiActivity;
import com.app.tpdd.androidbizhi.activity.AndroidTouXiangActivity;
import com.app.tpdd.androidbizhi.activity.SearchAndroidSPBZActivityNative;
import com.app.tpdd.androidbizhi.modle.AndroidBZHomeModel;
import com.app.tpdd.beans.MeiZuHomeModel;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.activity.SecongVideoActivity;
import com.app.tpdd.views.GridView_ScrollView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class AndroidHomeFragment1 extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    public static final String TAG = "AndroidHomeFragment";
    private View view;

    private SwipyRefreshLayout srlForum;
    private TextView name1;
    private TextView name2;
    private TextView name3;
    /**
     * Block feed request with a fixed query and no paging. Blocks 2, 3 and 4 of its response fill
     * the three upper grids.
     */
    String surl = "http://api-theme.meizu.com/wallpapers/public/v5.0/index?os=23&mzos=5.0&screen_size=1080x1920&language=zh-CN&locale=cn&country=&imei=861402038611733&sn=A02AECP829IKA&device_model=M1%20E&uid=141507966&firmware=Flyme%205.2.1.5Y&v=5.2.41&vc=22&net=wifi&start=0&max=5";
    /**
     * The query ends in "skip=", so iniData2 appends the offset. For p = 60 the request ends in
     * "skip=60". The limit of 30 matches the step of 30 used for p.
     */
    String surl2 = "http://service.picasso.adesk.com/v3/homepage/vertical?limit=30&adult=false&did=861402038611733&first=0&order=hot&skip=";
    /**
     * Pages from the second feed are only ever appended here and never cleared, so the fourth grid
     * grows with each successful pull.
     */
    List<AndroidBZHomeModel.ResBean.VerticalBean> mVertical = new ArrayList<>();
    /**
     * Keeps every block from the first feed so the "more" buttons can read each block's url and
     * name after loading.
     */
    List<MeiZuHomeModel.ValueBean.BlocksBean> mblocks = new ArrayList<>();
    List<MeiZuHomeModel.ValueBean.BlocksBean.DataBean> mList1 = new ArrayList<>();
    List<MeiZuHomeModel.ValueBean.BlocksBean.DataBean> mList2 = new ArrayList<>();
    List<MeiZuHomeModel.ValueBean.BlocksBean.DataBean> mList3 = new ArrayList<>();
    private myAdapter1 myAdapter1_2;
    private myAdapter2 myAdapter2_2;
    private myAdapter3 myAdapter3_2;
    /**
     * Set on every onCreateView call. The four adapters use it to inflate their cells.
     */
    private LayoutInflater inflater;
    private myAdapter4 myAdapter4_2;
    private MZBannerView mMZBanner;

    /**
     * Paired by index with BANNERID. The banner click handler reads BANNERID[i] for page i, so
     * both arrays must keep the same length and order.
     */
    public static final int[] BANNER = {R.mipmap.banner1, R.mipmap.banner2, R.mipmap.banner3, R.mipmap.banner4};
    public static final String[] BANNERID = {"3083", "2558", "2941", "2816"};


    /**
     * Stops the banner while the fragment is not visible. mMZBanner is assigned in iniBaner, which
     * runs from onCreateView before the lifecycle reaches onPause or onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        //结束轮播
        mMZBanner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        mMZBanner.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The inflated view is kept in a field and returned again when the view is recreated. UI
        // setup and both network loads therefore run only once per fragment instance, not once per
        // onCreateView.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_android_home1, container, false);
            // iniUI must run before iniData. The response callbacks call notifyDataSetChanged on
            // the adapters, and iniUI is what creates them.
            iniUI();
            iniData();
        }
        return view;
    }

    /**
     * A progress dialog covers only the first request. When TimeControlUtils.isSetWifiProxy
     * returns true, the dialog is hidden and a toast is shown, and no request is sent from here.
     */
    private void iniData() {
        MyProgressDialog.dialogShow(getActivity());
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            MyProgressDialog.dialogHide();
            Toast.makeText(getActivity(), "当前网络异常！！", Toast.LENGTH_SHORT).show();
            return;
        }
        AsyncHttpClientUtil.getInstance().get(surl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The bytes are decoded with the platform default charset.
                String str = new String(bytes);
                // The dialog is hidden before the detach check, so it is dismissed even if the
                // fragment has left its activity.
                MyProgressDialog.dialogHide();
                // getActivity is null once the fragment is detached. Returning here keeps the
                // toast and the views from being used without a context.
                if (getActivity() == null) {
                    return;
                }
                if (str.isEmpty()) {
                    Toast.makeText(getActivity(), "抱歉,加载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The second feed is requested before this response is parsed, so the early
                // returns below do not stop the fourth grid from loading. p still holds its
                // initial 30 here, so the first page is requested with skip=30.
                iniData2(p);
                Gson gson = GsonUtil.buildGson();
                MeiZuHomeModel meiZuHomeModel = gson.fromJson(str, MeiZuHomeModel.class);
                // With a null block list, a toast is shown and no list is filled, which leaves
                // mblocks empty and disables the "more" buttons.
                List<MeiZuHomeModel.ValueBean.BlocksBean> blocks = meiZuHomeModel.getValue().getBlocks();

                if (blocks == null) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                    return;
                }
                mblocks.addAll(blocks);
                // The three grids use fixed positions 2, 3 and 4, so this path needs a response
                // with at least five blocks.
                List<MeiZuHomeModel.ValueBean.BlocksBean.DataBean> list1 = blocks.get(2).getData();
                List<MeiZuHomeModel.ValueBean.BlocksBean.DataBean> list2 = blocks.get(3).getData();
                List<MeiZuHomeModel.ValueBean.BlocksBean.DataBean> list3 = blocks.get(4).getData();
                mList1.addAll(list1);
                mList2.addAll(list2);
                mList3.addAll(list3);
                myAdapter1_2.notifyDataSetChanged();
                myAdapter2_2.notifyDataSetChanged();
                myAdapter3_2.notifyDataSetChanged();
                // Each grid's header takes the name of the block that fills it, in the same order
                // as mList1 to mList3.
                name1.setText(blocks.get(2).getName());
                name2.setText(blocks.get(3).getName());
                name3.setText(blocks.get(4).getName());

            }

            // On failure the dialog is hidden and a toast is shown. The block lists stay empty, and
            // the lower grid is still requested.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "抱歉,加载失败", Toast.LENGTH_SHORT).show();
                iniData2(p);
            }
        });
    }

    /**
     * p is taken as a final argument so each callback can compare the offset it requested against
     * the field's current value when it rolls back.
     */
    private void iniData2(final int p) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！！", Toast.LENGTH_SHORT).show();
            // The offset is given back only if no later pull has moved p since. Example: pulls for
            // 60 and 90 are in flight and the 60 one fails. p is already 90, so it stays 90 and
            // the 90 page is not asked for twice.
            if (AndroidHomeFragment1.this.p == p) {
                AndroidHomeFragment1.this.p = p - 30;
            }
            return;
        }
        // The offset is appended as text: with p = 90 the URL ends in "skip=90".
        AsyncHttpClientUtil.getInstance().get(surl2 + p, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // This success path does not roll p back on a detach, an empty body, or a missing
                // "res" or "vertical". In those cases the offset counts as used.
                if (getActivity() == null) {
                    return;
                }
                String str = new String(bytes);
                if (str.isEmpty()) {
                    Toast.makeText(getActivity(), "抱歉,加载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Gson gson = GsonUtil.buildGson();
                AndroidBZHomeModel androidBZHomeModel = gson.fromJson(str, AndroidBZHomeModel.class);
                AndroidBZHomeModel.ResBean res = androidBZHomeModel.getRes();
                // A missing "res" or "vertical" object ends silently, with no toast.
                if (res==null){
                    return;
                }
                List<AndroidBZHomeModel.ResBean.VerticalBean> vertical = res.getVertical();
                if (vertical==null){
                    return;
                }
                // New items go after the earlier pages, and the grid is told to redraw over the
                // whole list.
                mVertical.addAll(vertical);
                myAdapter4_2.notifyDataSetChanged();
            }

            // A failed page moves p back, so the next pull asks for it again.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (AndroidHomeFragment1.this.p == p) {
                    AndroidHomeFragment1.this.p = p - 30;
                }
                ToastUtil.toastShow(getActivity(), "抱歉,加载失败");
            }
        });
    }


    /**
     * Sets up the pull-to-refresh layout, the banner, the three block headers, the button
     * listeners, and the four grids with their adapters and tap handlers.
     */
    private void iniUI() {
        //下拉刷新
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        // This fragment receives both pull directions. onRefresh tells them apart.
        srlForum.setOnRefreshListener(this);
        iniBaner();


        name1 = (TextView) view.findViewById(R.id.name1);
        name2 = (TextView) view.findViewById(R.id.name2);
        name3 = (TextView) view.findViewById(R.id.name3);

        view.findViewById(R.id.more1).setOnClickListener(this);
        view.findViewById(R.id.more2).setOnClickListener(this);
        view.findViewById(R.id.zhuanti).setOnClickListener(this);
        view.findViewById(R.id.fenlei).setOnClickListener(this);
        view.findViewById(R.id.search_view1).setOnClickListener(this);
        view.findViewById(R.id.touxiang).setOnClickListener(this);
        view.findViewById(R.id.phb).setOnClickListener(this);
        View meinv = view.findViewById(R.id.meinv);
        TimeControlUtils.getOpen();
        meinv.setOnClickListener(this);
        GridView_ScrollView gride1 = (GridView_ScrollView) view.findViewById(R.id.gride1);
        GridView_ScrollView gride2 = (GridView_ScrollView) view.findViewById(R.id.gride2);
        GridView_ScrollView gride3 = (GridView_ScrollView) view.findViewById(R.id.gride3);
        GridView_ScrollView gride4 = (GridView_ScrollView) view.findViewById(R.id.gride4);
        myAdapter1_2 = new myAdapter1();
        myAdapter2_2 = new myAdapter2();
        myAdapter3_2 = new myAdapter3();
        myAdapter4_2 = new myAdapter4();
        gride1.setAdapter(myAdapter1_2);
        gride2.setAdapter(myAdapter2_2);
        gride3.setAdapter(myAdapter3_2);
        gride4.setAdapter(myAdapter4_2);

        // The address list is rebuilt from mList1 on each tap, so it always matches the cells the
        // grid shows. The tapped position then indexes straight into it.
        gride1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ArrayList<String> listStr2 = new ArrayList<>();
                for (int i = 0; i < mList1.size(); i++) {
                    listStr2.add(mList1.get(i).getBig_pap_address());
                }
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(listStr2)//传递图片List<String> 地址
                        .setPosition(position)//传递当前点击的位置
                        .setDownloadPath(getString(R.string.app_name))//下载存放图片路径,默认app名字的文件夹
                        .setIsShowNumber(true)//是否显示图片张数
                        .needDownload(true)//是否有下载图标
                        .setPlacrHolder(R.mipmap.empty)//占位符图片
                        .build();
                ImagePagerActivity.startActivity(getActivity(), config);
            }
        });
        // Same as the first grid, but over mList2.
        gride2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ArrayList<String> listStr2 = new ArrayList<>();
                for (int i = 0; i < mList2.size(); i++) {
                    listStr2.add(mList2.get(i).getBig_pap_address());
                }
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(listStr2)//传递图片List<String> 地址
                        .setPosition(position)//传递当前点击的位置
                        .setDownloadPath(getString(R.string.app_name))//下载存放图片路径,默认app名字的文件夹
                        .setIsShowNumber(true)//是否显示图片张数
                        .needDownload(true)//是否有下载图标
                        .setPlacrHolder(R.mipmap.empty)//占位符图片
                        .build();
                ImagePagerActivity.startActivity(getActivity(), config);
            }
        });
        // Same as the first grid, but over mList3.
        gride3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ArrayList<String> listStr2 = new ArrayList<>();
                for (int i = 0; i < mList3.size(); i++) {
                    listStr2.add(mList3.get(i).getBig_pap_address());
                }
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(listStr2)//传递图片List<String> 地址
                        .setPosition(position)//传递当前点击的位置
                        .setDownloadPath(getString(R.string.app_name))//下载存放图片路径,默认app名字的文件夹
                        .setIsShowNumber(true)//是否显示图片张数
                        .needDownload(true)//是否有下载图标
                        .setPlacrHolder(R.mipmap.empty)//占位符图片
                        .build();
                ImagePagerActivity.startActivity(getActivity(), config);
            }
        });
        // The grid cells show each item's thumbnail (getThumb), while the pager receives the
        // larger getImg address for the same index.
        gride4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ArrayList<String> listStr2 = new ArrayList<>();
                for (int i = 0; i < mVertical.size(); i++) {
                    listStr2.add(mVertical.get(i).getImg());
                }
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(listStr2)//传递图片List<String> 地址
                        .setPosition(position)//传递当前点击的位置
                        .setDownloadPath(getString(R.string.app_name))//下载存放图片路径,默认app名字的文件夹
                        .setIsShowNumber(true)//是否显示图片张数
                        .needDownload(true)//是否有下载图标
                        .setPlacrHolder(R.mipmap.empty)//占位符图片
                        .build();
                ImagePagerActivity.startActivity(getActivity(), config);
            }
        });
    }


    /**
     * Each handled id starts its screen first and then calls
     * TimeControlUtils.aDLoadFailStartSplashADActivity with the current activity. Ids not listed
     * fall through to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.zhuanti:
                startActivity(new Intent(getActivity(), MeiZuZhuanTiActivityAD.class));
                TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
                break;
            case R.id.more1:
                // mblocks stays empty until the block feed succeeds, so a tap before then does
                // nothing. more1 opens block 2 and more2 opens block 4, each passing that block's
                // url and name. The grid filled from block 3 has no such button.
                if (mblocks == null || mblocks.isEmpty())
                    return;
                intent = new Intent(getActivity(), MeizuActivity.class);
                intent.putExtra("web", mblocks.get(2).getUrl());
                intent.putExtra("title", mblocks.get(2).getName());
                startActivity(intent);
                TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
                break;
            case R.id.more2:
                if (mblocks == null || mblocks.isEmpty())
                    return;
                intent = new Intent(getActivity(), MeizuActivity.class);
                intent.putExtra("web", mblocks.get(4).getUrl());
                intent.putExtra("title", mblocks.get(4).getName());
                startActivity(intent);
                TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
                break;
            case R.id.fenlei:
                startActivity(new Intent(getActivity(), FenleiHomeActivity.class));
                TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
                break;
            case R.id.search_view1:
                startActivity(new Intent(getActivity(), SearchAndroidSPBZActivityNative.class));
                TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
                break;
            case R.id.touxiang:
                startActivity(new Intent(getActivity(), AndroidTouXiangActivity.class));
                TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
                break;
            case R.id.phb:
                startActivity(new Intent(getActivity(), AndroidFenleiActivity.class));
                TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
                break;
            case R.id.meinv:
                startActivity(new Intent(getActivity(), SecongVideoActivity.class));
                TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
                break;
            default:
                break;
        }
    }


    /**
     * Offset of the most recently requested page of the second feed. Its initial 30 is the offset
     * of the page requested during the first load.
     */
    int p = 30;

    /**
     * The spinner is stopped right after the request is sent, without waiting for a response. A
     * slow page can therefore arrive after the spinner has gone.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(), "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            // p is advanced before the request is sent. From the bottom, the first pull asks for
            // skip=60, the next for skip=90, and so on. That matches limit=30 in surl2. If a
            // request fails, its offset is given back, and the next pull asks for it again.
            p += 30;
            iniData2(p);
            srlForum.setRefreshing(false);
        }
    }

    /**
     * Backs the first grid with mList1. getItem and getItemId return placeholders because the tap
     * handlers use only the position.
     */
    class myAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            return mList1.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Standard view-holder reuse: a new cell is inflated only when no recycled view is given,
         * and the holder stored in its tag saves a lookup on each later bind. The image is loaded
         * again on each bind, because a recycled cell may still show an earlier item.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            viewHodle hodle;
            if (convertView == null) {
                hodle = new viewHodle();
                // Inflated with a null parent, so the grid applies its own layout parameters to
                // the cell.
                convertView = inflater.inflate(R.layout.layout_shouye, null);
                hodle.mImageView = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(hodle);
            } else {
                hodle = (viewHodle) convertView.getTag();
            }
            // Cells show the small address, and tapping a cell opens the pager with the big
            // addresses.
            ImageLoader.LoaderNetn(getActivity(), mList1.get(position).getSmall_pap_address(), hodle.mImageView);
            return convertView;
        }

        class viewHodle {
            private ImageView mImageView;
        }
    }

    /**
     * Same cell binding as myAdapter1, but backed by mList2.
     */
    class myAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            return mList2.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            viewHodle hodle;
            if (convertView == null) {
                hodle = new viewHodle();
                convertView = inflater.inflate(R.layout.layout_shouye, null);
                hodle.mImageView = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(hodle);
            } else {
                hodle = (viewHodle) convertView.getTag();
            }
            ImageLoader.LoaderNetn(getActivity(), mList2.get(position).getSmall_pap_address(), hodle.mImageView);
            return convertView;
        }

        class viewHodle {
            private ImageView mImageView;
        }
    }

    /**
     * Same cell binding as myAdapter1, but backed by mList3.
     */
    class myAdapter3 extends BaseAdapter {

        @Override
        public int getCount() {
            return mList3.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            viewHodle hodle;
            if (convertView == null) {
                hodle = new viewHodle();
                convertView = inflater.inflate(R.layout.layout_shouye, null);
                hodle.mImageView = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(hodle);
            } else {
                hodle = (viewHodle) convertView.getTag();
            }
            ImageLoader.LoaderNetn(getActivity(), mList3.get(position).getSmall_pap_address(), hodle.mImageView);
            return convertView;
        }

        class viewHodle {
            private ImageView mImageView;
        }
    }

    /**
     * Backs the paged fourth grid with mVertical, so its count rises as pages are appended.
     */
    class myAdapter4 extends BaseAdapter {

        @Override
        public int getCount() {
            return mVertical.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            viewHodle hodle;
            if (convertView == null) {
                hodle = new viewHodle();
                convertView = inflater.inflate(R.layout.layout_shouye, null);
                hodle.mImageView = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(hodle);
            } else {
                hodle = (viewHodle) convertView.getTag();
            }
            // Uses the thumbnail field of the second feed's items instead of the small address
            // used by the block grids.
            ImageLoader.LoaderNetn(getActivity(), mVertical.get(position).getThumb(), hodle.mImageView);
            return convertView;
        }

        class viewHodle {
            private ImageView mImageView;
        }
    }

    /**
     * Sets up the banner from the local images in BANNER. A tap on page i opens the detail screen
     * with BANNERID[i] under the extra "id".
     */
    private void iniBaner() {
        mMZBanner = (MZBannerView) view.findViewById(R.id.banner);
        mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                //回调哪一页的图片被点击了
                startActivity(new Intent(getActivity(), MeizuZhuanTiDetailActivity.class).putExtra("id", BANNERID[i]));
            }
        });
        //页面改变监听事件
        mMZBanner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The pages are drawable resource ids, not URLs, so the banner needs no network.
        List<Integer> list = new ArrayList<>();
        //设置资源
        for (int i = 0; i < BANNER.length; i++) {
            list.add(BANNER[i]);
        }
        //设置是否显示点
        mMZBanner.setIndicatorVisible(true);
        // The creator returns a new holder on each call. Each holder keeps only the image view of
        // the page it created.
        mMZBanner.setPages(list, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
    }

    /**
     * 轮播图资源viewholder
     */
    public static class BannerViewHolder implements MZViewHolder<Integer> {
        /**
         * Filled by createView and then used by onBind, so createView must run first on the same
         * holder.
         */
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        /**
         * data is a drawable resource id taken from BANNER.
         */
        @Override
        public void onBind(Context context, int position, Integer data) {
            // 数据绑定
            mImageView.setImageResource(data);
        }
    }


}
