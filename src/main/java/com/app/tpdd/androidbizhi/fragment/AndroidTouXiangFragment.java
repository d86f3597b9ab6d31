/*
 * Hosts a swipeable tab strip of categories. onCreateView inflates the layout once, attaches a
 * FragmentPagerAdapter backed by the child fragment manager to the ViewPager, and binds the
 * SlidingTabLayout to that pager so the tab labels come from getPageTitle. The class also holds a
 * request that fills mList with recommended categories from the network, and two list adapters
 * that render mList entries by name.
 */
package com.app.tpdd.androidbizhi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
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
import com.app.tpdd.androidbizhi.activity.AndroidTouXiangActivity;
import com.app.tpdd.androidbizhi.activity.SearchAndroidSPBZActivity;
import com.app.tpdd.androidbizhi.adapter.AndroidTouXiangModel;
import com.app.tpdd.utils.MyProgressDialog;
import com.flyco.tablayout.SlidingTabLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A tabbed pager with one page per entry in TITLES. Each page is androidTXFragment.newInstance
 * of the title's index in AndroidTouXiangActivity.TITLES, whose TITLESID names the category.
 */
public class AndroidTouXiangFragment extends Fragment {

    /**
     * Inflated once in onCreateView and returned on later calls, so the pager and tabs are built a
     * single time.
     */
    View view;
    LayoutInflater inflater;
    String[] strings;


    /**
     * Fetched by iniDta; the parsed category list is appended to mList.
     */
    String url="http://service.picasso.adesk.com/v1/avatar/recommend?limit=6&adult=false&first=1";
    /**
     * Categories from iniDta; both list adapters size themselves and label their rows from it.
     */
    List<AndroidTouXiangModel.ResBean.CategoryBean> mList=new ArrayList<>();
    /**
     * Tab labels in display order; the pager's page count and titles both come from this array,
     * and each label is also looked up in AndroidTouXiangActivity.TITLES.
     */
    public static final String[] TITLES = {
            "有趣", "萌宠", "动漫", "个性非主流", "星座",
            "欧美", "情侣", "治愈", "小清新", "唯美文字", "简约","明星","节日"
    };
    private SlidingTabLayout tabs;
    private MyPageAdapter myPageAdapter;
    private myAdapter myAdapter;
    private myGrideAdapter myGrideAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        if (view == null) {
            view = inflater.inflate(R.layout.activity_android_tou_xiang, container, false);
            ViewPager vp_ziLiao = (ViewPager) view.findViewById(R.id.vp_ziLiao);
            // The child fragment manager ties the page fragments to this fragment rather than to
            // the activity.
            FragmentManager childFragmentManager = getChildFragmentManager();
            myPageAdapter=new MyPageAdapter(childFragmentManager);
            vp_ziLiao.setAdapter(myPageAdapter);
            tabs = (SlidingTabLayout) view.findViewById(R.id.tabs_ziLiao);
            // The tab strip takes its labels from the pager adapter, so the adapter is attached
            // first.
            tabs.setViewPager(vp_ziLiao);
        }
        return view;
    }

    private final class MyPageAdapter extends FragmentPagerAdapter {
        private MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each tab maps its label to an index in AndroidTouXiangActivity.TITLES, so the order
            // here can differ from that array without changing which category a tab shows. A label
            // missing from that array yields -1, which is passed to newInstance as is.
            return androidTXFragment.newInstance(Arrays.asList(AndroidTouXiangActivity.TITLES).indexOf(TITLES[position]));
        }
    }

    private void iniTitle() {
        View share = view.findViewById(R.id.tv_share2);
        TextView title = (TextView) view.findViewById(R.id.tool_bar_title);
        title.setVisibility(View.VISIBLE);
        title.setText("头像大全");

        View iTv_back = view.findViewById(R.id.iv_back);
        iTv_back.setVisibility(View.GONE);
        // The search button is shown and opens SearchAndroidSPBZActivity, while the back button is
        // hidden.
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchAndroidSPBZActivity.class));
            }
        });
    }

    private void iniDta() {
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(url,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String s=new String(bytes);
                // The dialog is hidden before parsing, so it closes whatever the response holds.
                MyProgressDialog.dialogHide();
                AndroidTouXiangModel androidTouXiangModel = GsonUtil.buildGson().fromJson(s, AndroidTouXiangModel.class);
                List<AndroidTouXiangModel.ResBean.CategoryBean> category = androidTouXiangModel.getRes().getCategory();
                // A null category list shows a toast and stops before mList changes.
                if (category==null){
                    Toast.makeText(getActivity(),"暂无数据",Toast.LENGTH_SHORT).show();return;
                }
                mList.addAll(category);
                // The pager's count and titles come from TITLES, not from mList, so new categories
                // do not change the tabs.
                myPageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                Toast.makeText(getActivity(),"暂无数据,服务器异常",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void iniUI() {
        GridView gride= (GridView) view.findViewById(R.id.grideview);

        ListView listview= (ListView) view.findViewById(R.id.listview);
        myAdapter = new myAdapter();
        myGrideAdapter = new myGrideAdapter();
        // Both adapters read mList, but only myAdapter is attached here, to the list view.
        listview.setAdapter(myAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Builds each row from item_rv_pic and labels it with the name of the category at that
     * position.
     */
    class myGrideAdapter extends BaseAdapter {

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
            // A new row is inflated on every call, and convertView is not reused.
            View vew = getLayoutInflater().inflate(R.layout.item_rv_pic, null);
            ImageView imageView = (ImageView) vew.findViewById(R.id.imageView8);
            TextView listText = (TextView) vew.findViewById(R.id.list);
            listText.setText(mList.get(position).getName());
            return vew;
        }

    }

    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values; row data is read only through mList
            // positions in getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Same row layout and label as myGrideAdapter.
            View vew = getLayoutInflater().inflate(R.layout.item_rv_pic, null);
            ImageView imageView = (ImageView) vew.findViewById(R.id.imageView8);
            TextView listText = (TextView) vew.findViewById(R.id.list);
            listText.setText(mList.get(position).getName());
            return vew;
        }
    }
}
