/*
 * Shows one picture category as a two-column staggered grid that loads further pages from the
 * search endpoint on pull-up. newInstance stores the category id in the arguments; onCreateView
 * builds the view once, starts the first request, then wires the refresh control, the grid and the
 * banner. Each successful response appends its items to mList, stores the server's total count in
 * tnum and refreshes ForumAdapter, which shares that same list. onRefresh compares tnum with page
 * to decide whether another page exists. Tapping an item opens ZiliaoDetailActivity with that
 * item's fields.
 */
package com.app.tpdd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.ZiliaoDetailActivity;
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

public class PicHomeChilFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {

    LayoutInflater inflater;
    private View view;
    /**
     * Current page number, starting at 1; onRefresh raises it before a pull-up load and lowers it
     * again when the load is refused or fails.
     */
    int page = 1;
    /**
     * Backing list shared with ForumAdapter and myAdapter; responses only append to it, so pages
     * pile up in the order they arrive.
     */
    List<HomeListModle.InfoBean.ListBean> mList = new ArrayList<>();
    /**
     * Info block from the latest successful response; item clicks are ignored while it is still
     * null.
     */
    HomeListModle.InfoBean info;
    private View rlBanner;
    private ViewPager vpBanner;
    private String unusedTitle;
    private ImageView ad_defalt;
    String classid;
    private ForumAdapter myAdapter_2;
    /**
     * 刷新加载控件
     */
    private SwipyRefreshLayout srlForum;
    /**
     * onRefresh divides this count by 10 to work out the last page.
     */
    private int tnum;//总条数

    public PicHomeChilFragment() {

    }

    /**
     * Builds the fragment with the category id in its arguments, which onCreateView reads back
     * under the same "classid" key.
     */
    public static final PicHomeChilFragment newInstance(String v) {
        PicHomeChilFragment fragment = new PicHomeChilFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classid", v);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The view is inflated and loaded only on the first call; later calls return the same
        // view, so the list and page state are kept when the pager asks for the view again.
        if (view == null) {
            classid = getArguments().getString("classid");
            view = inflater.inflate(R.layout.activity_home_list, container, false);
            // The request starts before iniUI, so its callback relies on iniUI having assigned
            // srlForum and myAdapter_2 by the time the callback runs.
            iniData(page);
            iniUI();
            iniTitle();
        }
        return view;
    }

