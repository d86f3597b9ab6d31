/*
 * Hosts two fragment tabs in a ViewPager and keeps a radio-button bar in step with the current
 * page in both directions. Each fragment is built once in onCreate from its own Intent extra. The
 * pager adapter returns the mzzxid fragment at position 0 and the mzzrid fragment at position 1.
 * The header has a back button, a button that opens the search screen, and a tab strip whose
 * visibility depends on SplashActivity.istime.
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.tpdd.R;
import com.app.tpdd.fragment.MeizuZuiReFragmentNativa;
import com.app.tpdd.fragment.MeizuZuiXinFragmentNativa;
import com.app.tpdd.utils.AndroidPUtil;
import com.app.tpdd.utils.SharedPreUtils;

public class MeizuHomeDetailActivity extends FragmentActivity {
    private String mzid;
    private String mzzrid;
    private MeizuZuiXinFragmentNativa meizuzuixinfragment;
    private MeizuZuiReFragmentNativa meizuzuirefragment;
    private ViewPager mFlowLayout;
    private RadioButton mRadioButton2;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1;
    private LinearLayout ll_ad_fullscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidPUtil.android_p_view(this);
        setContentView(R.layout.activity_meizuhomedetail);
        SharedPreUtils.getBoolean("cancelad");
        ll_ad_fullscreen = (LinearLayout) findViewById(R.id.ll_ad_fullscreen);
        mzid = getIntent().getStringExtra("mzzxid");
        mzzrid = getIntent().getStringExtra("mzzrid");
        // Both fragments are created up front from the Intent extras, so getItem below returns
        // these same instances rather than building new ones.
        meizuzuixinfragment = MeizuZuiXinFragmentNativa.newInstance(mzid);
        meizuzuirefragment = MeizuZuiReFragmentNativa.newInstance(mzzrid);
        mFlowLayout = (ViewPager) findViewById(R.id.id_content);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_shenghe);
        mRadioButton1 = (RadioButton) findViewById(R.id.rb_1);
        mRadioButton2 = (RadioButton) findViewById(R.id.rb_2);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_1, including rb_2, selects page 1.
                if (group.getCheckedRadioButtonId() == R.id.rb_1) {
                    mFlowLayout.setCurrentItem(0);
                } else {
                    mFlowLayout.setCurrentItem(1);
                }
            }
        });
        mFlowLayout.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                if(position==0){
                    return meizuzuixinfragment;
                }else{
                    return meizuzuirefragment;
                }
            }

            @Override
            public int getCount() {
                // Fixed at two pages to match the two radio buttons; getItem treats every position
                // other than 0 as page 1.
                return 2;
            }
        });
        mFlowLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping checks the matching button, which fires the group listener above; that
                // listener then asks for the page that is already showing.
                if(position==0){
                    mRadioButton1.setChecked(true);
                }else{
                    mRadioButton2.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button opens SearchMeizuActivity without extras.
                Intent intent = new Intent(MeizuHomeDetailActivity.this, SearchMeizuActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View year = findViewById(R.id.tv_year);
        View viewById = findViewById(R.id.view_tab);
        // When SplashActivity.istime is set, tv_year is hidden and view_tab is shown; otherwise
        // both keep the visibility set in the layout.
        if(SplashActivity.istime){
            year.setVisibility(View.GONE);
            viewById.setVisibility(View.VISIBLE);
        }
    }

}
