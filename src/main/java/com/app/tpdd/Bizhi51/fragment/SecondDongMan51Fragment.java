/*
 * Hosts two swipeable pages in a ViewPager and keeps them in step with a two-button RadioGroup:
 * page 0 shows DongmanBizhiZuixin51Fragment and page 1 a Dongman51Fragment. Checking a button
 * moves the pager, and selecting a page checks the matching button. The loop stops because
 * checking an already checked button fires no change. The view and the page-0 fragment are created
 * once and reused on later onCreateView calls, and a search button opens SearchMeizuActivity.
 */
package com.app.tpdd.Bizhi51.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.tpdd.R;
import com.app.tpdd.activity.SearchMeizuActivity;

public class SecondDongMan51Fragment extends Fragment {
    private View  inflate;

    /**
     * Created once along with the view and returned for page 0 each time the adapter asks for it.
     */
    private DongmanBizhiZuixin51Fragment dongmanbizhizuixin51fragment;

    private ViewPager mFlowLayout;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;
    private LinearLayout ll_ad_fullscreen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so the pager, listeners and page-0 fragment are set up only on the
        // first call.
        if (inflate==null){
            inflate = inflater.inflate(R.layout.fragment_second, container, false);
            ll_ad_fullscreen = (LinearLayout) inflate.findViewById(R.id.ll_ad_fullscreen);

            dongmanbizhizuixin51fragment = new DongmanBizhiZuixin51Fragment();
            mFlowLayout = (ViewPager)inflate.findViewById(R.id.id_content);
            mRadioGroup = (RadioGroup)inflate.findViewById(R.id.radio_shenghe);
            mRadioButton1 = (RadioButton)inflate.findViewById(R.id.rb_1);
            mRadioButton2 = (RadioButton) inflate.findViewById(R.id.rb_2);

            //RadioButton事件
            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int id = group.getCheckedRadioButtonId();
                    // Any id other than rb_1, including -1 when no button is checked, selects page
                    // 1.
                    if (id == R.id.rb_1) {
                        mFlowLayout.setCurrentItem(0);
                    } else {
                        mFlowLayout.setCurrentItem(1);
                    }
                }

            });
            //设置可左右滑动的页面
            mFlowLayout.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    Fragment fragment = null;

                    // Page 0 is the newest list, page 1 the anime categories: one fragment
                    // instance cannot be added twice.
                    if (position == 0) {
                        fragment = dongmanbizhizuixin51fragment;
                    }else {
                        // A new instance is created each time page 1 is requested.
                        fragment = new Dongman51Fragment();
                    }
                    return fragment;

                }

                @Override
                public int getCount() {
                    // Must match the two cases in getItem and the two radio buttons.
                    return 2;
                }

            });


            //ViewPage监听，可实现边滚动边切换
            mFlowLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int pos) {
                    // setChecked triggers onCheckedChanged above, which calls setCurrentItem for
                    // the page already shown.
                    if (pos == 0) {
                        mRadioButton1.setChecked(true);
                    } else {
                        mRadioButton2.setChecked(true);
                    }

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int gunDegree) {
                }
            });
            //搜索按钮
            View  showBigImage = inflate.findViewById(R.id.tv_share);
            showBigImage.setOnClickListener(new  View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), SearchMeizuActivity.class));
                }
            });



        }


        return inflate;
    }
}
