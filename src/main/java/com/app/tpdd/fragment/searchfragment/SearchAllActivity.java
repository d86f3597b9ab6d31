/*
 * Shows search results for one keyword, received as the "key" intent extra, across seven tabbed
 * pages and, when SplashActivity.istime is set, a banner ad under them. onCreate reads the keyword
 * before iniUI builds the pager, because getFragment creates each page's fragment from that
 * keyword. MyPageAdapter and the indicator's navigator adapter both read mDataList, so the tab
 * titles, the page count and the indicator entries stay in step. Tapping a title moves the
 * ViewPager, and each page selection is passed back to a FragmentContainerHelper that animates the
 * indicator. The device brand decides whether the banner comes from UnifiedBannerView or
 * TTBannerAD, and onDestroy releases both.
 */
package com.app.tpdd.fragment.searchfragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.tpdd.R;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.fragment.SearchSougouFragment;
import com.app.tpdd.androidbizhi.activity.SearchAndroidSPBZActivityNative;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.toutiaoad.TTBannerAD;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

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

public class SearchAllActivity extends AppCompatActivity {
    private ViewPager mViewPager;

    /**
     * Tab titles in page order. Their count of seven sets how many pages MyPageAdapter and the
     * indicator show, and title N matches case N in getFragment.
     */
    private static final String[] CHANNELS = new String[]{"竖屏", "横屏", "动态", "壁纸", "花瓣", "堆糖", "360"};
    private String key;
    /**
     * Fixed-size list view over CHANNELS, shared by both adapters; nothing can be added to it or
     * removed from it.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    /**
     * The current unified banner, kept so that getBanner can replace it and onDestroy can release
     * it.
     */
    UnifiedBannerView bv;
    ViewGroup bannerContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home_tab1);
        // Read before iniUI, because every page fragment is built from this keyword; it is null if
        // the extra was not sent.
        key = getIntent().getStringExtra("key");
        iniUI();
        // Ads load only while istime is set. If the lowercased device brand is contained in
        // getClosebannerad, the UnifiedBannerView banner loads, and its onNoAD falls back to
        // TTBannerAD. Any other brand goes straight to TTBannerAD at 450 by 70.
        if (SplashActivity.istime) {
            if (SplashModle.getSplashModle().getClosebannerad().contains(SplashActivity.getDeviceBrand().toLowerCase())) {
                getBanner().loadAD();
            } else {
                TTBannerAD.LoadBannerAD(this, SplashModle.getSplashModle().getCsjbannerid(), bannerContainer, 450, 70);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases both kinds of banner before the activity is torn down; bv is null when the
        // TTBannerAD path was taken.
        if (bv != null) {
            bv.destroy();
        }
        TTBannerAD.ADDestroy(this);
        super.onDestroy();
    }

    /**
     * Builds a new banner into bannerContainer, first removing and destroying any previous one, so
     * the container holds at most one such banner. The caller must still call loadAD.
     */
    private UnifiedBannerView getBanner() {
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        String bannerid = SplashModle.getSplashModle().getBannerid();
        this.bv = new UnifiedBannerView(this, bannerid, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                TTBannerAD.LoadBannerAD(SearchAllActivity.this, SplashModle.getSplashModle().getCsjbannerid(), bannerContainer, 450, 70);
            }

            @Override
            public void onADReceive() {
                // The download confirmation listener is attached only after an ad arrives, and
                // only when the helper's custom-dialog flag is on.
                if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                    bv.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                }

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }
        });
        bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
        return bv;
    }

    /**
     * Full screen width, with a height of width / 6.4 rounded: a screen 1080 pixels wide gives
     * 1080 / 6.4 = 168.75, so the banner is 169 pixels tall.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * Finds mViewPager and sets its adapter before initMagicIndicator4 runs, because that method
     * adds a page-change listener to mViewPager.
     */
    private void iniUI() {
        bannerContainer = findViewById(R.id.bannerContainer);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        FragmentManager fm = getSupportFragmentManager();
        MyPageAdapter adapter = new MyPageAdapter(fm);
        mViewPager.setAdapter(adapter);
        initMagicIndicator4();


        // The search icon opens a separate search screen, and no keyword is passed to it.
        findViewById(R.id.iv_search).setOnClickListener(view -> {
            startActivity(new Intent(SearchAllActivity.this, SearchAndroidSPBZActivityNative.class));
        });
    }

    /**
     * FragmentPagerAdapter calls getItem only for positions whose fragment the FragmentManager
     * does not already hold, so getFragment is not called again for a page whose fragment is still
     * kept.
     */
    private final class MyPageAdapter extends FragmentPagerAdapter {

        private MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mDataList.get(position);
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }


    }

    /**
     * Maps a page position to its fragment, and each fragment is built from the activity's keyword
     * (this.key, not the parameter of the same name). Positions 0 to 5 are matched one by one; 6
     * and anything above it fall to the last branch.
     */
    private Fragment getFragment(int key) {
        if (key == 0) {
            return SearchAndroidSPBZFragmentNative.newInstance(this.key);
        } else if (key == 1) {
            return Search360BZHPFragment.newInstance(this.key);
        } else if (key == 2) {
            return SearchAndroidVideoDetaiFragmentNative.newInstance(this.key);
        } else if (key == 3) {
            return SearchMeizuFragmentNative.newInstance(this.key);
        } else if (key == 4) {
            return SearchDuiTangFragment.newInstance(this.key);
        } else if (key == 5) {
            return SearchDuiTangFragment.newInstance(this.key);
        } else {
            return Search360ragment.newInstance(this.key);
        }

    }

    private Fragment getFragment1(int key) {
        if (key == 0) {
            return SearchAndroidSPBZFragmentNative.newInstance(this.key);
        } else if (key == 1) {
            return Search360BZHPFragment.newInstance(this.key);
        } else if (key == 2) {
            return SearchMeizuFragmentNative.newInstance(this.key);
        } else if (key == 3) {
            return SearchSougouFragment.newInstance(this.key);
        } else if (key == 4) {
            return SearchAndroidTouXiangFragent.newInstance(this.key);
        } else {
            return Search360ragment.newInstance(this.key);
        }
    }

    /**
     * Builds the tab strip: one white title per channel that turns black when selected and moves
     * the pager on tap, plus a black line indicator 23dp wide.
     */
    private void initMagicIndicator4() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator4);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.WHITE);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.black));
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineWidth(UIUtil.dip2px(context, 23));
                indicator.setColors(getResources().getColor(R.color.black));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A drawable whose only override is a 1dp intrinsic width, placed between the titles to
        // space them.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(SearchAllActivity.this, 1);
            }
        });
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);

        // Only page selection is forwarded, so the indicator animates to the new tab with a 300 ms
        // overshoot rather than following the swipe as it happens.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragmentContainerHelper.handlePageSelected(position);
            }
        });

    }
}
