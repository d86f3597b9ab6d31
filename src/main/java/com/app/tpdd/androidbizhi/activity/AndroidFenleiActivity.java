/*
 * Shows a grid of wallpaper categories fetched over HTTP in shuffled order, and opens
 * AndroidSecondActivity for the tapped category. onCreate builds the grid, may request an
 * interstitial ad, then starts the request. The success callback parses the response with Gson,
 * shuffles the category list, appends it to mList and redraws. Categories named "美女" are blanked
 * in the grid and ignore taps. The interstitial is cached per position id from
 * SplashModle.getInterid and shown once it renders.
 */
package com.app.tpdd.androidbizhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.androidbizhi.constants.Constants;
import com.app.tpdd.androidbizhi.modle.AndroidFLModel;
import com.app.tpdd.modle.Constant;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.toutiaoad.TTInsertAD;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AndroidFenleiActivity extends AppCompatActivity {


    private myAdapter myAdapter;
    /**
     * Category endpoint; the res.category list of its response feeds mList.
     */
    String url = "http://service.picasso.adesk.com/v1/vertical/category?adult=false&first=1";
    List<AndroidFLModel.ResBean.CategoryBean> mList = new ArrayList<>();
    private UnifiedInterstitialAD iad;  //插屏
    /**
     * Position id that iad was built with, compared in getIAD to decide on reuse.
     */
    private String posId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_fenlei);
        iniUI();
        if (!SharedPreUtils.getBoolean("cancelad")) {
            // Constant.randNum is called only when ads are not turned off, before the time checks
            // decide whether showAD runs.
            Constant.randNum();
            if (TimeControlUtils.getOpen() && TimeControlUtils.CancerAd1(this)){
                showAD();
            }

        }
        // Started after iniUI, so myAdapter exists when the success callback calls
        // notifyDataSetChanged.
        iniDta();
    }

    /**
     * Returns the cached interstitial if it was made for the current SplashModle.getInterid value.
     * Otherwise it closes and destroys the old one and creates a new ad, whose listener shows it
     * after rendering and falls back to TTInsertAD when none is available.
     */
    private UnifiedInterstitialAD getIAD() {
        String posId1 = SplashModle.getSplashModle().getInterid();
        // posId is null on the first call, but iad is null as well, so equals is not reached then.
        if (iad != null && posId.equals(posId1)) {
            return iad;
        }
        posId = posId1;
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (iad == null) {
            Map<String, String> extraInfo = new HashMap<String, String>();
            extraInfo.put("tag_i1", "value_i1"); // 可选参数，开发者可自定义传入的字段
            extraInfo.put("tag_i2", "value_i2");
            iad = new UnifiedInterstitialAD(this, posId1, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                        iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onNoAD(AdError adError) {
                    TTInsertAD.loadInsertAD(AndroidFenleiActivity.this);
                }

                @Override
                public void onADOpened() {

                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADClicked() {

                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADClosed() {

                }

                @Override
                public void onRenderSuccess() {
                    // The ad is shown here, after rendering, not when loadAD is called in showAD.
                    if (iad != null)
                        iad.show();
                }

                @Override
                public void onRenderFail() {

                }
            }, extraInfo);
        }
        return iad;
    }
    /**
     * Destroys the interstitial each time the activity stops.
     */
    protected void onStop() {
        if (iad != null) {
            iad.destroy();
        }
        super.onStop();
    }
    private void showAD() {
        getIAD().loadAD();
    }

    /**
     * Fills the grid from the JSON string in Constants.androidbzfl instead of the network,
     * shuffling and appending categories the same way iniDta does.
     */
    private void iniJson() {
        AndroidFLModel demoModel = GsonUtil.buildGson().fromJson(Constants.androidbzfl, AndroidFLModel.class);
        List<AndroidFLModel.ResBean.CategoryBean> category = demoModel.getRes().getCategory();
        if (category == null) {
            Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
            return;
        }
        Collections.shuffle(category);
        mList.addAll(category);
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the category list once; the progress dialog is hidden on success and on failure
     * alike.
     */
    private void iniDta() {
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                MyProgressDialog.dialogHide();
                // An empty body or a missing res returns silently with no toast; only a missing
                // category list shows one.
                if (json.isEmpty()) {
                    return;
                }
                AndroidFLModel demoModel = GsonUtil.buildGson().fromJson(json, AndroidFLModel.class);
                AndroidFLModel.ResBean res = demoModel.getRes();
                if (res == null) {
                    return;
                }
                List<AndroidFLModel.ResBean.CategoryBean> category = res.getCategory();
                if (category == null) {
                    Toast.makeText(AndroidFenleiActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Shuffling before appending gives a different order on each load; for categories
                // A, B and C, the grid could show C, A, B.
                Collections.shuffle(category);
                mList.addAll(category);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                Toast.makeText(AndroidFenleiActivity.this, "暂无数据,服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void iniUI() {
        TextView textView = (TextView) findViewById(R.id.tool_bar_title);
        textView.setText("分类");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidFenleiActivity.this.finish();
            }
        });
        GridView gridView = (GridView) findViewById(R.id.grideview);
        myAdapter = new myAdapter();
        gridView.setAdapter(myAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a category named exactly "美女" does nothing; any other category opens
                // AndroidSecondActivity with its id under "toyxiangid" and the order "new".
                if (!mList.get(position).getName().equals("美女")) {
                    Intent intent = new Intent(AndroidFenleiActivity.this, AndroidSecondActivity.class);
                    intent.putExtra("toyxiangid", mList.get(position).getId());
                    intent.putExtra("order", "new");
                    startActivity(intent);
                    // TimeControlUtils.aDLoadFailStartSplashADActivity runs after every navigation
                    // started here.
                    TimeControlUtils.aDLoadFailStartSplashADActivity(AndroidFenleiActivity.this);
                }
            }
        });
    }

    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * Returns placeholders; click handling reads mList by position instead.
         */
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
            // A fresh row is inflated on every call, and the passed convertView is not reused.
            convertView = getLayoutInflater().inflate(R.layout.item_fl_pic, null);
            ImageView imgView = (ImageView) convertView.findViewById(R.id.imageView8);
            TextView textView = (TextView) convertView.findViewById(R.id.list);
            // A "美女" category still takes a grid cell, but its image and label are hidden, so the
            // cell is blank.
            if (!mList.get(position).getName().equals("美女")) {
                textView.setText(mList.get(position).getName());
                ImageLoader.LoaderNetn(AndroidFenleiActivity.this, mList.get(position).getCover(), imgView);
            } else {
                imgView.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
