/*
 * Lists the signed-in user's favourites one server page at a time. It supports page-up and
 * page-down buttons, and a swipe-left menu for deleting entries. Each page load replaces
 * mColletList and resets the current page p and the total page count page from the response. A
 * swipe delete removes the row locally at once and then asks the server to delete it. If that
 * request fails, the row is put back. Taps open the favourite in ZiliaoDetailActivity. A banner
 * helper fills the header area.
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
import com.app.tpdd.beans.ColletBean;
import com.app.tpdd.beans.UserInfo;
import com.app.tpdd.utils.Constants;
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

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 *
 */
public class MyCollectActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Backs the list adapter. It holds only the entries of the current page.
     */
    List<ColletBean.InfoBean.ListBean> mColletList = new ArrayList<>();
    private SwipeMenuListView mSwipeMenuListView;
    private CollectAdapter mAdapter;
    private UserInfo mUser;
    private View mNotData;
    /**
     * Deleting is allowed only while this is 0. Nothing in this class changes it.
     */
    private int showType = 0;
    /**
     * Total page count derived from the server's item count. It stays 0 until a load succeeds, so
     * before then page-down only shows the last-page toast.
     */
    private int page;
    /**
     * Current page number, 1-based. It is updated only when a load succeeds, so a failed page
     * change keeps the old number.
     */
    private int p = 1;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_collect);

        initToolbar();

        // The user id, name and rnd values sent with every request are read from this object.
        mUser = UserInfo.getUserInfo();

        mNotData = findViewById(R.id.tv_myCollect_neirong);

        findViewById(R.id.iv_back).setOnClickListener(this);

        mSwipeMenuListView = (SwipeMenuListView) findViewById(R.id.list_myCollect);
        mAdapter = new CollectAdapter();
        mSwipeMenuListView.setAdapter(mAdapter);

        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hands the detail screen the favourite's ids, title, picture and favourite time,
                // with UserId fixed to "0" and the type set to Constants.SQ.
                Intent intent = new Intent(MyCollectActivity.this,ZiliaoDetailActivity.class);
                intent.putExtra("classid", mColletList.get(position).getClassid());
                intent.putExtra("id", mColletList.get(position).getAid());
                intent.putExtra("TitlePic",mColletList.get(position).getTitlepic());
                intent.putExtra("NewsTime", mColletList.get(position).getFavatime()); //时间
                intent.putExtra("UserId", "0");
                intent.putExtra("Title", mColletList.get(position).getTitle());
                intent.putExtra("XQType", Constants.SQ);
                startActivity(intent);
            }
        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete2);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        mSwipeMenuListView.setMenuCreator(creator);
        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // delete
                        if (showType == 0) {
                            // delete must run before the removal, because it reads and keeps the
                            // entry at position so it can be restored if the server request fails.
                            delete(position);
                            mColletList.remove(position);
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

        initAD();
    }

    /**
     * Wraps the banner header, its pager and a default image in a ShowBannerInfo, which takes care
     * of filling them.
     */
    private void initAD() {

        View headView = findViewById(R.id.rl_ziLiao_banner);
        ImageView mAdDefaulr = (ImageView) findViewById(R.id.ad_defalt);


        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_ziLiao_banner);

        new ShowBannerInfo(this, headView, viewPager, mAdDefaulr);
    }


    @Override
    protected void initLoadData() {
        // The first load always asks for page 1.
        initData("1");
    }

    /**
     *  初始化toolbar
     */
    private void initToolbar() {
        ((Button) findViewById(R.id.up_pages)).setOnClickListener(this);
        ((Button) findViewById(R.id.down_pages)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("我的收藏");
        TextView backView = (TextView) findViewById(R.id.iv_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
    }

    private void initData(final String pageNum) {
        // The progress dialog is hidden in both the success and failure callbacks.
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        params.put("enews", "GetFavaList");
        params.put("userid", mUser.getUserid());
        params.put("username", mUser.getUsername());
        params.put("rnd", mUser.getRnd());
        params.put("page", pageNum);
        H.USER(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                String json_result = new String(responseBody);
                Log.e("收藏json",json_result);
                if (TextUtils.isEmpty(json_result)){
                    ToastUtil.toastShow(MyCollectActivity.this,"后台接口有问题");
                    return;
                }
                Log.e("个人界面我的收藏", json_result);
                // The list is emptied before parsing. If info turns out to be null, the list stays
                // empty and the no-data view replaces it.
                mColletList.clear();
                p = Integer.parseInt(pageNum);
                ColletBean collect = GsonUtils.parseJSON(json_result, ColletBean.class);
                ColletBean.InfoBean info = collect.getInfo();
                if (info == null){
                    if (mNotData.getVisibility() != View.VISIBLE) {
                        mNotData.setVisibility(View.VISIBLE);
                        mSwipeMenuListView.setVisibility(View.GONE);
                    }
                    return;
                }
                // The page count is the item count divided by 20, rounded up, with a minimum of 1.
                // For example, num 45 gives 2 remainder 5, so 3 pages. num 40 gives exactly 2. num
                // 7 or 0 gives 1.
                int totalPage = Integer.parseInt(info.getNum());
                int yushu = totalPage%20;
                int yushang = totalPage/20;

                if (yushang>0){

                    if (yushu>0){
                        page = yushang+1;
                    }else{
                        page = yushang;
                    }
                }else{
                    page = 1;
                }


                Snackbar.make(mNotData, "向左滑动删除收藏！,点击进入详情内容", Snackbar.LENGTH_LONG).show();
                List<ColletBean.InfoBean.ListBean> list = info.getList();
                mColletList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Log.e("我的收藏报错","错误"+error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.up_pages://上一页
                // Page-up requests p-1 only when p is above 1, so page numbers never go below 1.
                if (p<=1){
                    ToastUtil.toastShow(MyCollectActivity.this,"已经是第一页了");
                    return;
                }
                if (p>1){
                    initData((p-1)+"");
                }
                break;

            case R.id.down_pages://下一页
                // Page-down stops at the computed total. With page 3, p can reach 3 but never 4.
                if (p>=page){
                    ToastUtil.toastShow(MyCollectActivity.this,"已经是最后一页了");
                    return;
                }
                initData((p+1)+"");
                break;
        }
    }

    /**
     * The entry and its position are captured before the caller removes the row, so the failure
     * callback can restore them.
     */
    private void delete(final int position) {
        final ColletBean.InfoBean.ListBean info = mColletList.get(position);
        RequestParams params = new RequestParams();
        params.put("enews", "DelFava");
        params.put("userid", mUser.getUserid());
        params.put("username", mUser.getUsername());
        params.put("rnd", mUser.getRnd());
        params.put("favaid", info.getFavaid());
        H.USER(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json_result = new String(responseBody);
                try {
                    // On success the server's "text" field is shown as a toast. The local list is
                    // not reloaded, because the row was already removed.
                    JSONObject jsonObject = new JSONObject(json_result);
                    String text = jsonObject.getString("text");
                    Toast.makeText(MyCollectActivity.this, text, Toast.LENGTH_SHORT).show();
                    if (!TextUtils.isEmpty(text)) {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e("AsyncHttpClientUtils:", json_result + "");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // the body is null when the request never reached the server
                Log.e("删除收藏==", responseBody == null ? "" : new String(responseBody));
                // The list may have shrunk since the swipe, so the index is clamped to the current
                // size. An entry from position 5 in a list now holding 3 rows is appended at index
                // 3.
                mColletList.add(Math.min(position, mColletList.size()), info);
                mAdapter.notifyDataSetChanged();
                ToastUtil.toastShow(MyCollectActivity.this, "删除失败");

            }
        });
    }

    /**
     * Shows only each favourite's title. Rows reuse their holder through the view tag, and getItem
     * and getItemId are placeholders.
     */
    class CollectAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mColletList.size();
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
            ViewHolader holader;
            if (convertView == null) {
                holader = new ViewHolader();
                convertView = getLayoutInflater().inflate(R.layout.item_collect, null);
                holader.tv = (TextView) convertView.findViewById(R.id.tv_item_title);
                convertView.setTag(holader);
            } else {
                holader = (ViewHolader) convertView.getTag();
            }
            holader.tv.setText(mColletList.get(position).getTitle());
            return convertView;
        }


        class ViewHolader {
            TextView tv;
        }
    }

    /**
     * Converts density-independent pixels to device pixels and truncates the result. For example,
     * 90 dp at density 3.0 gives 270 px for the delete button width.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
}
