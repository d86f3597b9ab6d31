/*
 * Shows a tabbed set of web pages whose tabs come from a remote list. On the first view creation
 * the fragment fetches JSON from the address held by SplashModle, parses it with Gson into
 * ModleJordan, and appends the result's aa entries to mjordan. MyPageAdapter reads mjordan for the
 * tab count and titles, and builds one MyADWebFragment per entry from that entry's video URL. The
 * pager and the SlidingTabLayout therefore show nothing until the request succeeds and the handler
 * binds them.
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
import com.app.tpdd.beans.ModleJordan;
import com.app.tpdd.modle.SplashModle;
import com.flyco.tablayout.SlidingTabLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class WebZilaioFragment extends Fragment {

    private View view;
    /**
     * Read once when the fragment object is built, so a later change in SplashModle does not reach
     * this instance.
     */
    String url = SplashModle.getSplashModle().getGzhurl();
    private SlidingTabLayout tabs;
    private Activity context;
    private MyPageAdapter myPageAdapter;
    private ViewPager pager;
    /**
     * The response handler writes this list and MyPageAdapter reads it; each successful response
     * appends entries and none are removed.
     */
    List<ModleJordan.ResultBean.AaBean> mjordan = new ArrayList<>();

    private void iniData() {
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String s = new String(bytes);
                ModleJordan object = GsonUtil.buildGson().fromJson(s, ModleJordan.class);
                List<ModleJordan.ResultBean.AaBean> aa = object.getResult().getAa();
                mjordan.addAll(aa);
                // The adapter is attached and the tabs are bound only after mjordan is filled, so
                // the tabs are built from the loaded titles.
                myPageAdapter.notifyDataSetChanged();
                pager.setAdapter(myPageAdapter);
                tabs.setViewPager(pager);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Drop the cached view so the next view creation builds it again and repeats the request.
                view = null;
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The inflated view is kept and returned again later, so the request and setup run once
        // per fragment instance unless the request fails.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_ziliao, container, false);
            view.findViewById(R.id.appbar_layout).setVisibility(View.VISIBLE);
            TextView title = (TextView) view.findViewById(R.id.tool_bar_title);
            title.setText("长按图片保存");
            view.findViewById(R.id.iv_back).setVisibility(View.GONE);
            iniData();
            pager = (ViewPager) view.findViewById(R.id.vp_ziLiao);
            tabs = (SlidingTabLayout) view.findViewById(R.id.tabs_ziLiao);
            // The page fragments are nested inside this fragment, so they are managed by the child
            // fragment manager.
            FragmentManager fm = getChildFragmentManager();
            myPageAdapter = new MyPageAdapter(fm);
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
            // Position indexes mjordan directly, so the tab order follows the order of the aa
            // array in the response.
            return mjordan.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return mjordan.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is given only its entry's video URL, and the second argument is an empty
            // string.
            return MyADWebFragment.newInstance(mjordan.get(position).getVideoUrl(), "");
        }
    }
}
