/*
 * Shows a three-column staggered grid of video entries parsed from the bundled JSON string
 * Constant.gaoxiaoJson, with a banner above the grid and pull-to-refresh. Entries are shuffled as
 * they load, and tapping one opens BasketWebActivity with that entry's video URL. A bottom pull
 * parses the same JSON again, shuffles it and appends it to mList, so the grid grows with repeated
 * entries; a top pull only shows a toast. initRefresh must run before iniJson, because iniJson
 * stops the spinner on srlForum.
 */
package com.app.tpdd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.BasketWebActivity;
import com.app.tpdd.adapter.ForumAdapter1;
import com.app.tpdd.modle.Constant;
import com.app.tpdd.modle.HomeModle;
import com.app.tpdd.modle.MnModle;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.views.ShowBannerInfo;
import com.mygeneral.utils.GsonUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VedioFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
    private View inflate;
    private LayoutInflater inflater;
    private SwipyRefreshLayout srlForum;

    List<MnModle.ResultBean.AaBean> mList = new ArrayList<>();
    List<HomeModle.InfoBean.ListBean> mHomeList = new ArrayList<>();
    private ForumAdapter1 homeAdapter;

    private LinearLayout ll_ad_fullscreen;
    private ImageView ad_defalt;
    private TextView tv_gg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The inflated view is cached, so parsing, adapter setup and banner creation happen only
        // on the first call.
        if (inflate == null) {
            // Inflated with a null parent, so layout params from the container are not applied to
            // the root view.
            inflate = inflater.inflate(R.layout.fragment_vedio, null);
            initRefresh();

            // Fills mList before iniView hands it to the adapter, so the first layout already has
            // items.
            iniJson(Constant.gaoxiaoJson);
            iniView();

            iniAD();
        }

        return inflate;
    }

    private void initRefresh() {
        srlForum = (SwipyRefreshLayout) inflate.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
    }


    private void iniAD() {
        ad_defalt = (ImageView) inflate.findViewById(R.id.ad_defalt);
        View rl_ziLiao_banner = (View) inflate.findViewById(R.id.rl_ziLiao_banner);
        ViewPager vp_ziLiao_banner = (ViewPager) inflate.findViewById(R.id.vp_ziLiao_banner);
        // ShowBannerInfo receives the banner container, its pager and the default image; this
        // fragment keeps no reference to it.
        ShowBannerInfo showBannerInfo = new ShowBannerInfo(getActivity(), rl_ziLiao_banner, vp_ziLiao_banner, ad_defalt);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void iniJson(String string) {
        // Parses the JSON and shuffles the result list in place before appending it, so each batch
        // is in random order within itself while earlier items keep their positions.
        MnModle modle = GsonUtil.buildGson().fromJson(string, MnModle.class);
        List<MnModle.ResultBean.AaBean> aa = modle.getResult().getAa();
        Collections.shuffle(aa);
        mList.addAll(aa);
        srlForum.setRefreshing(false);
    }

    /**
     * Same steps as iniJson; it is called from onRefresh, which notifies the adapter afterwards.
     */
    private void LoadJson(String string) {
        MnModle modle = GsonUtil.buildGson().fromJson(string, MnModle.class);
        List<MnModle.ResultBean.AaBean> aa = modle.getResult().getAa();
        Collections.shuffle(aa);
        mList.addAll(aa);
        srlForum.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void iniView() {
        // Turns on the banner area that iniAD fills.
        inflate.findViewById(R.id.id_banner_layout).setVisibility(View.VISIBLE);
        ll_ad_fullscreen = (LinearLayout) inflate.findViewById(R.id.ll_ad_fullscreen);
        TextView toolBar_title = (TextView) inflate.findViewById(R.id.tool_bar_title);
        TextView tv_share = (TextView) inflate.findViewById(R.id.bb);
        toolBar_title.setText(R.string.fragment_video_funvedio);
        toolBar_title.setVisibility(View.VISIBLE);

        RecyclerView mRecycler = (RecyclerView) inflate.findViewById(R.id.recycle);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(staggeredGridLayoutManager);
        // The adapter receives mList itself, so later appends show after notifyDataSetChanged.
        homeAdapter = new ForumAdapter1(getActivity(), mList);
        mRecycler.setAdapter(homeAdapter);
        homeAdapter.setOnItemClickLitener(new ForumAdapter1.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), BasketWebActivity.class);
                // position indexes mList directly, the same list the adapter was built with.
                intent.putExtra("web", mList.get(position).getVideoUrl());
                startActivity(intent);

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Toast.makeText(getActivity(), "已是最新数据", Toast.LENGTH_SHORT).show();
            srlForum.setRefreshing(false);
        } else {
            // Appends another shuffled copy of the same bundled data, then notifies the adapter;
            // the spinner is stopped inside LoadJson.
            LoadJson(Constant.gaoxiaoJson);
            // Writes the key aa with value aa to shared preferences; nothing in this fragment
            // reads it.
            SharedPreUtils.putString("aa", "aa");
            homeAdapter.notifyDataSetChanged();

        }
    }

}
