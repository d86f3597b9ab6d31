/*
 * Shows a tabbed pager with one tab per TITLES entry, each page built by
 * androidTXFragment.newInstance with just its tab index. onCreate connects MyPageAdapter to the
 * ViewPager and binds PagerSlidingTabStrip to it, so the tab titles come from getPageTitle. iniDta
 * fetches a category list into mList and notifies the page adapter, and myAdapter and
 * myGrideAdapter render the names of those categories. The page count comes from TITLES alone, so
 * filling mList doesn't add or remove tabs.
 */
package com.app.tpdd.androidbizhi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.androidbizhi.adapter.AndroidTouXiangModel;
import com.app.tpdd.androidbizhi.fragment.androidTXFragment;
import com.app.tpdd.utils.MyProgressDialog;
import com.astuetz.PagerSlidingTabStrip;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class AndroidTouXiangActivity extends AppCompatActivity {
    private PagerSlidingTabStrip tabs;
    /**
     * Tab titles. The array length sets the number of pages, and the position of each entry is the
     * index passed to its fragment.
     */
    public static final String[] TITLES = new String[]{"有趣", "萌宠", "超级英雄", "动漫", "个性非主流", "星座", "欧美","情侣","治愈","插画","卡通","小清新","唯美文字","简约","明星","节日"};
    /**
     * Sixteen ids, the same count as TITLES.
     */
    public static final String[] TITLESID = new String[]{"55f7d4f669401b2286e9e496","55f7d50669401b227e98de4c","55f7d51469401b227e98de4d","55f7d51f69401b227e98de4e","55f7d54e69401b2286e9e498","55f7d61269401b227e98de50","55f7d52969401b227e98de4f","55f7d4c069401b2286e9e492","55f7d4d469401b2286e9e493","55f7d4e569401b2286e9e494","55f7d4ec69401b2286e9e495","55f7d53769401b2286e9e497","55f7e5df69401b22dc65fe03","55f7e6d769401b22e5797a59","55f7e7f369401b22dc65fe11","55f908c969401b22dc660045"};

    private myAdapter myAdapter;
    private myGrideAdapter myGrideAdapter;
    /**
     * Request used by iniDta; its query asks for at most 6 entries.
     */
    String url = "http://service.picasso.adesk.com/v1/avatar/recommend?limit=6&adult=false&first=1";
    /**
     * Categories appended by iniDta and read by both list adapters. Entries are never cleared, so
     * repeated loads accumulate.
     */
    List<AndroidTouXiangModel.ResBean.CategoryBean> mList = new ArrayList<>();
    String[] strings ;
    private MyPageAdapter myPageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_tou_xiang);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_ziLiao);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Kept in a field so that iniDta's callback can notify it.
        viewPager.setAdapter( myPageAdapter=new MyPageAdapter(fragmentManager));
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs_ziLiao);
        tabs.setViewPager(viewPager);

    }

    /**
     * FragmentPagerAdapter calls getItem only for a position whose fragment the fragment manager
     * doesn't already hold.
     */
    private final class MyPageAdapter extends FragmentPagerAdapter {

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        private MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return androidTXFragment.newInstance(position);
        }

    }

    private void iniDta() {
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String s = new String(bytes);
                // The dialog is hidden before parsing, so it is closed even if the body can't be
                // used.
                MyProgressDialog.dialogHide();
                AndroidTouXiangModel meizuzhuanjimodel = GsonUtil.buildGson().fromJson(s, AndroidTouXiangModel.class);
                AndroidTouXiangModel.ResBean res = meizuzhuanjimodel.getRes();
                List<AndroidTouXiangModel.ResBean.CategoryBean> category = res.getCategory();
                // A missing category list shows a toast and leaves mList unchanged.
                if (category == null) {
                    Toast.makeText(AndroidTouXiangActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                mList.addAll(category);
                // This refreshes the pager, but its getCount reads TITLES, not mList, so the tabs
                // stay the same.
                myPageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On failure, the dialog is closed and a toast is shown; mList is unchanged.
                MyProgressDialog.dialogHide();
                Toast.makeText(AndroidTouXiangActivity.this, "暂无数据,服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds the list view to myAdapter over mList; item clicks on it do nothing.
     */
    private void iniUI() {
        GridView gridview  = (GridView) findViewById(R.id.grideview);
        ListView listview  = (ListView) findViewById(R.id.listview);
        myAdapter=new myAdapter();
        myGrideAdapter=new myGrideAdapter();
        listview.setAdapter(myAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Inflates a fresh row on every call, ignoring convertView, and fills only the name text from
     * the mList entry at that position.
     */
    class myAdapter extends BaseAdapter{

        @Override
        public int getCount() {
                return mList.size();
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
            View inflate = getLayoutInflater().inflate(R.layout.item_rv_pic, null);
             ImageView imageView= (ImageView) inflate.findViewById(R.id.imageView8);
            TextView list= (TextView) inflate.findViewById(R.id.list);
           list.setText(mList.get(position).getName());
            return inflate;
        }
    }
    /**
     * Builds its cells the same way as myAdapter, from the same mList, for use in a grid.
     */
    class myGrideAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mList.size();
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
            View inflate = getLayoutInflater().inflate(R.layout.item_rv_pic, null);
            ImageView imageView= (ImageView) inflate.findViewById(R.id.imageView8);
            TextView list= (TextView) inflate.findViewById(R.id.list);
            list.setText(mList.get(position).getName());
            return inflate;
        }
    }
}