    private void iniTitle() {
        ad_defalt = (ImageView) view.findViewById(R.id.ad_defalt);
        rlBanner = view.findViewById(R.id.rl_ziLiao_banner);
        vpBanner = (ViewPager) view.findViewById(R.id.vp_ziLiao_banner);
        new ShowBannerInfo(getActivity(), rlBanner, vpBanner, ad_defalt);
        TextView tv = (TextView) view.findViewById(R.id.tool_bar_title);
        TextView im = (TextView) view.findViewById(R.id.iv_back);
        TextView share = (TextView) view.findViewById(R.id.tv_share);
        tv.setVisibility(View.VISIBLE);
        tv.setText("更多详情");
        im.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches one page of the category list; the parameter is the page number sent as "page", not
     * a page size.
     */
    private void iniData(int pageSize) {
        MyProgressDialog.dialogShow(getActivity());
        RequestParams params = new RequestParams();
        params.put("enews", "GetList");
        params.put("classid", classid);
        params.put("page", String.valueOf(pageSize));
        AsyncHttpClientUtil.getInstance().get(Constants.SearchUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
                String s = new String(bytes);
                Log.e("homeList信息", s);

                HomeListModle bean = GsonUtil.buildGson().fromJson(s, HomeListModle.class);
                info = bean.getInfo();
                // Without an info block the spinner is already stopped and nothing is appended.
                if (info == null) return;

                List<HomeListModle.InfoBean.ListBean> list = info.getList();
                String num = info.getNum();
                // tnum is overwritten on every response, so the latest response sets the paging
                // limit.
                tnum = Integer.valueOf(num);
                mList.addAll(list);
                myAdapter_2.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                // Undoes the increment made by onRefresh so the next pull-up asks for the same
                // page again; page 1 is never lowered.
                if (page > 1) page--;
                srlForum.setRefreshing(false);
            }
        });
    }

    private void iniUI() {

        // 刷新加载控件
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);// 设置颜色
        // 设置刷新背景颜色
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        // 设置刷新监听器
        srlForum.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(myAdapter_2 = new ForumAdapter(getActivity(), mList));
        recyclerView.addItemDecoration(new SpacesItemDecoration(36));
        myAdapter_2.setOnItemClickLitener(new ForumAdapter.OnItemClickLitener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                if (info == null) return;
                // newstime is in seconds; multiplying by 1000 gives the milliseconds the formatter
                // expects.
                String formatWithYMDHms = DateFormatUtils.formatWithYMDHms(Long.valueOf(mList.get(position).getNewstime()) * 1000);
                Intent intent = new Intent(getActivity(), ZiliaoDetailActivity.class);
                intent.putExtra("classid", mList.get(position).getClassid());
                intent.putExtra("id", mList.get(position).getAid());
                intent.putExtra("TitlePic", mList.get(position).getTitlepic());
                intent.putExtra("NewsTime", formatWithYMDHms);
                intent.putExtra("UserId", "0");
                intent.putExtra("Title", mList.get(position).getTitle());
                intent.putExtra("XQType", Constants.SQ);
                startActivity(intent);
            }
        });
    }

    //===================加载和更新======
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        // Pulling down does not reload anything; it only tells the user the data is current and
        // stops the spinner.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // 下拉刷新
            Log.e("条数", "数目" + tnum);
            ToastUtil.toastShow(getActivity(), "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            // A pull-up before any item has arrived only stops the spinner.
            if (mList.size() > 0) {
                page++;
                Log.e("page页数", page + "");
                // Paging assumes 10 items per page. When page equals tnum/10 + 1, that page exists
                // only if there is a remainder: with tnum 25 and page 3, 25/10 = 2 = 3-1 and 25%10
                // = 5, so page 3 loads; with tnum 20 the remainder is 0 and page drops back to 2.
                if (tnum / 10 == page - 1) {
                    Log.e("条数if(tnum/10==page-1)", "数目" + tnum);
                    if (tnum % 10 > 0) {
                        Log.e("条数tnum % 10 > 0", "数目" + tnum);
                        iniData(page);
                    } else if (tnum % 10 == 0) {
                        Log.e("条数tnum % 10 == 0", "数目" + tnum);
                        page--;
                        srlForum.setRefreshing(false);
                        ToastUtil.toastShow(getActivity(), "数据已到底了");
                    }
                } else if (tnum / 10 > page - 1) {
                    Log.e("条数tnum / 10 > page - 1", "数目" + tnum);
                    iniData(page);
                } else {
                    Log.e("条数else", "数目" + tnum);
                    page--;
                    Log.e("page页数else", page + "");
                    srlForum.setRefreshing(false);
                    ToastUtil.toastShow(getActivity(), "数据已到底了");
                }

            } else {
                srlForum.setRefreshing(false);
            }
        }

    }

    /**
     * ListView-style adapter over the same mList, with one title and one image per row.
     */
    public class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Rows are inflated once and their child views kept in a ViewHolder tag, so recycled
            // rows skip findViewById.
            if (view == null) {
                view = inflater.inflate(R.layout.layout_xinwen1, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) view.findViewById(R.id.title);
                viewHolder.img = (ImageView) view.findViewById(R.id.img);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            String formatWithYMDHms = DateFormatUtils.formatWithYMDHms(Long.valueOf(mList.get(i).getNewstime()) * 1000);
            viewHolder.title.setText(mList.get(i).getTitle());
            // The image URL is Constants.UU followed by the item's titlepic path.
            ImageLoader.LoaderNet(getActivity(), Constants.UU + mList.get(i).getTitlepic(), viewHolder.img);
            return view;
        }

        class ViewHolder {
            private TextView title;
            private ImageView img;
        }
    }
}
