/*
 * Hosts a tab strip over a ViewPager of seven picture categories, each page being a
 * PicHomeChilFragment for one category id. The view is built on the first onCreateView call only,
 * and later calls return it unchanged. That first build also requests the home list into mHomeList
 * and looks up the banner and ad views.
 */
package com.app.tpdd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.utils.Constants;
import com.app.tpdd.modle.HomeModle;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.SharedPreUtils;
import com.astuetz.PagerSlidingTabStrip;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class PicHomeFragment extends Fragment {
    private final String[] TITLES = {"性感美女", "清纯美眉", "美女校花", "性感车模", "古装美女", "明星写真", "丝袜美女"};
    /**
     * Category ids parallel to TITLES: tab i shows TITLES[i] and loads classid TITLES1[i], so both
     * arrays must keep the same order.
     */
    private final String[] TITLES1 = {"2", "3", "4", "5", "6","7","8"};

    List<HomeModle.InfoBean.ListBean> mHomeList = new ArrayList<>();
    LayoutInflater inflater;
    private View view;
    private SplashModle open;
    private ViewPager vpBanner;
    private View rlBanner;
    private boolean marketopen;
    private ImageView ad_defalt;
    private PagerSlidingTabStrip tabs;
    private LinearLayout ll_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        if (view == null) {
            open = SplashModle.getSplashModle();
            // Read from shared preferences once, when the view is first built.
            marketopen = SharedPreUtils.getBoolean(Constants.MARKETOPENKEY);
            view = inflater.inflate(R.layout.fragment_blank, container, false);
            iniData();
            iniAD();
            ViewPager pager = (ViewPager) view.findViewById(R.id.vp_ziLiao);
            rlBanner = view.findViewById(R.id.rl_ziLiao_banner);
            vpBanner = (ViewPager) view.findViewById(R.id.vp_ziLiao_banner);
            ad_defalt = (ImageView) view.findViewById(R.id.ad_defalt);
            TextView share = (TextView) view.findViewById(R.id.tv_share);
            share.setVisibility(View.GONE);
            // The child fragment manager is used because the pages are nested inside this
            // fragment.
            FragmentManager fragmentManager = getChildFragmentManager();
            pager.setAdapter(new MyPageAdapter(fragmentManager));

            tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs_ziLiao);
            // The tabs are bound after the adapter is set, so the strip can read the page count
            // and titles from it.
            tabs.setViewPager(pager);

        }
        return view;
    }


    private void iniAD() {
        ImageView img_ad2 = (ImageView) view.findViewById(R.id.img_ad2);
        ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
        ImageView ad_defalt_2 = (ImageView) view.findViewById(R.id.ad_defalt);
    }


    private void iniData() {
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(Constants.HomeUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String s = new String(bytes);
                MyProgressDialog.dialogHide();
                // Cleared before adding, so a repeated response replaces the list instead of
                // duplicating it.
                mHomeList.clear();
                HomeModle homeModle = GsonUtil.buildGson().fromJson(s, HomeModle.class);
                HomeModle.InfoBean bean = homeModle.getInfo();
                if (bean == null) return;

                List<HomeModle.InfoBean.ListBean> list = bean.getList();
                mHomeList.addAll(list);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
            }
        });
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
            // The tab count comes from TITLES, so TITLES1 needs at least as many entries or
            // getItem will index past its end.
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built by newInstance, which carries the classid argument;
            // FragmentPagerAdapter keeps it for that position after the first call.
            return new PicHomeChilFragment().newInstance(TITLES1[position]);
        }

    }


}
