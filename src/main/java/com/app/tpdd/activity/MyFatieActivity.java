/*
 * Shows the signed-in user's own forum posts as a paged, swipe-to-delete list with an ad banner on
 * top. Two loaders request the same server list, with or without an extra "ecmscheck" parameter.
 * The yes/no toolbar buttons pick which loader runs, and noPass remembers that choice so the page
 * buttons call the same one. Each successful response sets the current page p and the total page
 * count page, which bound the up/down buttons. Deleting removes the row at once, and restoreRow
 * puts it back if the server call fails or is rejected.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity2;
import com.app.tpdd.beans.UserInfo;
import com.app.tpdd.modle.BBModle;
import com.app.tpdd.utils.Constants;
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

public class MyFatieActivity extends BaseActivity2 implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {

    private View mNotData;
    private myBBAdapter mAdapter;
    private ShowBannerInfo mShowBannerInfo;
    private SwipeMenuListView mSwipeMenuListView;
    /**
     * Backing list for the adapter and for item-click and delete lookups by position. Each
     * successful load clears it and then refills it.
     */
    List<BBModle.InfoBean.ListBean> mBBList = new ArrayList<>();
    private UserInfo mUser;
    /**
     * The swipe-delete handler checks this value, and it starts at 0.
     */
    private int showType = 0;
    private SwipyRefreshLayout srlForum;
    private Button shbtn_yes;
    private Button shbtn_no;
    /**
     * Total page count from the last successful response, at ten rows per page. It is 0 until a
     * load succeeds, so the down button refuses until then.
     */
    private int page;
    /**
     * Current 1-based page. The loaders set it to the page they requested, and only after a
     * non-empty response.
     */
    private int p = 1;
    /**
     * Chooses the loader used by the up/down buttons: true uses initData, false uses
     * noshengheData. It starts false, which matches the first load in initLoadData.
     */
    private boolean noPass = false;
    /**
     * Static flag set to true after a confirmed delete. Nothing in this class resets it.
     */
    public static boolean fatie;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_collect);
        // Must run after setContentView so that the toolbar views can be found.
        initToolbar();

        mUser = UserInfo.getUserInfo();
        mNotData = findViewById(R.id.tv_myCollect_neirong);
        mSwipeMenuListView = (SwipeMenuListView) findViewById(R.id.list_myCollect);
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setOnRefreshListener(this);
        mAdapter = new myBBAdapter();
        mSwipeMenuListView.setAdapter(mAdapter);
        // Opens the post for editing, passing its text, aid (as "id"), title picture and title,
        // with XQType set to Constants.FTIE.
        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyFatieActivity.this, FaTeiActivity.class);
                intent.putExtra("Newstext", mBBList.get(position).getNewstext());
                intent.putExtra("id", mBBList.get(position).getAid());
                intent.putExtra("pic", mBBList.get(position).getTitlepic());
                intent.putExtra("Title", mBBList.get(position).getTitle());
                intent.putExtra("XQType", Constants.FTIE);

                startActivity(intent);
            }
        });

        // Builds one red delete button per row, 90dp wide, so the only menu index is 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item2 = new SwipeMenuItem(
                        getApplicationContext());
                item2.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                item2.setWidth(dp2px(90));
                item2.setIcon(R.drawable.ic_delete2);
                // add to menu
                menu.addMenuItem(item2);
            }
        };

        mSwipeMenuListView.setMenuCreator(creator);
        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        //删除发帖
                        if (showType == 0) {
                            delete(position);
                            mBBList.remove(position);
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                }
                return false;
            }
        });
        initAD();
    }

    /**
     * The banner helper keeps the banner container, pager and fallback image, and onDestroy stops
     * it through removeAction.
     */
    private void initAD() {
        View bannerView = findViewById(R.id.rl_ziLiao_banner);
        ImageView imageView = (ImageView) findViewById(R.id.ad_defalt);
        ViewPager banner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        mShowBannerInfo = new ShowBannerInfo(MyFatieActivity.this, bannerView, banner, imageView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mShowBannerInfo is created at the end of initViews, so the check covers a teardown that
        // happens before it exists.
        if (mShowBannerInfo != null) {
            mShowBannerInfo.removeAction();
        }
    }

    @Override
    protected void initLoadData() {
        // The first load uses noshengheData at page 1, which matches noPass starting false.
        noshengheData("1");
    }

    private void initToolbar() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_shenghe);
        linearLayout.setVisibility(View.VISIBLE);
        shbtn_yes = (Button) findViewById(R.id.yes_shbtn);
        shbtn_no = (Button) findViewById(R.id.no_shbtn);
        shbtn_yes.setOnClickListener(this);
        shbtn_no.setOnClickListener(this);
        Button up_btn = (Button) findViewById(R.id.up_pages);
        Button down_btn = (Button) findViewById(R.id.down_pages);
        up_btn.setOnClickListener(this);
        down_btn.setOnClickListener(this);

        TextView mTvTitle = (TextView) findViewById(R.id.tool_bar_title);
        TextView mIvBack = (TextView) findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);

        TextView tv_fatie = (TextView) findViewById(R.id.tv_share);
        mTvTitle.setText("我的发表");
        tv_fatie.setVisibility(View.VISIBLE);
        tv_fatie.setText("发文章");
        // Starts the post screen with XQType "发帖" and no id, unlike a row click, which passes the
        // existing post's fields.
        tv_fatie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyFatieActivity.this, FaTeiActivity.class);
                intent.putExtra("XQType", "发帖");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Requests one page of the user's posts in class 3 without the ecmscheck parameter. On success
     * it replaces mBBList with that page and recomputes the page count. str must be a decimal page
     * number, because it is parsed back into p.
     */
    private void initData(final String str) {
        MyProgressDialog.dialogShow(MyFatieActivity.this);
        RequestParams params = new RequestParams();
        params.put("enews", "GetList");
        params.put("userid", mUser.getUserid());
        params.put("classid", "3");
        params.put("type", "1");
        params.put("page", str);
        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                String s = new String(responseBody);
                // An empty body shows a toast and leaves the list, p and page unchanged.
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.toastShow(MyFatieActivity.this, "后台接口有问题");
                    return;
                }
                // p is updated only here, after a usable response, so a failed request keeps the
                // previous page number.
                p = Integer.parseInt(str);

                Log.e("个人界面我的发表", s);
                mBBList.clear();
                BBModle bbModle = GsonUtils.parseJSON(s, BBModle.class);
                BBModle.InfoBean info = bbModle.getInfo();
                // With no info object, the list is hidden and the empty view shown. mBBList was
                // already cleared above.
                if (info == null) {
                    if (mNotData.getVisibility() != View.VISIBLE) {
                        mNotData.setVisibility(View.VISIBLE);
                        mSwipeMenuListView.setVisibility(View.GONE);
                    }
                    return;
                }
                //判断页数
                String num = info.getNum();
                // Rounds num up to whole pages of ten, with at least one page. For example, num 25
                // gives page1 5 and page2 2, so page is 3. Num 20 gives 2, and num 7 or 0 gives 1.
                // Num must be a decimal string, or parseInt throws inside the callback.
                int anInt = Integer.parseInt(num);
                int page1 = anInt % 10;
                int page2 = anInt / 10;
                if (page2 > 0) {
                    if (page1 > 0) {
                        page = page2 + 1;
                    } else {
                        page = page2;
                    }
                } else {
                    page = 1;
                }

                // The hint is anchored on mNotData only to find a parent for the Snackbar.
                Snackbar.make(mNotData, "向左滑动删除帖子！点击修改内容~", Snackbar.LENGTH_LONG).show();


                List<BBModle.InfoBean.ListBean> mList = info.getList();
                mBBList.addAll(mList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Log.e("我的发表报错", "错误" + error.getMessage());
            }
        });
    }

    /**
     * Same request and response handling as initData, with "ecmscheck" set to "1" added to the
     * parameters. It is the loader used when noPass is false.
     */
    private void noshengheData(final String str) {
        MyProgressDialog.dialogShow(MyFatieActivity.this);
        RequestParams params = new RequestParams();
        params.put("enews", "GetList");
        params.put("userid", mUser.getUserid());
        params.put("classid", "3");
        params.put("type", "1");
        params.put("ecmscheck", "1");
        params.put("page", str);
        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                String s = new String(responseBody);
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.toastShow(MyFatieActivity.this, "后台接口有问题");
                    return;
                }
                // As in initData, p takes the requested page only once the body is non-empty.
                p = Integer.parseInt(str);

                Log.e("个人界面我的发表", s);
                mBBList.clear();
                BBModle bbModle = GsonUtils.parseJSON(s, BBModle.class);
                BBModle.InfoBean info = bbModle.getInfo();
                if (info == null) {
                    if (mNotData.getVisibility() != View.VISIBLE) {
                        mNotData.setVisibility(View.VISIBLE);
                        mSwipeMenuListView.setVisibility(View.GONE);
                    }
                    return;
                }

                //判断页数
                String num = info.getNum();
                // Same ceiling division as in initData. For example, num 31 gives 4 pages.
                int anInt = Integer.parseInt(num);
                int page1 = anInt % 10;
                int page2 = anInt / 10;
                if (page2 > 0) {
                    if (page1 > 0) {
                        page = page2 + 1;
                    } else {
                        page = page2;
                    }
                } else {
                    page = 1;
                }

                Snackbar.make(mNotData, "向左滑动删除帖子！点击修改内容~", Snackbar.LENGTH_LONG).show();
                List<BBModle.InfoBean.ListBean> mList = info.getList();
                mBBList.addAll(mList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Log.e("我的发表报错", "错误" + error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Highlights this button, shows the list, loads page 1 through initData and switches
            // paging to that loader. p is reset to 1 right away, before the response arrives.
            case R.id.yes_shbtn:
                /*审核通过*/
                shbtn_no.setBackgroundColor(Color.parseColor("#ffffff"));
                shbtn_yes.setBackgroundColor(Color.parseColor("#f7f7cd"));
                mNotData.setVisibility(View.GONE);
                mSwipeMenuListView.setVisibility(View.VISIBLE);
                initData("1");
                p = 1;
                noPass = true;
                break;
            // Mirrors the case above for noshengheData, so paging goes back to that loader.
            case R.id.no_shbtn:
                /*审核不通过*/
                shbtn_no.setBackgroundColor(Color.parseColor("#f7f7cd"));
                shbtn_yes.setBackgroundColor(Color.parseColor("#ffffff"));
                mNotData.setVisibility(View.GONE);
                mSwipeMenuListView.setVisibility(View.VISIBLE);
                noshengheData("1");
                p = 1;
                noPass = false;
                break;
            case R.id.up_pages:
                // Stops below page 1. Otherwise it requests p - 1 from whichever loader noPass
                // selects.
                if (p <= 1) {
                    ToastUtil.toastShow(MyFatieActivity.this, "已经是第一页了");
                    return;
                } else if (p > 1) {
                    if (noPass) {
                        initData("" + (p - 1));
                    } else {
                        noshengheData("" + (p - 1));
                    }
                }
                break;
            case R.id.down_pages:
                // Stops at the last known page. For example, with page 3 and p 3 it only shows a
                // toast. With page still 0 before any successful load, it always stops here.
                if (p >= page) {
                    ToastUtil.toastShow(MyFatieActivity.this, "已经是最后一页了");
                    return;
                }
                if (noPass) {
                    initData("" + (p + 1));
                } else {
                    noshengheData("" + (p + 1));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        // The spinner is stopped at once and no reload is made. Either pull direction only shows a
        // toast.
        srlForum.setRefreshing(false);
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(this, "已是最新数据~");
        } else {
            ToastUtil.toastShow(this, "已是最新");
        }
    }

    /**
     * Rows are read straight from mBBList by position. getItem and getItemId return fixed values,
     * and the item click does not use them.
     */
    public class myBBAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in the view's tag, so findViewById runs
            // only when a row is first inflated.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_rv_forum, null);
                holder = new ViewHolder();
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The image is hidden on every bind, including recycled rows.
            holder.img.setVisibility(View.GONE);
            BBModle.InfoBean.ListBean listBean = mBBList.get(position);
            // newstime is in seconds, so it is multiplied by 1000 to get the milliseconds the
            // formatter takes. It must be a numeric string, or Long.valueOf throws.
            String date = DateFormatUtils.formatWithYMDHms(1000 * Long.valueOf(listBean.getNewstime()));
            holder.tv_time.setText(date);
            holder.tv_content.setText(listBean.getTitle());

            // The title color cycles through five colors by position. For example, position 7
            // gives 7 % 5 = 2, which is #FF6460.
            switch (position % 5) {
                case 0:
                    holder.tv_content.setTextColor(Color.parseColor("#23A3BE"));
                    break;
                case 1:
                    holder.tv_content.setTextColor(Color.parseColor("#FFA500"));
                    break;
                case 2:
                    holder.tv_content.setTextColor(Color.parseColor("#FF6460"));
                    break;
                case 3:
                    holder.tv_content.setTextColor(Color.parseColor("#CC3BF5"));
                    break;
                case 4:
                    holder.tv_content.setTextColor(Color.parseColor("#0861BA"));
                    break;
            }

            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return mBBList.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        class ViewHolder {
            private TextView tv_content;
            private TextView tv_time;
            private ImageView img;
        }
    }

    /**
     * Sends the server delete for the row at position, using the user's id, name and rnd value and
     * the row's aid. listBean is captured before the caller removes the row, so every callback can
     * put that same bean back.
     */
    private void delete(final int position) {
        final BBModle.InfoBean.ListBean listBean = mBBList.get(position);

        RequestParams params = new RequestParams();
        params.put("enews", "MDelInfoLizhi");
        params.put("userid", mUser.getUserid());
        params.put("username", mUser.getUsername());
        params.put("rnd", mUser.getRnd());
        params.put("id", listBean.getAid());
        params.put("classid", "3");
        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The reply must be JSON with "text" and "zt" fields. getString and getInt throw
                // JSONException when either is missing.
                String s = new String(responseBody);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    String text = jsonObject.getString("text");
                    int zt = jsonObject.getInt("zt");
                    // The static fatie flag and the toast are set only when the reply has zt equal
                    // to 1. Any other reply, or one that is not JSON or lacks text or zt, puts
                    // the row back and tells the user.
                    if (zt == 1) {
                        fatie = true;
                        Toast.makeText(MyFatieActivity.this, "" + text, Toast.LENGTH_SHORT).show();
                    } else {
                        restoreRow(position, listBean, text);
                    }

                    if (TextUtils.isEmpty(text)) {
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    restoreRow(position, listBean, null);
                }
                Log.e("删除:", "" + s);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // responseBody can be null when the request fails, so an empty string is logged
                // instead.
                String s = responseBody == null ? "" : new String(responseBody);
                Log.e("删除收藏==", s);
                // Any transport failure puts the row back and shows the default failure text.
                restoreRow(position, listBean, null);
            }
        });
    }

    /**
     * Reinserts a row that was removed ahead of time, and shows msg or, when msg is null or empty,
     * "删除失败". The index is capped at the list size so the insert cannot go out of bounds. For
     * example, position 5 in a list that now holds 3 rows inserts at index 3.
     */
    private void restoreRow(int position, BBModle.InfoBean.ListBean listBean, String msg) {
        mBBList.add(Math.min(position, mBBList.size()), listBean);
        mAdapter.notifyDataSetChanged();
        ToastUtil.toastShow(MyFatieActivity.this, TextUtils.isEmpty(msg) ? "删除失败" : msg);
    }

    /**
     * Converts dp to pixels with the screen density and truncates the result. For example, 90dp at
     * density 3.0 gives 270px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

}
