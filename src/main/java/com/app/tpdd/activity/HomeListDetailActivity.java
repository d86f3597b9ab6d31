/*
 * Shows one article. initLoadData reads the Title, ClassId, id and userid extras, initViews builds
 * the layout, title bar and banner, and loadData calls iniData, which uses those extras. iniData
 * sends a GetInfo request through H.TuKu and shows the parsed title and the picsay text, rendered
 * from HTML. The share button and Copy both take the text now shown in mTvContent.
 */
package com.app.tpdd.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity1;
import com.app.tpdd.beans.Content;
import com.app.tpdd.modle.BannerUrl;
import com.app.tpdd.utils.GsonUtils;
import com.app.tpdd.utils.H;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.views.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class HomeListDetailActivity extends BaseActivity1 implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvTime;
    private RelativeLayout rl_health_viewpg;
    ArrayList<BannerUrl> listimg = new ArrayList<>();
    Content content;
    private String aid;
    private String classid;
    private String Title;
    private String userid;
    private TextView tv_tit;
    private Button randon;

    @Override
    protected void initVariables() {

    }

    /**
     * These fields have to be set before loadData runs iniData, which sends classid and aid in its
     * request.
     */
    @Override
    protected void initLoadData() {
        Intent intent = getIntent();
        Title = intent.getStringExtra("Title");
        classid = intent.getStringExtra("ClassId");
        aid = intent.getStringExtra("id");
        userid = intent.getStringExtra("userid");
    }

    @Override
    protected void loadData() {
        iniData();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ziliao_detail);
        initUI();
        initTitle();
        iniAD();
    }

    private void initUI() {
        mTvContent = (TextView) findViewById(R.id.tv_content);
        tv_tit = (TextView) findViewById(R.id.tv_tit);
    }

    private void initTitle() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        TextView tv_title = (TextView) findViewById(R.id.tool_bar_title);
        tv_title.setText(Title);
        tv_share.setVisibility(View.VISIBLE);
        tv_share.setOnClickListener(this);
    }

    private void iniAD() {
        //广告
        View rl_ziLiao_banner = findViewById(R.id.rl_ziLiao_banner);
        ViewPager vp_ziLiao_banner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        new ShowBannerInfo(this, rl_ziLiao_banner, vp_ziLiao_banner, ad_defalt);
    }

    private void iniData() {
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        params.put("enews", "GetInfo");
        params.put("classid", classid);
        params.put("tbname", "article");
        params.put("id", aid);
        // Requests the article from the "article" table by classid and id; on success, picsay
        // fills the body as HTML and the title fills tv_tit.
        H.TuKu(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                String result = new String(responseBody);
                Log.e("资料详情", result);
                content = GsonUtils.parseJSON(result, Content.class);
                // aid is replaced by the id the server returns, so later requests use the server's
                // value.
                aid = content.getInfo().getAid();
                String serous = content.getInfo().getPicsay();
                String title = content.getInfo().getTitle();
                // Html.fromHtml turns the markup into styled text, so share and copy get the
                // rendered text, not the tags.
                mTvContent.setText(Html.fromHtml(serous));
                tv_tit.setText(title);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Toast.makeText(HomeListDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Same request as iniData, but it sends userid in place of tbname, sets picsay as plain text
     * without HTML parsing, and leaves tv_tit alone.
     */
    private void iniData2() {
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        params.put("enews", "GetInfo");
        params.put("classid", classid);
        params.put("id", aid);
        params.put("userid", userid);
        H.TuKu(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                String result = new String(responseBody);
                Log.e("资料详情", result);
                content = GsonUtils.parseJSON(result, Content.class);
                aid = content.getInfo().getAid();
                String serous = content.getInfo().getPicsay();
                mTvContent.setText(serous);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Toast.makeText(HomeListDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    //点击复制的方法
    public void Copy() {
        //得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        //根据内容生成ClipData对象
        String string = mTvContent.getText().toString();
        // "复制链接" is only the clip's label; the clipboard content is the body text.
        ClipData clipData = ClipData.newPlainText("复制链接", string);
        //把ClipData对象放到剪切板中
        cmb.setPrimaryClip(clipData);
        Toast.makeText(this, "复制成功！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_share:
                // Shares the rendered body text through the system chooser as text/plain.
                String string = mTvContent.getText().toString();
                ShareCompat.IntentBuilder.from(this)
                        .setType("text/plain")
                        .setText(string)
                        .startChooser();
                break;
        }
    }
}
