/*
 * Shows a paged two-column grid of entries for the classid taken from the intent, fetched from
 * Constants.SearchUrl with enews=GetList. Each successful response appends its entries to mList,
 * which ForumAdapter renders, and stores the server's total count in tnum. Pulling up at the
 * bottom uses page and tnum to decide whether another page exists, counting ten entries per page.
 * Pulling down only shows a toast. Tapping an entry opens ZiliaoDetailActivity with that entry's
 * fields.
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.adapter.ForumAdapter;
import com.app.tpdd.beans.HomeListModle;
import com.app.tpdd.utils.Constants;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.SpacesItemDecoration;
import com.app.tpdd.views.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.DateFormatUtils;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class HomeListActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener {
    private ForumAdapter myAdapter_2;
    private SwipyRefreshLayout srlForum;
    private String classid;
    private View rlBanner;
    private ViewPager vpBanner;
    private ImageView ad_defalt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_list);
        // The first request starts before iniUI creates srlForum and myAdapter_2; its callbacks
        // use both, so the response has to be handled after onCreate returns.
        iniIntent();
        iniData(page);
        iniUI();
        iniTitle();

    }

    private void iniTitle() {
        ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        rlBanner = findViewById(R.id.rl_ziLiao_banner);
        vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
        TextView tvTitle = (TextView) findViewById(R.id.tool_bar_title);
        TextView tvBack = (TextView) findViewById(R.id.iv_back);
        TextView tvShare = (TextView) findViewById(R.id.tv_share);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("更多详情");
        tvBack.setVisibility(View.VISIBLE);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void iniIntent() {
        Intent intent = getIntent();
        classid = intent.getStringExtra("classid");
    }

    /**
     * page is the 1-based number of the last page requested; onRefresh raises it before a request,
     * and it is lowered again when there is no more data or a request fails.
     */
    int page = 1;
    HomeListModle.InfoBean info;
    /**
     * mList is shared with ForumAdapter and is only appended to, so it holds every page loaded so
     * far, in order.
     */
    List<HomeListModle.InfoBean.ListBean> mList = new ArrayList<>();
    /**
     * tnum is the total entry count from the latest response, and onRefresh uses it for the
     * end-of-data check.
     */
    private int tnum;

    /**
     * The page argument is sent as the "page" parameter; the response is appended, never used to
     * replace mList.
     */
    private void iniData(int page) {
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        params.put("enews", "GetList");
        params.put("classid", classid);
        params.put("page", String.valueOf(page));
        AsyncHttpClientUtil.getInstance().get(Constants.SearchUrl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                // The refresh spinner is stopped before parsing, so it also stops when the
                // response has no info.
                srlForum.setRefreshing(false);
                String result = new String(responseBody);
                Log.e("homeList信息", result);
                HomeListModle indexModel = GsonUtil.buildGson().fromJson(result, HomeListModle.class);
                // info stays null until a response contains it, and the item click handler ignores
                // taps until then.
                info = indexModel.getInfo();
                //判断集合是否为空
                if (info == null) return;
                List<HomeListModle.InfoBean.ListBean> list = info.getList();
                String num = info.getNum();
                tnum = Integer.valueOf(num);
                mList.addAll(list);
                myAdapter_2.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                // A failed request undoes the page increment from onRefresh, so the next pull asks
                // for the same page again; page 1 is never lowered.
                if (HomeListActivity.this.page > 1) HomeListActivity.this.page--;
                srlForum.setRefreshing(false);
            }
        });
    }

    private void iniUI() {
        //下啦加载
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);  //刷新 圆圈的颜色
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);// 刷新 小圆圈的背景颜色
        srlForum.setOnRefreshListener(this);
        RecyclerView  list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        myAdapter_2 = new ForumAdapter(this, mList);
        list.setAdapter(myAdapter_2);
        list.addItemDecoration(new SpacesItemDecoration(36));
        myAdapter_2.setOnItemClickLitener(new ForumAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                if (info == null) return;
                // newstime is taken as seconds and multiplied by 1000 to get the milliseconds the
                // formatter expects.
                String date = DateFormatUtils.formatWithYMDHms(Long.valueOf(mList.get(position).getNewstime()) * 1000);
                Intent intent = new Intent(HomeListActivity.this, ZiliaoDetailActivity.class);
                intent.putExtra("classid", mList.get(position).getClassid());
                intent.putExtra("id", mList.get(position).getAid());
                intent.putExtra("TitlePic", mList.get(position).getTitlepic());
                intent.putExtra("NewsTime", date);
                // UserId is always "0" and XQType is always Constants.SQ for entries opened from
                // this list.
                intent.putExtra("UserId", "0");
                intent.putExtra("Title", mList.get(position).getTitle());
                intent.putExtra("XQType", Constants.SQ);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull from the top does not reload anything; it only shows the "already newest" toast
        // and stops the spinner.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Log.e("条数", "数目" + tnum);
            ToastUtil.toastShow(this, "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            // With nothing loaded yet, a bottom pull only stops the spinner and leaves page
            // unchanged.
            if (mList.size() > 0) {
                page = page + 1;
                Log.e("page页数", "" + page);
                // With ten entries per page, tnum / 10 full pages exist. For tnum = 25 and page
                // now 3: 25 / 10 = 2 equals page - 1 = 2, and 25 % 10 = 5 > 0, so page 3 holds the
                // last five entries and is requested. For tnum = 20: 2 == 2 but 20 % 10 == 0, so
                // page goes back to 2 and the end-of-data toast shows.
                if (tnum / 10 == page - 1) {
                    Log.e("条数if(tnum/10==page-1)", "数目" + tnum);
                    if (tnum % 10 > 0) {
                        Log.e("条数tnum % 10 > 0", "数目" + tnum);
                        iniData(page);
                    } else if (tnum % 10 == 0) {
                        Log.e("条数tnum % 10 == 0", "数目" + tnum);
                        page = page - 1;
                        srlForum.setRefreshing(false);
                        ToastUtil.toastShow(this, "数据已到底了");
                    }
                } else {

                    // Full pages remain while tnum / 10 > page - 1; for tnum = 25 and page now 2,
                    // 2 > 1, so page 2 is requested. When page is 4, 2 > 3 fails and page goes
                    // back to 3.
                    if (tnum / 10 > page - 1) {
                        Log.e("条数tnum / 10 > page - 1", "数目" + tnum);
                        iniData(page);
                    } else {
                        Log.e("条数else", "数目" + tnum);
                        page = page - 1;
                        Log.e("page页数else", "" + page);
                        srlForum.setRefreshing(false);
                        ToastUtil.toastShow(this, "数据已到底了");
                    }
                }


            } else {
                srlForum.setRefreshing(false);
            }
        }
    }

    /**
     * A ListView-style adapter over the same mList, which reuses row views through the ViewHolder
     * stored as each row's tag.
     */
    public class myAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_xinwen1, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            DateFormatUtils.formatWithYMDHms(Long.valueOf(mList.get(position).getNewstime()) * 1000);
            viewHolder.title.setText(mList.get(position).getTitle());
            // The image URL is Constants.UU with the entry's titlepic appended.
            ImageLoader.LoaderNet(HomeListActivity.this, Constants.UU + mList.get(position).getTitlepic(), viewHolder.img);
            return convertView;
        }

        class ViewHolder {
            private TextView title;
            private ImageView img;
        }
    }
}
