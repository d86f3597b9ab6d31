/*
 * Builds a three-tab home screen from a ViewPager and a MagicIndicator tab strip, both sized and
 * titled from the same CHANNELS array. A FragmentPagerAdapter on the child fragment manager
 * creates the pages. Tapping a title moves the pager, and each page selection is passed back
 * through a FragmentContainerHelper that animates the indicator, so the two stay in step in both
 * directions. The root view is inflated and wired once, then reused on later onCreateView calls. A
 * search icon opens a separate search activity.
 */
package com.app.tpdd.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.app.tpdd.R;
import com.app.tpdd.androidbizhi.activity.SearchAndroidSPBZActivityNative;
import com.app.tpdd.androidbizhi.fragment.AndroidHomeFragmentZX;
import com.app.tpdd.androidbizhi.fragment.AndroidTouXiangFragment;
import com.app.tpdd.androidbizhi.fragment.MeiNvPicFragment8;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class HomeTabFragment extends Fragment {
    /**
     * Both the indicator's getCount and the adapter's getCount read this array's length, currently
     * 3, so adding an entry adds a tab and a page together. getItem would then serve the new
     * position with MeiNvPicFragment8, as it does for every position from 2 up.
     */
    private static final String[] CHANNELS = new String[]{"首页", "头像", "美图"};
    /**
     * Fixed-size list view over CHANNELS, read by the navigator adapter for its count and titles.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private ViewPager mViewPager;
    private View view;
    LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The view is cached, so the pager, indicator and listeners are set up only once per
        // fragment instance, and a recreated hierarchy returns this same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home_tab, container, false);
            iniUI();
        }
        return view;
    }


    private void iniUI() {
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The child manager ties the page fragments to this fragment rather than to the hosting
        // activity.
        FragmentManager fragmentManager = getChildFragmentManager();
        mViewPager.setAdapter(new MyPageAdapter(fragmentManager));
        // Must run after mViewPager is assigned, because it registers a page change listener on
        // the pager straight away.
        initMagicIndicator4();
        view.findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchAndroidSPBZActivityNative.class));
            }
        });
    }

    private void initMagicIndicator4() {
        MagicIndicator magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator4);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends its text between the gray normal color and
                // the selected color as pages change.
                SimplePagerTitleView commonPagerTitleView = new ColorTransitionPagerTitleView(context);
                commonPagerTitleView.setNormalColor(Color.GRAY);
                commonPagerTitleView.setSelectedColor(getResources().getColor(R.color.colorPrimary1));
                commonPagerTitleView.setText(mDataList.get(index));
                commonPagerTitleView.setTextSize(16);
                // Each listener captures its own final index, so tapping the second title selects
                // page 1.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                // 23dp is converted to pixels for the current screen density.
                indicator.setLineWidth(UIUtil.dip2px(context, 23));
                indicator.setColors(getResources().getColor(R.color.colorPrimary1));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The ColorDrawable's intrinsic width is overridden to 1dp, and LinearLayout sizes middle
        // dividers from it, which leaves a 1dp gap between neighbouring titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(getActivity(), 1);
            }
        });
        // The helper animates the indicator to the selected index with an overshoot curve over 300
        // ms.
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);

        // Only selections are forwarded, not scroll offsets, so the indicator animates on each
        // selection instead of following the drag.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragmentContainerHelper.handlePageSelected(position);
            }
        });
    }


    private final class MyPageAdapter extends FragmentPagerAdapter {

        private MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CHANNELS[position];
        }

        @Override
        public int getCount() {
            return CHANNELS.length;
        }


        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the position yet,
            // so each page is created once and then reused.
            if (position == 0) {
                return new AndroidHomeFragmentZX();
            } else if (position == 1) {
                return new AndroidTouXiangFragment();
            } else {
                return new MeiNvPicFragment8();
            }
        }
    }
}
