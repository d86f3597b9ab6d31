/*
 * Shows one sports meetup. onCreate reads the launch extras, binds the views and sets the toolbar,
 * then requests the meetup with enews GetInfo. That request's success callback fills the header
 * TextViews and replaces mlist, which myAdapter renders as the sign-up list. The join extra
 * decides whether the toolbar action files a complaint or joins the meetup, and the aid extra goes
 * into every request. A pull from the top re-runs the detail request; the join, cancel and
 * complaint calls only toast the server's text and leave the page as it is. All requests are GET
 * calls to Constants.SearchUrl with an enews action name.
 */
package com.app.tpdd.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.beans.UserInfo;
import com.app.tpdd.modle.HomeListDetailModle0;
import com.app.tpdd.utils.Constants;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.views.ListView_ScrollView;
import com.app.tpdd.views.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.DateFormatUtils;
import com.mygeneral.utils.GsonUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XiangyueDetailActivity extends AppCompatActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    /**
     * Header views bound in iniui and filled by the GetInfo success callback in iniData.
     */
    TextView title, stime, newstime, place, truenumber,truename, phone,number, status,smalltext,pname,cname,baoming;
    /**
     * Intent extras copied in iniIntent. classid and aid identify the meetup for GetInfo, while
     * the join, cancel and complaint calls send aid with a fixed classid of 6.
     */
    private String classid;
    private String aid;
    private String join;
    private String classname;
    /**
     * Sign-up row id, null until a row is tapped; tousuSport and cancleSport send it as id.
     */
    String id;
    /**
     * Backing list shared by myAdapter and the item click listener. iniData clears and refills it
     * in place, so the adapter keeps the same reference.
     */
    List<HomeListDetailModle0.InfoBean.EnterlistBean> mlist = new ArrayList<>();
    private myAdapter myAdapter_2;
    /**
     * Read once in onCreate. It supplies username, userid, rnd, phone and truename to the join,
     * cancel and complaint requests.
     */
    private UserInfo userInfo;
    private View rlBanner;
    private ViewPager vpBanner;
    private ImageView ad_defalt;
    /**
     * Refresh layout whose spinner both iniData callbacks stop.
     */
    private SwipyRefreshLayout srlForum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = UserInfo.getUserInfo();
        setContentView(R.layout.activity_xiangyue_detail);
        // iniIntent runs first because iniTitle reads join. iniui runs before iniData because the
        // response callbacks write to the views, srlForum and myAdapter_2 that iniui creates.
        iniIntent();
        iniui();
        iniTitle();
        iniData();
    }

    private void iniTitle() {
        TextView title = (TextView) findViewById(R.id.tool_bar_title);
        TextView back = (TextView) findViewById(R.id.iv_back);
        TextView share = (TextView) findViewById(R.id.tv_share);
        title.setVisibility(View.VISIBLE);
        title.setText("相约运动详情");
        back.setVisibility(View.VISIBLE);
        share.setVisibility(View.VISIBLE);
        share.setTextSize(16);
        // A join extra equal to "join" turns the toolbar action into a complaint button; any other
        // value shows the join label. onClick uses the same test to pick tousuSport or jiaruSport.
        if (join.equals("join")) {
            share.setText("投诉运动");
        } else {
            share.setText("加入运动");
        }
        back.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    /**
     * Copies the launch extras into fields; each one is null if the caller did not supply it.
     */
    private void iniIntent() {
        classid = getIntent().getStringExtra("classid");
        aid = getIntent().getStringExtra("aid");
        classname = getIntent().getStringExtra("classname");
        join = getIntent().getStringExtra("join");
    }

    /**
     * Loads the meetup detail and its sign-ups; it is called from onCreate and from each top
     * pull-to-refresh.
     */
    private void iniData() {
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        // GetInfo takes the meetup's aid under the key id, while the other requests send it as
        // aid.
        params.put("enews", "GetInfo");
        params.put("classid", classid);
        params.put("id", aid);
        AsyncHttpClientUtil.getInstance().get(Constants.SearchUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The body is decoded with the platform default charset.
                String s = new String(bytes);
                // The spinner and the dialog are stopped before parsing, so both end even if the
                // body cannot be parsed.
                srlForum.setRefreshing(false);
                Log.e("XiangyueDetail详情", s);
                MyProgressDialog.dialogHide();
                HomeListDetailModle0 homeListDetailModle0 = GsonUtil.buildGson().fromJson(s, HomeListDetailModle0.class);
                int zt = homeListDetailModle0.getZt();
                String text = homeListDetailModle0.getText();
                // The server's text is toasted for every response, whether or not zt is 1.
                Toast.makeText(XiangyueDetailActivity.this, text, Toast.LENGTH_SHORT).show();
                // Only zt equal to 1 updates the page; any other value leaves the previous
                // contents and list in place.
                if (zt == 1) {
                    HomeListDetailModle0.InfoBean info = homeListDetailModle0.getInfo();
                    if (info == null) {
                        Toast.makeText(XiangyueDetailActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // stime and newstime are read as seconds and scaled to milliseconds. For
                    // example, 1500000000 becomes 1500000000000 before it is formatted.
                    String stime1=DateFormatUtils.formatWithYMDHms(Long.valueOf(info.getStime()) * 1000);
                    String newstime1=DateFormatUtils.formatWithYMDHms(Long.valueOf(info.getNewstime()) * 1000);
                    String status1=info.getStatus();
                    title.setText(info.getTitle() + "");
                    stime.setText("时间：" + stime1);
                    newstime.setText("创建时间：" + newstime1);
                    place.setText("地点：" + info.getPlace());
                    truename.setText("创建人：" + info.getTruename());
                    number.setText("人数：" + info.getNumber());
                    truenumber.setText("报名数：" + info.getTruenumber());
                    phone.setText("联系电话：" + info.getPhone());
                    smalltext.setText("简介：" + info.getSmalltext());
                    pname.setText("省份：" + info.getPname());
                    cname.setText("市区：" + info.getCname());
                    // baoming repeats the sign-up count as the heading of the list below.
                    baoming.setText("已报名人数信息如下："+info.getTruenumber()+"人");
                    // status is a numeric code held as a string: 0 means sign-up open, 1 sign-up
                    // closed, 2 in progress and 3 expired. Any other value leaves the status
                    // view's earlier text unchanged.
                    switch (status1) {
                        case "0":
                            status.setText("状态：报名中");
                            break;
                        case "1":
                            status.setText("状态：报名结束");
                            break;
                        case "2":
                            status.setText("状态：运动中");
                            break;
                        case "3":
                            status.setText("状态：已过期");
                            break;
                    }

                    // Clearing before addAll keeps a refresh from duplicating rows. The list is
                    // changed in place, and notifyDataSetChanged then redraws it.
                    mlist.clear();
                    List<HomeListDetailModle0.InfoBean.EnterlistBean> enterlist = info.getEnterlist();
                    mlist.addAll(enterlist);
                    myAdapter_2.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
                Toast.makeText(XiangyueDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void iniui() {
        rlBanner = findViewById(R.id.rl_ziLiao_banner);
        vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        // ShowBannerInfo is given the banner container, pager and default image, and is not kept
        // in a field.
        new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
        initRefresh();
        title = (TextView) findViewById(R.id.title);
        baoming = (TextView) findViewById(R.id.baoming);
        stime = (TextView) findViewById(R.id.stime);
        newstime = (TextView) findViewById(R.id.newstime);
        place = (TextView) findViewById(R.id.place);
        truename = (TextView) findViewById(R.id.truename);
        number = (TextView) findViewById(R.id.number);
        truenumber = (TextView) findViewById(R.id.truenumber);
        phone = (TextView) findViewById(R.id.phone);
        status = (TextView) findViewById(R.id.status);
        smalltext = (TextView) findViewById(R.id.smalltext);
        pname = (TextView) findViewById(R.id.pname);
        cname = (TextView) findViewById(R.id.cname);
        // myAdapter_2 reads mlist directly, so it needs no data passed in when it is created.
        ListView_ScrollView list = (ListView_ScrollView) findViewById(R.id.list);
        myAdapter_2 = new myAdapter();
        list.setAdapter(myAdapter_2);
        // Tapping a sign-up row picks the id that tousuSport and cancleSport send.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // A later tap overwrites the stored id, so the most recently tapped row is the one
                // used.
                id = mlist.get(position).getAid();
            }
        });
    }

    /**
     * Binds the swipe layout; the activity itself receives its refresh events in onRefresh.
     */
    private void initRefresh() {
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
    }


    /**
     * Renders mlist rows. The count follows mlist, so a notifyDataSetChanged after a refill is
     * enough to redraw.
     */
    public class myAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mlist.size();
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
            ViewHolder viewHolder;
            // A row layout is inflated, and its five TextViews cached in a ViewHolder tag, only
            // when no recycled view is offered; recycled rows reuse the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_xiangyue_detial, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
                viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
                viewHolder.tv_phone = convertView.findViewById(R.id.tv_phone);
                viewHolder.tv_username = convertView.findViewById(R.id.tv_username);
                viewHolder.tv_jifen = convertView.findViewById(R.id.tv_jifen);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            HomeListDetailModle0.InfoBean.EnterlistBean enterlistBean = mlist.get(position);
            // The join time is also read as seconds and scaled to milliseconds, like the meetup
            // times.
            String time = DateFormatUtils.formatWithYMDHms(Long.valueOf(enterlistBean.getTime()) * 1000);
            viewHolder.tv_time.setText("参加时间："+time);
            viewHolder.tv_title.setText("用户姓名："+enterlistBean.getTruename());
            viewHolder.tv_phone.setText("联系方式："+enterlistBean.getPhone());
            viewHolder.tv_username.setText("用户昵称："+enterlistBean.getUsername());
            viewHolder.tv_jifen.setText("用户积分："+enterlistBean.getIntegral()+"分");
            return convertView;
        }

        /**
         * Holds a row's views so getView does not repeat findViewById for recycled rows.
         */
        class ViewHolder {
            private TextView tv_title;
            private TextView tv_time;
            private TextView tv_phone;
            private TextView tv_username;
            private TextView tv_jifen;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_share:
                // This is the same join test as in iniTitle, so the action always matches the
                // label shown.
                if (join.equals("join")) {
                    tousuSport();
                } else {
                    jiaruSport();
                }
                break;
        }
    }

    /**
     * Sends AddEnter to sign the current user up for aid, with classid fixed at 6, then toasts the
     * server's text without reloading the page.
     */
    private void jiaruSport() {
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        params.put("enews", "AddEnter");
        params.put("username", userInfo.getUsername());
        params.put("userid", userInfo.getUserid());
        params.put("rnd", userInfo.getRnd());
        params.put("aid", aid);
        params.put("phone", userInfo.getPhone());
        params.put("classid", "6");
        params.put("truename", userInfo.getTruename());
        AsyncHttpClientUtil.getInstance().get(Constants.SearchUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                String s = new String(bytes);
                Log.e("加入运动", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getInt and getString throw JSONException if zt or text is missing. That
                    // exception is caught and only printed, so no toast appears in that case.
                    int zt = jsonObject.getInt("zt");
                    String text = jsonObject.getString("text");
                    Toast.makeText(XiangyueDetailActivity.this, text, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On failure only the dialog is hidden; no message is shown.
                MyProgressDialog.dialogHide();
            }
        });
    }

    /**
     * cancle and tousu take a View, the signature Android requires for click handlers named in a
     * layout's onClick attribute.
     */
    public void cancle(View view) {
        cancleSport();
    }

    public void tousu(View view) {
        tousuSport();
    }

    /**
     * Files a complaint against the meetup aid, with id taken from the tapped sign-up row.
     */
    private void tousuSport() {
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        params.put("enews", "ComplaintEnter");
        params.put("username", userInfo.getUsername());
        params.put("userid", userInfo.getUserid());
        params.put("rnd", userInfo.getRnd());
        params.put("aid", aid);
        params.put("classid", "6");
        // id holds the row last tapped in the list, so the complaint targets that sign-up.
        params.put("id", id);
        AsyncHttpClientUtil.getInstance().get(Constants.SearchUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                String s = new String(bytes);
                Log.e("投诉运动", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int zt = jsonObject.getInt("zt");
                    String text = jsonObject.getString("text");
                    Toast.makeText(XiangyueDetailActivity.this, text, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
            }
        });
    }

    /**
     * Sends DellEnter for aid and the tapped row id, then toasts the server's text as the other
     * two actions do.
     */
    private void cancleSport() {
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        params.put("enews", "DellEnter");
        params.put("username", userInfo.getUsername());
        params.put("userid", userInfo.getUserid());
        params.put("rnd", userInfo.getRnd());
        params.put("aid", aid);
        params.put("classid", "6");
        params.put("id", id);
        AsyncHttpClientUtil.getInstance().get(Constants.SearchUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                String s = new String(bytes);
                Log.e("取消运动", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int zt = jsonObject.getInt("zt");
                    String text = jsonObject.getString("text");
                    Toast.makeText(XiangyueDetailActivity.this, text, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        // Only a pull from the top reloads. A bottom pull just stops the spinner, since iniData
        // has no paging.
        if(swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP){
            iniData();
        }else{
            srlForum.setRefreshing(false);
        }
    }
}
