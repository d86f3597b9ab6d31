/*
 * Hosts a two-page ViewPager with an AndroidMeiNvZilaioFragment and a MeiNvPicFragment8, kept in
 * step with a two-button RadioGroup in both directions. Checking a button moves the pager, and
 * selecting a page checks the matching button. It reuses the fragment_second layout, but the
 * tv_share view is hidden. The view and the page fragments are created once and reused on later
 * onCreateView calls.
 */
package com.app.tpdd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.tpdd.R;
import com.app.tpdd.activity.SearchMeizuActivity;
import com.app.tpdd.androidbizhi.fragment.AndroidMeiNvZilaioFragment;
import com.app.tpdd.androidbizhi.fragment.MeiNvPicFragment8;
import com.app.tpdd.modle.SplashModle;

public class SecondMNFragment extends Fragment {
    private View inflate;

    private LinearLayout ll_ad_fullscreen;
    private SplashModle open;
    private MeiNvPicFragment8 homeFragment;
    private AndroidMeiNvZilaioFragment meizumlnxfragment;
    private FragmentTransaction fragmentTransaction;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;
    private ViewPager mFlowLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read on every onCreateView, even when the cached view is returned unchanged.
        open = SplashModle.getSplashModle();
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_second, container, false);
            ll_ad_fullscreen = (LinearLayout) inflate.findViewById(R.id.ll_ad_fullscreen);

            homeFragment = new MeiNvPicFragment8();
            meizumlnxfragment = new AndroidMeiNvZilaioFragment();
            mFlowLayout = (ViewPager) inflate.findViewById(R.id.id_content);
            mRadioGroup = (RadioGroup) inflate.findViewById(R.id.radio_shenghe);
            mRadioButton1 = (RadioButton) inflate.findViewById(R.id.rb_1);
            mRadioButton2 = (RadioButton) inflate.findViewById(R.id.rb_2);

            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Any checked id other than rb_1 selects page 1.
                    if (radioGroup.getCheckedRadioButtonId() == R.id.rb_1) {
                        mFlowLayout.setCurrentItem(0);
                    } else {
                        mFlowLayout.setCurrentItem(1);
                    }
                }
            });
            // Uses the child fragment manager, so the page fragments are nested inside this
            // fragment.
            mFlowLayout.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int i) {
                    // The order is swapped relative to the field names: page 0 is the
                    // AndroidMeiNvZilaioFragment held in meizumlnxfragment, and page 1 is the
                    // MeiNvPicFragment8 held in homeFragment, so rb_1 shows the former.
                    return i == 0 ? meizumlnxfragment : homeFragment;
                }

                @Override
                public int getCount() {
                    return 2;
                }
            });
            mFlowLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Checking a button fires the RadioGroup listener, which sets the same page
                    // again, so the two listeners stay in step.
                    if (i == 0) {
                        mRadioButton1.setChecked(true);
                    } else {
                        mRadioButton2.setChecked(true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            View share = inflate.findViewById(R.id.tv_share);
            // The view is GONE, so the search-activity listener attached below cannot be tapped
            // while it stays hidden.
            share.setVisibility(View.GONE);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), SearchMeizuActivity.class));
                }
            });
        }
        return inflate;
    }

}
