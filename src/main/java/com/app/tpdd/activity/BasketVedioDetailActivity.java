/*
 * Fetches one video entry by its class id and id, then passes the returned newstext to
 * BasketWebActivity as the web address and closes itself. onCreate reads the classid and aid
 * extras, then issues an asynchronous GET with enews=GetInfo. The success callback parses the JSON
 * into VedioModle and starts the web page. On failure it only hides the progress dialog and shows
 * a retry toast. newstext is also kept in a field for the play button in onClick.
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.modle.VedioModle;
import com.app.tpdd.utils.Constants;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.views.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;

import cz.msebera.android.httpclient.Header;

public class BasketVedioDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_content;
    private TextView tv_time;
    private TextView tv_title;

    /**
     * These values come from the launching Intent and are sent as the classid and id query
     * parameters.
     */
    String classid;
    String aid;
    /**
     * Filled only after a successful response, so it is null until then.
     */
    String newstext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iniT();
    }

    /**
     * The Intent extras must be read before iniData, because the request parameters come from
     * them.
     */
    private void iniT() {
        iniIntent();
        iniData();
    }

    private void iniTitleUi() {
        TextView toolbarTitle = (TextView) findViewById(R.id.tool_bar_title);
        TextView ivBack = (TextView) findViewById(R.id.iv_back);
        TextView tvShare = (TextView) findViewById(R.id.tv_share);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("精彩视频详情");
        ivBack.setVisibility(View.VISIBLE);
        tvShare.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvShare.setText("收藏");
    }

    private ImageView ad_defalt;
    private ViewPager vpBanner;
    private View rlBanner;


    private void iniAD() {
        rlBanner = findViewById(R.id.rl_ziLiao_banner);
        vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);


    }

    private void iniIntent() {
        classid = getIntent().getStringExtra("classid");
        aid = getIntent().getStringExtra("aid");

    }

    private void iniData() {
        RequestParams params = new RequestParams();
        params.put("enews", "GetInfo");
        params.put("classid", classid);
        params.put("id", aid);

        Log.e("classid", classid);
        Log.e("id", aid);

        // Both outcomes hide MyProgressDialog before doing anything else.
        AsyncHttpClientUtil.getInstance().get(Constants.SearchUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                // The response body is decoded with the platform default charset before Gson
                // parses it.
                String str = new String(bytes);
                Log.e("BasketVedioDetail详情", str);

                VedioModle vedio = GsonUtil.buildGson().fromJson(str, VedioModle.class);
                VedioModle.InfoBean info = vedio.getInfo();

                newstext = info.getNewstext();

                Intent intent2 = new Intent(BasketVedioDetailActivity.this, BasketWebActivity.class);
                intent2.putExtra("web", newstext);
                startActivity(intent2);
                // Finishing after starting the web page removes this screen from the back stack,
                // so pressing back from the video returns to the caller.
                finish();

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                Toast.makeText(BasketVedioDetailActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void iniUi() {

        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.ply).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Opens the same web page with whatever newstext holds when the button is tapped.
            case R.id.ply:
                Intent intent2 = new Intent(BasketVedioDetailActivity.this, BasketWebActivity.class);
                intent2.putExtra("web", newstext);

                startActivity(intent2);
                break;
        }
    }
}
