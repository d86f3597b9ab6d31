/*
 * Shows the detail page for one picture set. initLoadData copies the item's identifiers, cover
 * path, title and time from the launching intent into fields, and initViews then builds the screen
 * from them, so it depends on initLoadData having run first. loadData posts a GetInfo request
 * through H.TuKu; the callback fills the description, the picture count and the list of full image
 * URLs. Every tappable view routes to onClick, which reads that list and the current aid and
 * classid to open the image pager, start a collect or open the comments.
 */
package com.app.tpdd.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity1;
import com.app.tpdd.beans.Content;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.Constants;
import com.app.tpdd.utils.GsonUtils;
import com.app.tpdd.utils.H;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.MyUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ZiliaoDetailActivity extends BaseActivity1 implements View.OnClickListener {

    /**
     * Holds the last parsed GetInfo response; it is assigned only in the success callback.
     */
    Content content;
    private TextView mTvContent;
    private String xqType;
    private String title;
    private String classid;
    /**
     * Starts as the intent's "id" extra and is replaced by the server's aid after a successful
     * load, so collect and comments use whichever value is current when tapped.
     */
    private String aid;
    private String userid;
    private TextView tv_time;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initLoadData() {
        // getStringExtra returns null for any absent key, so a missing extra leaves the matching
        // field null.
        xqType = getIntent().getStringExtra("XQType");
        title = getIntent().getStringExtra("Title");
        classid = getIntent().getStringExtra("classid");
        aid = getIntent().getStringExtra("id");
        userid = getIntent().getStringExtra("UserId");
        picURL = getIntent().getStringExtra("TitlePic");
        newstime = getIntent().getStringExtra("NewsTime");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be inflated before initUI and initTitle, because every findViewById
        // there looks up views in it.
        setContentView(R.layout.activity_ziliao_detail);

        initUI();
        initTitle();
    }

    /**
     * Full image URLs for the pager, filled only by the GetInfo success callback, so opening the
     * pager before the response arrives passes an empty list.
     */
    private List<String> list = new ArrayList<>();

    private ImageView img_pic;
    private String picURL;
    private ImageView iv_shoucan;

    private TextView tv_tit;
    private String newstime;

    /**
     * Binds the content views, registers this activity as their click listener and starts loading
     * the cover image.
     */
    private void initUI() {
        mTvContent = (TextView) findViewById(R.id.tv_content);
        tv_tit = (TextView) findViewById(R.id.tv_tit);
        tv_time = (TextView) findViewById(R.id.ziliao_tv_time);
        tv_time.setOnClickListener(this);
        img_pic = (ImageView) findViewById(R.id.ziliao_pic);
        img_pic.setOnClickListener(this);
        iv_shoucan = (ImageView) findViewById(R.id.iv_shoucan);
        iv_shoucan.setOnClickListener(this);
        findViewById(R.id.tv_more).setOnClickListener(this);
        findViewById(R.id.pinglun).setOnClickListener( this);
        // The cover address is Constants.UU followed by the TitlePic extra, the same concatenation
        // the share action uses.
        ImageLoader.LoaderNet(this, Constants.UU + picURL, img_pic);
    }

    private void iniAD() {
    }

    /**
     * Shows the back view and both share views, all routed to onClick, and puts the XQType extra
     * in the toolbar title.
     */
    private void initTitle() {
        TextView tv_back = (TextView) findViewById(R.id.iv_back);
        tv_back.setVisibility(View.VISIBLE);
        tv_back.setOnClickListener(this);
        TextView iv_share2 = (TextView) findViewById(R.id.tv_share2);

        TextView tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        tool_bar_title.setText(xqType);

        iv_share2.setVisibility(View.VISIBLE);
        iv_share2.setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        iniData();
    }

    /**
     * The progress dialog shown here is hidden in both the success and the failure callback.
     */
    private void iniData() {
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        // The request sends enews=GetInfo plus the classid, id and userid taken from the intent.
        params.put("enews", "GetInfo");
        params.put("classid", classid);
        params.put("id", aid);
        params.put("userid", userid);
        H.TuKu(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                // Decodes the response bytes with the platform default charset before parsing them
                // as JSON into Content.
                String data = new String(bytes);
                Log.e("资料详情", data);
                content = GsonUtils.parseJSON(data, Content.class);
                Content.InfoBean info = content.getInfo();
                // With no info block the method returns after the dialog is already hidden and
                // leaves the views unchanged.
                if (info == null) {
                    return;
                }
                aid = info.getAid();
                String picsay = info.getPicsay();

                List<String> morepic = info.getMorepic();
                //网络图片地址集合
                for (int j = 0; j < morepic.size(); j++) {
                    String url = morepic.get(j);
                    String imgurl = Constants.UU + url;
                    Log.e("图片网址",imgurl);
                    list.add(imgurl);
                }

                // Shows the picture count followed by "P"; a count of 12 appears as "12P".
                tv_tit.setText(info.getPicnum() + "P");

                mTvContent.setText(picsay);

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                Toast.makeText(ZiliaoDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Puts the current text of the description view on the clipboard as plain text and confirms
     * with a toast.
     */
    public void Copy() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("复制链接", mTvContent.getText().toString()));
        Toast.makeText(this, "复制成功！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
            case R.id.tv_share2:
                // Shares only the cover image address as plain text through the system chooser.
                String pic = Constants.UU + picURL;
                ShareCompat.IntentBuilder.from(this)
                        .setType("text/plain")
                        .setText(pic)
                        .startChooser();
                break;

            case R.id.tv_more:
            case R.id.ziliao_pic:
                // Opens the pager on the gathered URL list at the first image, showing the image
                // number and allowing downloads, with a placeholder while images load.
                ImagePagerActivity.startActivity(this, new PictureConfig.Builder()
                        .setListData((ArrayList<String>) list)
                        .setPosition(0)
                        .setDownloadPath("美女图库")
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build());
                break;

            case R.id.iv_shoucan:
                MyProgressDialog.dialogShow(this);
                // Passes the current aid and classid and the star view to MyUtils.collect after
                // showing the progress dialog.
                MyUtils.collect(this, aid, classid, iv_shoucan);
                break;

            // Tapping the time label or the comment button opens the comments for this classid
            // and the current aid.
            case R.id.ziliao_tv_time:
            case R.id.pinglun:
                Intent intent1 = new Intent(this, PinglunActivity.class);
                intent1.putExtra("classid", classid);
                intent1.putExtra("id", aid);
                startActivity(intent1);
                break;
        }
    }
}
