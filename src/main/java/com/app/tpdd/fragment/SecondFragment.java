/*
 * Hosts a two-page ViewPager showing a PicHomeFragment and a MeizuMLNXFragment, kept in step with
 * a two-button RadioGroup in both directions. Checking a button moves the pager, and selecting a
 * page checks the matching button. The tv_share view opens SearchMeizuActivity. The view and the
 * page fragments are created once and reused on later onCreateView calls.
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
import com.app.tpdd.modle.SplashModle;

public class SecondFragment extends Fragment {
    private View inflate;

    private LinearLayout ll_ad_fullscreen;
    private SplashModle open;
    private MeizuFragment meizufragment;
    private PicHomeFragment homeFragment;
    private MeizuMLNXFragment meizumlnxfragment;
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

            // getItem returns these stored instances instead of creating new ones, so the pages
            // keep the same fragment objects.
            homeFragment = new PicHomeFragment();
            meizufragment = new MeizuFragment();
            meizumlnxfragment = new MeizuMLNXFragment();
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
                    // Page 0 is homeFragment and page 1 is meizumlnxfragment, matching rb_1 and
                    // rb_2.
                    return i == 0 ? homeFragment : meizumlnxfragment;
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

            inflate.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  startActivity(new Intent(getActivity(), SearchMeizuActivity.class));
                }
            });
        }
        return inflate;
    }

}
