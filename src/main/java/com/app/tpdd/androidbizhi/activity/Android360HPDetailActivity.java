/*
 * Shows one wallpaper category as an image grid, paging through results fetched over HTTP, and may
 * show an interstitial ad on entry. onCreate reads the category id and title from the intent
 * extras "ID1" and "title", builds the grid, then calls iniDta with offset 0. Each response is
 * parsed with Gson and appended to mList, which myAdapter reads directly. Pulling up from the
 * bottom adds 99 to pageOffset and fetches the next batch, while pulling down only reports that
 * the data is current. Tapping a cell opens ImagePagerActivity over the URLs of every item loaded
 * so far, starting at the tapped one.
 */
package com.app.tpdd.androidbizhi.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity;
import com.app.tpdd.androidbizhi.modle.Android360Model;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.toutiaoad.TTInsertAD;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Android360HPDetailActivity extends BaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {


    String[] picNums = {"2032", "3891", "8193", "4828", "2032", "3891", "8193", "4828", "2032", "3891", "8193", "4828", "4828",};

    int[] id = {
            5,
            6,
            9,
            10,
            11,
            12,
            14,
            15,
            16,
            22,
            26,
            30,
            35};

    /**
     * The query asks for 99 items per call; iniDta appends the category id right after "cid=" and
     * then the start offset, so this page size must match the step used in onRefresh.
     */
    String baseUrl = "http://wallpaper.apc.360.cn/index.php?c=WallPaperAndroid&a=getAppsByCategory&count=99&cid=";
    private String cid;
    private String title;
    List<Android360Model.DataBean> mList = new ArrayList<>();
    private myAdapter adapter;
    private SwipyRefreshLayout srlForum;
    /**
     * Start index of the next request: 0 for the first load, then raised by 99 on each bottom
     * pull.
     */
    int pageOffset = 0;
    private UnifiedInterstitialAD iad;  //插屏
    /**
     * Position id that iad was created with; getIAD compares it with the current configured id to
     * decide whether iad can be reused.
     */
    private String posId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_360hp);
        cid = getIntent().getStringExtra("ID1");
        title = getIntent().getStringExtra("title");
        // The adapter is created in iniUI, so iniUI must run before iniDta, whose success callback
        // calls adapter.notifyDataSetChanged().
        iniUI();
        iniDta(pageOffset);
        // The ad is requested only when the "cancelad" preference is false and both
        // TimeControlUtils checks pass; because of &&, CancerAd1 is evaluated only if getOpen
        // returns true.
        if (!SharedPreUtils.getBoolean("cancelad")) {
            if (TimeControlUtils.getOpen() && TimeControlUtils.CancerAd1(this)) {
                showAD();
            }

        }
    }

    /**
     * Returns an interstitial for the current id from SplashModle.getInteridQ. The cached one is
     * reused when that id has not changed; otherwise the old ad is destroyed and a new one is
     * built, whose listener shows it once it renders.
     */
    private UnifiedInterstitialAD getIAD() {
        String posId1 = SplashModle.getSplashModle().getInteridQ();
        // On the first call posId is still null, but iad is null too, so the && stops before
        // posId.equals is reached.
        if (iad != null && posId.equals(posId1)) {
            return iad;
        }
        posId = posId1;
        // The old ad is closed and destroyed before the reference is dropped, so only one instance
        // is held at a time.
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
                    // The download-confirm listener is attached only after an ad arrives, and only
                    // when DownloadConfirmHelper enables its custom dialog.
                    if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                        iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onNoAD(AdError adError) {
                    // When no ad is available, TTInsertAD.loadInsertAD is asked to load one for
                    // this activity instead.
                    TTInsertAD.loadInsertAD(Android360HPDetailActivity.this);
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
                    // loadAD in showAD only requests the ad; it becomes visible here, after
                    // rendering succeeds.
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
     * Destroys the interstitial whenever the activity stops.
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
     * Fetches one batch of up to 99 items starting at offset. A progress dialog is shown until the
     * request succeeds or fails, and the result is appended to mList before the grid is redrawn.
     */
    private void iniDta(int offset) {
        MyProgressDialog.dialogShow(this);
        // For cid "5" and offset 99, the URL ends in "cid=5&start=99".
        String url = baseUrl + cid + "&start=" + offset;
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                MyProgressDialog.dialogHide();
                // An empty body or a missing data list ends the callback with a failure toast and
                // leaves mList unchanged.
                if (json.isEmpty()) {
                    Toast.makeText(Android360HPDetailActivity.this, "抱歉加载失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                Android360Model demoModel = GsonUtil.buildGson().fromJson(json, Android360Model.class);
                List<Android360Model.DataBean> data = demoModel.getData();
                if (data == null) {
                    Toast.makeText(Android360HPDetailActivity.this, "抱歉加载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Batches are appended rather than replacing mList, so each bottom pull extends
                // the grid and earlier positions keep their indexes.
                mList.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
            }
        });

    }

    private void iniUI() {
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        TextView tv = (TextView) findViewById(R.id.tool_bar_title);
        tv.setText(title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        GridView gridView = (GridView) findViewById(R.id.gride);
        adapter = new myAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilt on every tap from the whole of mList, so the pager sees every loaded
                // item in grid order and position points at the tapped one.
                ArrayList<String> comtnt = new ArrayList<>();
                // Passed empty, so the pager receives no titles.
                ArrayList<String> title = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    comtnt.add(mList.get(i).getUrl());
                }
                PictureConfig pictureConfig = new PictureConfig.Builder()
                        .setListData(comtnt, title)
                        .setPosition(position)
                        .setDownloadPath(getString(R.string.app_name))
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build();
                ImagePagerActivity.startActivity(Android360HPDetailActivity.this, pictureConfig);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull loads nothing; it only shows a toast and hides the spinner.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(this, "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            // Successive bottom pulls move the start from 0 to 99, then to 198, matching count=99
            // in baseUrl; the spinner is hidden right away rather than when the request ends.
            pageOffset += 99;
            iniDta(pageOffset);
            srlForum.setRefreshing(false);
        }
    }

    public class myAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the model item.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are inflated once and their ImageView is cached in a ViewHolder tag, so
            // recycled views reuse it; the image URL for the current position is loaded on every
            // bind.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_baidu, null);
                viewHolder = new ViewHolder();
                viewHolder.imgView = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ImageLoader.LoaderNetn(Android360HPDetailActivity.this, mList.get(position).getUrl(), viewHolder.imgView);
            return convertView;
        }
    }

    class ViewHolder {
        private ImageView imgView;
    }


}
