/*
 * Hosts the wallpaper category tabs: a ViewPager whose MyPageAdapter supplies one
 * ZiliaoFragmentItem per category, with a SlidingTabLayout bound to it. Tab labels come from
 * TITLES, or from TITLES_EN when the device language code is "en". Both arrays list the same 17
 * categories in the same order, so a position names the same category in either language. That
 * position is passed on as the item's category index.
 */
package com.app.tpdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.tpdd.R;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.Locale;

/**
 *  资料内容
 */
public class ZilaioFragment extends Fragment {

    private View view;
    private String language;
    private SlidingTabLayout tabs;
    private Activity context;
    public static final String[] TITLES = new String[]{
            "最热","创意", "苹果", "书架",
            "图标", "碎屏", "锁屏", "非主流", "明星",
            "风景", "卡通", "动漫", "爱情", "植物",
            "影视", "游戏", "体育"
    };
    public static final String[] TITLES_EN = new String[]{
            "Hottest","Originality", "Iphone", "Bookshelf",
            "Icon", "Broken screen", "Lock screen", "Non-mainstream", "Star",
            "Scenery", "Cartoon", "Comic", "Love", "Botany",
            "Movies", "Game", "Sports"};
    ViewGroup bannerContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Refreshed on every view creation, while the adapter built on the first creation keeps
        // reading this field for its titles and count.
        language = Locale.getDefault().getLanguage();
        // The view, pager adapter and tab binding are built once, and later calls return the same
        // view.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_ziliao, container, false);
            TextView title = (TextView) view.findViewById(R.id.tool_bar_title);
            view.findViewById(R.id.iv_back).setVisibility(View.GONE);
            title.setText(R.string.ziliaoframent_title);
            // The app bar is hidden here, while WebZilaioFragment shows it in the same layout.
            view.findViewById(R.id.appbar_layout).setVisibility(View.GONE);
            ViewPager pager = (ViewPager) view.findViewById(R.id.vp_ziLiao);
            FragmentManager fm = getChildFragmentManager();
            pager.setAdapter(new MyPageAdapter(fm));
            tabs = (SlidingTabLayout) view.findViewById(R.id.tabs_ziLiao);
            tabs.setViewPager(pager);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private final class MyPageAdapter extends FragmentPagerAdapter {

        private MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only the exact code "en" selects the English labels; any other language code falls
            // through to TITLES.
            if (language.equals("en")){
                return TITLES_EN[position];
            }
            return TITLES[position];
        }

        @Override
        public int getCount() {
            // Both arrays hold 17 entries, so the count is 17 in either language.
            if (language.equals("en")){
                return TITLES_EN.length;
            }
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // The position is handed on, not the label, and ZiliaoFragmentItem uses it to pick its
            // entry from Constants.ID.
            return ZiliaoFragmentItem.newInstance(position);
        }
    }
}
