/*
 * Hosts four tabbed pages of photo content. A ViewPager is driven by a FragmentPagerAdapter on the
 * child fragment manager, and a SlidingTabLayout takes its tab labels from TITLES. Each page is an
 * AndroidMeiNvZiliaoFragmentItem created from its position, and the root view is built once and
 * reused on later onCreateView calls.
 */
package com.app.tpdd.androidbizhi.fragment;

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

public class AndroidMeiNvZilaioFragment extends Fragment {

    /**
     * Tab labels. The array length sets the page count, and each index is the position passed to
     * the page fragment.
     */
    public static final String[] TITLES = new String[]{"纯净美女", "气质美女", "俏皮美女", "侧颜美女"
    };
    private View view;
    private SlidingTabLayout tabs;
    private Activity context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        if (view == null) {
            view = inflater.inflate(R.layout.activity_ziliao, container, false);
            View bar = view.findViewById(R.id.appbar_layout);
            bar.setVisibility(View.GONE);
            TextView title = (TextView) view.findViewById(R.id.tool_bar_title);
            title.setText(R.string.ziliaoframent_title);
            ViewPager vpSearch = (ViewPager) view.findViewById(R.id.vp_ziLiao);
            // The child fragment manager ties the page fragments to this fragment's lifecycle
            // rather than to the activity's.
            FragmentManager fragmentManager = getChildFragmentManager();
            vpSearch.setAdapter(new MyPageAdapter(fragmentManager));
            tabs = (SlidingTabLayout) view.findViewById(R.id.tabs_ziLiao);
            // The adapter is set first because the tab strip reads the page titles and page count
            // from it.
            tabs.setViewPager(vpSearch);
            View backview = view.findViewById(R.id.iv_back);
            backview.setVisibility(View.GONE);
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
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the pager has no fragment for that position yet, since
            // FragmentPagerAdapter keeps and reuses the ones it has created.
            return AndroidMeiNvZiliaoFragmentItem.newInstance(position);
        }

    }

}
