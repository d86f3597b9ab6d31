/*
 * Builds a scrolling home screen with four grids: two are filled from a JSON document embedded in
 * the class, and two from a paged search request over HTTP. onCreateView inflates the layout once,
 * wires the views and adapters in iniUI, loads the embedded blocks in intdata and then fires the
 * first search in SearchData. Both loaders call notifyDataSetChanged on adapters that iniUI
 * creates, so iniUI must run first. The adapters read the shared lists mlist1, mlist2 and mdata
 * directly, so changing a list and then notifying is what refreshes a grid. Taps open other
 * activities or a full-screen image pager built from mdata.
 */
package com.app.tpdd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.FenleiHomeActivity;
import com.app.tpdd.activity.MeiZuZhuanTiActivityAD;
import com.app.tpdd.activity.SearchMeizuActivity;
import com.app.tpdd.androidbizhi.activity.AndroidDouTuActivity;
import com.app.tpdd.modle.MZPicModle;
import com.app.tpdd.modle.MeizuSouyeModel;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.views.AppBarStateChangeListener;
import com.app.tpdd.views.GridView_ScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MeizuSouyeFragment extends Fragment {

    /**
     * Root view kept across onCreateView calls, so setup and loading happen only the first time it
     * is created.
     */
    private View view;
    private Toolbar toolbar;
    /**
     * Inflater from the latest onCreateView; every adapter's getView uses it, so no grid may build
     * rows before onCreateView has stored it.
     */
    LayoutInflater inflater;

    /**
     * All four adapters are created in iniUI. The last two both read mdata, so a single search
     * response refreshes two grids.
     */
    private myAdapter myAdapter1;
    private myAdapter2 myAdapter2;
    private myAdapter3 myAdapter3_2;
    private myAdapter4 myAdapter4_2;

    /**
     * Search endpoint prefix ending in an empty q parameter. SearchData appends the search term
     * and a start offset; max=30 sits in the fixed part of the query.
     */
    String surl = "http://api-theme.meizu.com/wallpapers/public/search?os=0&mzos=1.0&screen_size=1x1&language=zh-CN" +
            "&locale=cn&country=&imei=1&sn=1&device_model=M&firmware=Flyme2.1.2Y&v=5&vc=1" +
            "&net=wifi&max=30&q=";

    /**
     * Fixed response document that intdata parses instead of fetching. Its value.blocks array
     * holds four blocks, and only the first two are read: four ad images, then three entries typed
     * wallpaper_rank, wallpaper_category and wallpaper_special_list.
     */
    String url = "{\"code\":200,\"message\":\"\",\"redirect\":\"\",\"value\":{\"more\":true," +
            "\"nav\":[{\"product\":\"wallpapers\",\"name\":\"壁纸\",\"type\":\"feed\",\"url\":\"/wallpapers/public/v5.0/feed/layout\"}],\"blocks\":[{\"support_recommend\":false,\"id\":549,\"more\":false,\"name\":\"广告图*4\",\"data\":[{\"img_url\":" +
            "\"http://c3.res.meizu.com/fileserver/operation/ad/img/407/b2b6f88c91f14b3bbe2346c5c1f7436a.jpg\",\"img_size\":2,\"activeview_url\":" +
            "\"\",\"content_id\":2817,\"dynamicImg_url\":\"\",\"tag\":{},\"name\":\"春色满园\",\"page_id\":211,\"img_height\":450,\"aid\":6790," +
            "\"type\":\"wallpaper_special\",\"img_width\":984,\"support_min_vc\":6000000,\"url\":\"/wallpapers/public/special/detail/2817\"," +
            "\"support_max_vc\":999999999},{\"img_url\":\"http://c3.res.meizu.com/fileserver/operation/ad/img/403/dfc0dcb1da6a4f57b188835e1607bb86.jpg\"," +
            "\"img_size\":2,\"activeview_url\":\"\",\"content_id\":2752,\"dynamicImg_url\":\"\",\"tag\":{},\"name\":\"元气弹发射！\",\"page_id\":211,\"img_height\":267," +
            "\"aid\":6582,\"type\":\"wallpaper_special\",\"img_width\":486,\"support_min_vc\":6000000,\"url\":\"/wallpapers/public/special/detail/2752\",\"support_max_vc\":999999999}," +
            "{\"img_url\":\"http://c3.res.meizu.com/fileserver/operation/ad/img/403/c3119b26f55a42c3b0a569b5a06742ad.jpg\",\"img_size\":2,\"activeview_url\":\"\",\"content_id\":2763," +
            "\"dynamicImg_url\":\"\",\"tag\":{},\"name\":\"感觉我要恋爱了\",\"page_id\":211,\"img_height\":267,\"aid\":6643,\"type\":\"wallpaper_special\",\"img_width\":486,\"support_min_vc\":6000000," +
            "\"url\":\"/wallpapers/public/special/detail/2763\",\"support_max_vc\":999999999},{\"img_url\":\"http://c3.res.meizu.com/fileserver/operation/ad/img/407/1926a60b99cb479c881b06d364b750f9.jpg\"," +
            "\"img_size\":2,\"activeview_url\":\"\",\"content_id\":2807,\"dynamicImg_url\":\"\",\"tag\":{},\"name\":\"星空里寻梦\",\"page_id\":211,\"img_height\":267,\"aid\":6764,\"type\":\"wallpaper_special\"," +
            "\"img_width\":486,\"support_min_vc\":6000000,\"url\":\"/wallpapers/public/special/detail/2807\",\"support_max_vc\":999999999}],\"type\":\"ad_row2_col2\",\"support_min_vc\":6000000," +
            "\"show_name\":false,\"support_max_vc\":999999999},{\"support_recommend\":false,\"id\":550,\"more\":false,\"name\":\"类型-排行-专题\",\"data\":[{\"img_url\":\"http://c6.res.meizu.com/fileserver/operation/ad/img/311/f227973d2dc14f9fa2936590b542b8f0.png\"," +
            "\"img_size\":3,\"content_id\":0,\"tag\":{},\"name\":\"排行榜\",\"page_id\":211,\"img_height\":102,\"aid\":608,\"type\":\"wallpaper_rank\",\"img_width\":102,\"support_min_vc\":6000000,\"url\":" +
            "\"/wallpapers/public/v4.1/rank/index\",\"support_max_vc\":999999999},{\"img_url\":\"http://c3.res.meizu.com/fileserver/operation/ad/img/311/22628abe3b4c4ea1ba6f4ef1d581034c.png\",\"img_size\"" +
            ":3,\"content_id\":0,\"tag\":{},\"name\":\"分类\",\"page_id\":211,\"img_height\":102,\"aid\":610,\"type\":\"wallpaper_category\",\"img_width\":102,\"support_min_vc\":6000000,\"url\":\"/wallpapers/public/v5.0/category/layout\",\"support_max_vc\":999999999},{\"img_url\":\"http://c6.res.meizu.com/fileserver/operation/ad/img/311/777a0881386c4353bd4a73b189efcf2c.png\",\"img_size\":3,\"content_id\":0,\"tag\":{},\"name\":\"专题\",\"page_id\":211,\"img_height\":102,\"aid\":609,\"type\":\"wallpaper_special_list\",\"img_width\":102,\"support_min_vc\":6000000,\"url\":\"/wallpapers/public/v4.1/special/layout\",\"support_max_vc\":999999999}],\"type\":\"advertise\",\"support_min_vc\":6000000,\"show_name\":false,\"support_max_vc\":999999999},{\"data\":[{\"id\":253776,\"cp_id\":1,\"height\":1920,\"cp_name\":\"来自网络\",\"small_pap_address\":\"http://c3.res.meizu.com/fileserver/wallpaper/446/a922ab1f7eeb47e1ab195b44e61193ac,240,426.jpg\",\"width\":1080,\"big_pap_address\":\"http://c3.res.meizu.com/fileserver/wallpaper/446/a922ab1f7eeb47e1ab195b44e61193ac,1080,1920.jpg\"}]," +
            "\"type\":\"pap_rank\",\"support_min_vc\":6000000,\"url\":\"/wallpapers/public/collection/detail/6394\",\"content_config\":{\"btn_front_color\":\"\",\"promotion_price_color\":\"\",\"bg_color\":\"\",\"btn_end_color\":\"\",\"timing\":\"null\",\"top_icon\":\"\",\"title_bg_color\":\"\",\"text_color\":\"\"},\"recomVer\":\"wallpaper_edit\",\"id\":1526,\"support_recommend\":true,\"recomType\":40202,\"more\":true,\"name\":\"每日推荐\",\"show_name\":true,\"support_max_vc\":999999999},{\"support_recommend\":false,\"id\":5118,\"more\":false,\"name\":\"你是我的棉...花...\",\"data\":[],\"type\":\"pap_rank\",\"support_min_vc\":6000000,\"show_name\":true,\"url\":\"/wallpapers/public/collection/detail/6873\",\"support_max_vc\":999999999,\"content_config\":{\"btn_front_color\":\"\",\"promotion_price_color\":\"\",\"bg_color\":\"\",\"btn_end_color\":\"\",\"timing\":\"null\",\"top_icon\":\"\",\"title_bg_color\":\"\",\"text_color\":\"\"}}]}}";

    /**
     * Search results accumulated across requests. Each successful response appends to it and
     * nothing in this class clears it. gridView3's click handler relies on its order matching the
     * grid.
     */
    List<MZPicModle.ValueBean.DataBean> mdata = new ArrayList<>();
    /**
     * mlist1 gets block 0 of the embedded document for the ad grid, and mlist2 gets block 1 for
     * the entry grid.
     */
    List<MeizuSouyeModel.ValueBean.BlocksBean.DataBean> mlist1 = new ArrayList<>();
    List<MeizuSouyeModel.ValueBean.BlocksBean.DataBean> mlist2 = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // On any later call the cached view is returned and no setup or request repeats.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_scrolling, container, false);
            // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
            // called.
            setHasOptionsMenu(true);
            iniUI();
            intdata();
            // The first page starts at offset 0.
            SearchData(0);
        }
        return view;
    }

    private void intdata() {
        // With the embedded string as it stands, blocks.get(0) yields four items and blocks.get(1)
        // yields three, so the two get calls below stay in range.
        MeizuSouyeModel modle = GsonUtil.buildGson().fromJson(url, MeizuSouyeModel.class);
        List<MeizuSouyeModel.ValueBean.BlocksBean> blocks = modle.getValue().getBlocks();

        List<MeizuSouyeModel.ValueBean.BlocksBean.DataBean> data = blocks.get(0).getData();
        List<MeizuSouyeModel.ValueBean.BlocksBean.DataBean> data1 = blocks.get(1).getData();
        mlist1.addAll(data);
        mlist2.addAll(data1);
        // Makes both grids re-read their counts, which are 4 and 3 for the embedded data.
        myAdapter1.notifyDataSetChanged();
        myAdapter2.notifyDataSetChanged();
    }

    /**
     * The offset becomes the start parameter: offset 0 gives a URL ending in q=<fixed
     * term>&start=0. The handler runs asynchronously, so results arrive after onCreateView has
     * returned.
     */
    private void SearchData(int offset) {
        AsyncHttpClientUtil.getInstance().get(surl + "星空&start=" + offset, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset.
                String json = new String(responseBody);
                Log.e("搜索", json);
                MZPicModle modle = GsonUtil.buildGson().fromJson(json, MZPicModle.class);
                MZPicModle.ValueBean value = modle.getValue();

                // A missing value object means there is nothing to show: the user gets a toast and
                // neither mdata nor any grid changes.
                if(value== null){
                    ToastUtil.toastShow(getActivity(),"暂无数据");
                    return;
                }

                List<MZPicModle.ValueBean.DataBean> data = value.getData();
                // A null data list gets its own toast. An empty list takes the else branch,
                // appends nothing and still notifies.
                if(data== null){
                    ToastUtil.toastShow(getActivity(),"暂时没有您要的数据");
                    return;
                }else{
                    // Appending rather than replacing lets later offsets extend the grid. Both
                    // search grids read mdata, so both are notified.
                    mdata.addAll(data);
                    myAdapter3_2.notifyDataSetChanged();
                    myAdapter4_2.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the code only logs and shows a toast; mdata keeps whatever earlier
                // pages added.
                Log.e("搜索", "search request failed, status " + statusCode, error);
                ToastUtil.toastShow(getActivity(), "加载失败，请检查网络");
            }
        });
    }

    private void iniUI() {
        // The toolbar becomes the host's support action bar a few lines below, which requires the
        // host activity to be an AppCompatActivity.
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        // The floating button opens the separate search screen.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchMeizuActivity.class));
            }
        });
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // Grids 1 and 2 show the embedded blocks; grids 3 and 4 show the search results.
        GridView_ScrollView gridView1 = (GridView_ScrollView) view.findViewById(R.id.gride1);
        GridView_ScrollView gridView2 = (GridView_ScrollView) view.findViewById(R.id.gride2);
        GridView_ScrollView gridView3 = (GridView_ScrollView) view.findViewById(R.id.gride3);
        GridView_ScrollView gridView4 = (GridView_ScrollView) view.findViewById(R.id.gride4);
        myAdapter1 = new myAdapter();
        myAdapter2 = new myAdapter2();
        myAdapter3_2 = new myAdapter3();
        myAdapter4_2 = new myAdapter4();

        gridView1.setAdapter(myAdapter1);
        gridView2.setAdapter(myAdapter2);
        gridView3.setAdapter(myAdapter3_2);
        gridView4.setAdapter(myAdapter4_2);
        // Taps on the ad grid do nothing.
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the embedded data, position 1 is the wallpaper_category entry. Positions 0
                // and 2, the wallpaper_rank and wallpaper_special_list entries, both open the same
                // activity.
                if (position == 1) {
                    startActivity(new Intent(getActivity(), FenleiHomeActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MeiZuZhuanTiActivityAD.class));
                }
            }
        });
        gridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                // list gets the large-image address of every result in mdata order, so the tapped
                // position points at the same item in the pager. list1 stays empty.
                ArrayList<String> list = new ArrayList<String>();
                ArrayList<String> list1 = new ArrayList<String>();
                for (int i = 0; i < mdata.size(); i++) {
                    list.add(mdata.get(i).getBig_pap_address());
                }
                // The pager opens at the tapped position, with the number-display and download
                // flags set, a download path taken from the app_name string, and R.mipmap.empty
                // passed to setPlacrHolder.
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(list, list1)
                        .setPosition(position)
                        .setDownloadPath(getString(R.string.app_name))
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build();

                ImagePagerActivity.startActivity(getActivity(), config);
            }
        });
        final AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar);
        // Tapping anywhere on the app bar opens AndroidDouTuActivity.
        appBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AndroidDouTuActivity.class));
            }
        });
        // The toolbar is hidden while the bar is fully expanded and shown once it is collapsed.
        // Any other state leaves the last visibility in place.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    toolbar.setVisibility(View.GONE);
                    //展开状态
                } else if (state == State.COLLAPSED) {
                    toolbar.setVisibility(View.VISIBLE);
                    //折叠状态
                }
            }
        });
    }


    @Override
    public void onCreateOptionsMenu(Menu menu1, MenuInflater inflater) {
        // Inflates menu_scrolling into the host menu before passing the call to the superclass.
        inflater.inflate(R.menu.menu_scrolling, menu1);
        super.onCreateOptionsMenu(menu1, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only action_settings is handled: it opens a system chooser to share a fixed text that
        // carries a link. Every item, handled or not, still returns the superclass result.
        if (item.getItemId() == R.id.action_settings) {
            ShareCompat.IntentBuilder.from(getActivity())
                    .setType("text/plain")
                    .setText("我在小米应用市场发现一款精美图片搜索app，分享给你：" +
                            "http://app.mi.com/details?id=com.app.jdxsxp&ref=search")
                    .startChooser();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter for the ad grid, backed by mlist1. getView inflates a fresh layout_one row on every
     * call and loads the item's img_url into it.
     */
    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mlist1.size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads mlist1 by position directly, so it does not go through getItem or
            // getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View inflate = inflater.inflate(R.layout.layout_one, null);
            ImageView img = (ImageView) inflate.findViewById(R.id.img);
            ImageLoader.LoaderNetn(getActivity(), mlist1.get(position).getImg_url(), img);
            return inflate;
        }
    }

    /**
     * Adapter for the entry grid, backed by mlist2. Each row shows the entry's image and name, in
     * the same order that gridView2's click handler tests positions against.
     */
    class myAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            return mlist2.size();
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
            // A new layout_two row is inflated on every call; both the image and the name come
            // from the same mlist2 position.
            View inflate = inflater.inflate(R.layout.layout_two, null);
            ImageView img = (ImageView) inflate.findViewById(R.id.img);
            TextView text = (TextView) inflate.findViewById(R.id.text);
            ImageLoader.LoaderNetn(getActivity(), mlist2.get(position).getImg_url(), img);
            text.setText(mlist2.get(position).getName());
            return inflate;
        }
    }

    /**
     * Adapter for the first search grid, backed by mdata. It reuses convertView and keeps the
     * row's ImageView in a holder stored as the view tag, so findViewById runs only when a row is
     * first inflated.
     */
    class myAdapter3 extends BaseAdapter {

        @Override
        public int getCount() {
            return mdata.size();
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
            // On a fresh row the holder is created and attached; on a recycled row it is read back
            // from the tag set on the earlier pass.
            viewHodle hodle = null;
            if (convertView == null) {
                hodle = new viewHodle();
                convertView = inflater.inflate(R.layout.layout_shouye, null);
                hodle.mImageView = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(hodle);
            } else {
                hodle = (viewHodle) convertView.getTag();
            }
            // Loads the small image address for this position, so a recycled row shows the new
            // item's picture.
            ImageLoader.LoaderNetn(getActivity(), mdata.get(position).getSmall(), hodle.mImageView);
            return convertView;
        }

        class viewHodle {
            private ImageView mImageView;
        }
    }

    /**
     * Builds the same mdata-backed rows as myAdapter3 but is bound to gridView4, which has no
     * click listener set here.
     */
    class myAdapter4 extends BaseAdapter {

        @Override
        public int getCount() {
            return mdata.size();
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
            viewHodle hodle = null;
            if (convertView == null) {
                hodle = new viewHodle();
                convertView = inflater.inflate(R.layout.layout_shouye, null);
                hodle.mImageView = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(hodle);
            } else {
                hodle = (viewHodle) convertView.getTag();
            }
            // Like myAdapter3, it binds the small image address, so both search grids show
            // identical pictures in the same order.
            ImageLoader.LoaderNetn(getActivity(), mdata.get(position).getSmall(), hodle.mImageView);
            return convertView;
        }

        class viewHodle {
            private ImageView mImageView;
        }
    }

}
