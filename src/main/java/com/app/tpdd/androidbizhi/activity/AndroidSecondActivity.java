/*
 * Shows two fragment pages for one id, AndroidZXFragmentNative first and AndroidZRFragmentNative
 * second, with a two-button radio group kept in step with the ViewPager. The id comes from the
 * "toyxiangid" intent extra and goes to both fragments' newInstance. A checked radio button moves
 * the pager, and a selected page checks the matching button, so taps and swipes land on the same
 * index. The share button opens SearchMeizuActivity and the back icon finishes the screen.
 */
package com.app.tpdd.androidbizhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.tpdd.R;
import com.app.tpdd.activity.SearchMeizuActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.androidbizhi.fragment.AndroidZRFragmentNative;
import com.app.tpdd.androidbizhi.fragment.AndroidZXFragmentNative;
import com.app.tpdd.utils.AndroidPUtil;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;

public class AndroidSecondActivity extends FragmentActivity{

	private ViewPager mFlowLayout;
	private RadioGroup mRadioGroup;
	private RadioButton mRadioButton1,mRadioButton2;
	private AndroidZRFragmentNative meizuzuirefragment;
	private AndroidZXFragmentNative meizuzuixinfragment;
	private String mzid;
	private String order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//判断 android P
		AndroidPUtil.android_p_view(this);
		setContentView(R.layout.activity_meizuhomedetail);

		if (!SharedPreUtils.getBoolean("cancelad")) {
			// Called only for its effect; its boolean result is not used here.
			TimeControlUtils.CancerAd1(this);
		}
		Intent intent = getIntent();
		mzid = intent.getStringExtra("toyxiangid");
		order = intent.getStringExtra("order");
		 meizuzuixinfragment = AndroidZXFragmentNative.newInstance(mzid);
		 meizuzuirefragment = AndroidZRFragmentNative.newInstance(mzid);
		 mFlowLayout = (ViewPager) findViewById(R.id.id_content);
		 mRadioGroup= (RadioGroup) findViewById(R.id.radio_shenghe);
		 mRadioButton1= (RadioButton) findViewById(R.id.rb_1);
		 mRadioButton2= (RadioButton) findViewById(R.id.rb_2);
		mRadioGroup.setOnCheckedChangeListener(new  RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int selectedId =group.getCheckedRadioButtonId();
				// Any checked id other than rb_1 selects page 1.
				if(selectedId ==R.id.rb_1){
					mFlowLayout.setCurrentItem(0);
				}else{
					mFlowLayout.setCurrentItem(1);
				}
			}
		});
		// Hands out the two instances created above, index 0 for the ZX fragment and every other
		// index for the ZR fragment, with a fixed count of 2.
		mFlowLayout.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int i) {
				if(i==0){
					return meizuzuixinfragment;
				}else{
					return meizuzuirefragment;
				}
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
				if(i==0){
					mRadioButton1.setChecked(true);
				}else{
					mRadioButton2.setChecked(true);
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

		findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AndroidSecondActivity.this, SearchMeizuActivity.class));
			}
		});
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		View tv_year = findViewById(R.id.tv_year);
		View view_tab = findViewById(R.id.view_tab);
		// When SplashActivity.istime is set, tv_year is hidden and view_tab is shown; otherwise
		// both keep their layout defaults.
		if(SplashActivity.istime) {
			tv_year.setVisibility(View.GONE);
			view_tab.setVisibility(View.VISIBLE);
		}
	}
}
