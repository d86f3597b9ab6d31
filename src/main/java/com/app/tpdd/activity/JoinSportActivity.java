/*
 * Shows the current user's joined sport activities as a paged list, with swipe-to-cancel on each
 * row and tap-to-open a detail screen. initLoadData requests page 1 through initData. initData
 * clears mBBList, records the requested page in p and works out the total page count into page,
 * which the up and down buttons compare against. The swipe menu's one item calls delete, which
 * asks the server to cancel that entry and drops the row from mBBList only when the server returns
 * success. myBBAdapter reads mBBList directly, so every change to the list is followed by
 * notifyDataSetChanged.
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity2;
import com.app.tpdd.beans.UserInfo;
import com.app.tpdd.modle.SportModle;
import com.mygeneral.utils.DateFormatUtils;
import com.app.tpdd.utils.GsonUtils;
import com.app.tpdd.utils.H;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.views.ShowBannerInfo;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *****************************************
 * 功能：加入运动
 *****************************************
 */
public class JoinSportActivity extends BaseActivity2 implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    /**
     * Backing data for myBBAdapter; initData replaces its contents with the fetched page, and
     * delete removes single entries from it.
     */
    List<SportModle.InfoBean.ListBean> mBBList = new ArrayList<>();

    private myBBAdapter mAdapter;

    /**
     * Only read in the swipe handler; while it is 0, the cancel item calls delete.
     */
    private int showType = 0;
    private SwipeMenuListView mSwipeMenuListView;
    private View mNotData;//没有数据时的提示
    /**
     * Total page count derived from the server's num field; it stays 0 until the first successful
     * response with info.
     */
    private int page;
    /**
     * Current page number; it starts at 1 and is overwritten with the requested page after each
     * successful response.
     */
    private int p = 1;
    private UserInfo mUser;
    private SwipyRefreshLayout srlForum;
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_collect);

        initToolbar();

        mUser = UserInfo.getUserInfo();
        mNotData = findViewById(R.id.tv_myCollect_neirong);

        mSwipeMenuListView = ((SwipeMenuListView) findViewById(R.id.list_myCollect));
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setOnRefreshListener(this);
        mAdapter = new myBBAdapter();
        mSwipeMenuListView.setAdapter(mAdapter);
        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(JoinSportActivity.this, XiangyueDetailActivity.class);
                // The position indexes mBBList directly, because the adapter's getItem returns
                // null.
                intent.putExtra("classid", mBBList.get(position).getClassid());
                intent.putExtra("aid", mBBList.get(position).getAid());
                intent.putExtra("join", "join");
                startActivity(intent);
            }
        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(245, 167, 56)));
                // SwipeMenuItem width is in pixels, so 80dp goes through dp2px to scale with
                // screen density.
                openItem.setWidth(dp2px(80));
                openItem.setTitle("取消");
                openItem.setTitleColor(Color.WHITE);
                openItem.setTitleSize(16);
                menu.addMenuItem(openItem);
            }
        };
        mSwipeMenuListView.setMenuCreator(creator);
        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds, the cancel item.
                switch (index) {
                    case 0:
                        if (showType == 0) {
                            // The row is removed only after the server confirms the cancel.
                            delete(position);
                        }
                        break;
                }
                // Returning false lets the library close the swipe menu after the click.
                return false;
            }
        });

        initAD();
    }

    private ShowBannerInfo mShowBannerInfo;

    private void initAD() {
        View view = findViewById(R.id.rl_ziLiao_banner);
        ImageView imageView = (ImageView) findViewById(R.id.ad_defalt);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        // Runs the banner at the top of the screen; onDestroy calls removeAction on this same
        // instance.
        mShowBannerInfo = new ShowBannerInfo(this, view, viewPager, imageView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShowBannerInfo != null) {
            mShowBannerInfo.removeAction();
        }
    }

    @Override
    protected void initLoadData() {
        // The page is passed as a string because initData sends it unchanged as a request
        // parameter and parses it back into p.
        initData("1");
    }

    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        Button upPages = (Button) findViewById(R.id.up_pages);
        upPages.setOnClickListener(this);
        Button downPages = (Button) findViewById(R.id.down_pages);
        downPages.setOnClickListener(this);
        //设置toolbar
        TextView toolbar_title = (TextView) findViewById(R.id.tool_bar_title);
        TextView iv_back = (TextView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);

        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        toolbar_title.setText("加入运动");
        tv_share.setVisibility(View.GONE);
    }


    /**
     * 获取已加入的运动列表
     */

    private void initData(final String page) {
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        params.put("enews", "GetEnterList");
        params.put("userid", mUser.getUserid());//用户资料里获取
        // classid "6" is also sent by delete, so both requests address the same group of entries.
        params.put("classid", "6");
        params.put("type", "1");
        params.put("page", page);

        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();

                String result = new String(responseBody);
                if (TextUtils.isEmpty(result)) {
                    ToastUtil.toastShow(JoinSportActivity.this, "后台接口有问题");
                    return;
                }
                Log.e("个人界面加入运动", result);
                // Cleared before the status is checked, so a response whose zt is not 1 leaves the
                // list empty.
                mBBList.clear();
                mAdapter.notifyDataSetChanged();
                // p changes only on a successful HTTP response, even if zt later shows the server
                // refused, so paging moves to the requested page regardless.
                p = Integer.parseInt(page);
                SportModle sportModle = GsonUtils.parseJSON(result, SportModle.class);
                int zt = sportModle.getZt();
                String text = sportModle.getText();
                Toast.makeText(JoinSportActivity.this, text, Toast.LENGTH_SHORT).show();
                if (zt == 1) {
                    SportModle.InfoBean info = sportModle.getInfo();
                    if (info == null) {
                        // With no info, the empty-data view replaces the list.
                        if (mNotData.getVisibility() != View.VISIBLE) {
                            mNotData.setVisibility(View.VISIBLE);
                            mSwipeMenuListView.setVisibility(View.GONE);
                        }
                        return;
                    }
                    int num = Integer.parseInt(info.getNum());
                    //按每页10条计算总页数
                    int i = num / 10;
                    int j = num % 10;
                    if (i > 0) {
                        if (j > 0) {
                            JoinSportActivity.this.page = i + 1;
                        } else {
                            JoinSportActivity.this.page = i;
                        }
                    } else {
                        JoinSportActivity.this.page = 1;
                    }
                    Snackbar snackbar = Snackbar.make(mNotData, "向左滑动取消加入运动！点击进入详情内容~", Snackbar.LENGTH_LONG);
                    snackbar.show();
                    List<SportModle.InfoBean.ListBean> list = info.getList();
                    // Appends to the list cleared above, so only the fetched page is shown.
                    mBBList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Log.e("加入运动报错", "错误" + error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.down_pages:
                // Before any successful load, page is 0, so this reports the last page. With p=2
                // and page=3 it requests "3".
                if (p >= page) {
                    ToastUtil.toastShow(JoinSportActivity.this, "已经是最后一页了");
                } else {
                    initData((p + 1) + "");
                }
                break;
            case R.id.up_pages:
                // Page 1 is the lower bound; with p=3 this requests "2".
                if (p <= 1) {
                    ToastUtil.toastShow(JoinSportActivity.this, "已经是第一页了");
                } else {
                    if (p > 1) {
                        initData((p - 1) + "");
                    }
                }
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The refresh indicator is stopped at once and only a message is shown; neither direction
        // reloads data.
        srlForum.setRefreshing(false);
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(JoinSportActivity.this, "已是最新数据~");
        } else {
            ToastUtil.toastShow(JoinSportActivity.this, "已是最新");
        }
    }

    /**
     * 删除
     */
    private void delete(final int position) {
        // The bean is captured now, so the later removal goes by object rather than by index and
        // is not thrown off if positions shift before the response arrives.
        final SportModle.InfoBean.ListBean listBean = mBBList.get(position);
        RequestParams params = new RequestParams();
        params.put("enews", "DellEnter");
        params.put("userid", mUser.getUserid());
        params.put("username", mUser.getUsername());
        params.put("rnd", mUser.getRnd());
        params.put("aid", listBean.getAid());
        // The server identifies the joined entry by its reid, together with the activity aid and
        // the user's id, name and rnd.
        params.put("id", listBean.getReid());
        params.put("classid", "6");
        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String text = jsonObject.getString("text");
                    int zt = jsonObject.getInt("zt");
                    // Only zt 1 removes the row and shows the server text; any other status leaves
                    // the list unchanged, and the response is just logged.
                    if (zt == 1) {
                        Toast.makeText(JoinSportActivity.this, "" + text, Toast.LENGTH_SHORT).show();
                        mBBList.remove(listBean);
                        mAdapter.notifyDataSetChanged();
                    }
                    if (!TextUtils.isEmpty(text)) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("删除:", "" + s);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("删除收藏==", responseBody == null ? "" : new String(responseBody));
            }
        });
    }


    public class myBBAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count follows mBBList; getItem and getItemId return placeholders, so click
            // handlers look rows up in mBBList by position.
            return mBBList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated once and their views cached in the tag, so recycled rows skip the
            // findViewById calls.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_rootsport, null);

                viewHolder = new ViewHolder();
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.root_tv__title);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.root_tv_time);
                viewHolder.tv_dress = (TextView) convertView.findViewById(R.id.root_tv_dress);
                viewHolder.tv_renshu = (TextView) convertView.findViewById(R.id.root_tv_renshu);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            SportModle.InfoBean.ListBean listBean = mBBList.get(position);
            // stime is a string of seconds, multiplied by 1000 for milliseconds: "1500000000"
            // becomes 1500000000000.
            String formatWithYMDHms = DateFormatUtils.formatWithYMDHms(Long.valueOf(listBean.getStime()) * 1000);
            viewHolder.tv_title.setText("活动：" + listBean.getTitle());
            viewHolder.tv_time.setText("时间：" + formatWithYMDHms);
            viewHolder.tv_dress.setText("运动场地：" + listBean.getPlace());
            viewHolder.tv_renshu.setText("已报名人数：" + listBean.getTruenumber());

            return convertView;
        }

        /**
         * Holds the four text views of one row so recycled rows reuse them.
         */
        class ViewHolder {
            private TextView tv_title, tv_time, tv_dress, tv_renshu;
        }
    }

    /**
     * 把dp值转为px
     */
    private int dp2px(int dp) {
        // applyDimension multiplies by the screen density and the cast truncates: 80dp at density
        // 1.5 gives 120px, and 25dp at 1.5 gives 37.5, stored as 37.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
