/*
 * Shows one picture album as a grid and opens a full-screen image pager when a cell is tapped,
 * with interstitial and banner ads around it. onCreate reads the album path and title from the
 * Intent and may load an interstitial. It then builds the grid and fetches the album JSON, whose
 * pictures are appended to the shared list that the adapter reads. Interstitial loading is
 * chained: when the first ad unit has no ad, it loads a second unit through showAD1, and when the
 * banner has no ad, it falls back to showAD. Ad objects are held in fields so onStop and onDestroy
 * can release them.
 */
package com.app.tpdd.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity;
import com.app.tpdd.beans.MinvBaogaodetaliModel;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeinvPicDetailActivity extends BaseActivity implements View.OnClickListener,SwipyRefreshLayout.OnRefreshListener{
    int page = 0;
    /**
     * Backing store for the grid adapter and the source of the image URLs passed to the pager; it
     * only grows, since each successful load appends to it.
     */
    List<MinvBaogaodetaliModel.PicTotalBean> list = new ArrayList<>();
    /**
     * Base address; iniData appends the album_address extra to it to form the request URL.
     */
    String url = "http://oss.gallery.example/files/app/beautygallery/v4/Beauty/";
    private myAdapter myAdapter_2;
    int pager = 0;
    ViewGroup bannerContainer;
    /**
     * Current banner view, kept so getBanner can remove and destroy the previous one and onDestroy
     * can release it.
     */
    UnifiedBannerView bv;
    @Override
    public void onDestroy() {
        // Destroys the banner before the activity goes away so the ad view does not outlive it.
        if (this.bv != null) {
            this.bv.destroy();
        }
        super.onDestroy();
    }
    /**
     * Replaces any existing banner with a new one for the banner id from SplashModle and adds it
     * to bannerContainer, which iniUI must already have assigned. If that unit has no ad, onNoAD
     * falls back to the interstitial path through showAD.
     */
    private UnifiedBannerView getBanner() {
        if(bv!=null){
            this.bannerContainer.removeView(bv);
            bv.destroy();
        }
        String posId = SplashModle.getSplashModle().getBannerid();
        this.bv = new UnifiedBannerView(this, posId,new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                showAD();
            }

            @Override
            public void onADReceive() {
                // The custom download-confirm listener is attached only after an ad arrives, and
                // only when DownloadConfirmHelper enables it.
                if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                    bv.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                }
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClicked() {

            }
        });
        this.bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
        return bv;
    }
    /**
     * 设置广告条的宽高
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        // The banner fills the screen width at a fixed 6.4:1 ratio; on a 1080-pixel-wide display
        // the height is round(1080 / 6.4) = round(168.75) = 169.
        return new FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.4f));
    }
    private String title;
    private String url1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meinv);
        url1 = getIntent().getStringExtra("album_address");
        title = getIntent().getStringExtra("title");
        // The interstitial is requested only when the cancelad flag is false and
        // TimeControlUtils.CancerAd1 returns true for this activity.
        if(!SharedPreUtils.getBoolean("cancelad")){
            if(TimeControlUtils.CancerAd1(this)){
                showAD();
            }
        }
        // iniUI must run before iniData because the response handler uses srlForum and
        // myAdapter_2, which iniUI assigns.
        iniUI();
        iniData();
    }
    /**
     * Ad unit id of the current iad; getIAD compares it with the id from SplashModle to decide
     * whether the existing ad can be reused.
     */
    private String posId;
    private UnifiedInterstitialAD iad;
    private UnifiedInterstitialAD iad1;

    /**
     * Returns the interstitial for the id from getInteridQ. It reuses iad when that id equals
     * posId; otherwise it closes and destroys the old ad and builds a new one. posId is read only
     * when iad is non-null, and it is always assigned before iad is created, so the comparison
     * never sees an unset id. The listener shows the ad as soon as it is received, and an empty
     * fill triggers showAD1.
     */
    private UnifiedInterstitialAD getIAD() {
        String posId1 = SplashModle.getSplashModle().getInteridQ();
        if (iad != null) {
            if (posId.equals(posId1)) {
                return iad;
            }
        }
        posId =posId1;
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (iad == null) {
            Map<String, String> extraInfo = new HashMap<String, String>();
            extraInfo.put("tag_i1", "value_i1");
            extraInfo.put("tag_i2", "value_i2");
            iad = new UnifiedInterstitialAD(this, posId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    if (iad != null) {
                        // Reads the field rather than a captured reference, so the ad shown is
                        // whichever one iad holds when the callback fires; the null check covers
                        // the field having been cleared.
                        iad.show();
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                    }
                }

                @Override
                public void onNoAD(AdError error) {
                    // When this unit has no ad, loading falls through to the second interstitial
                    // unit.
                    showAD1();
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

                }

                @Override
                public void onRenderFail() {

                }

                @Override
                public void onVideoCached() {

                }
            }, extraInfo);
        }

        return iad;
    }
    /**
     * Builds a fresh interstitial for the getInterid unit on every call, closing and destroying
     * any previous one first. Its listener shows the ad when it is received and does nothing when
     * no ad is available, so the fallback chain ends here.
     */
    private UnifiedInterstitialAD getIAD1(){
        if (iad1 != null) {
            iad1.close();
            iad1.destroy();
            iad1 = null;
        }
        if (iad1 == null) {
            Map<String, String> extraInfo = new HashMap<String, String>();
            extraInfo.put("tag_i1", "value_i1");
            extraInfo.put("tag_i2", "value_i2");
            iad1 = new UnifiedInterstitialAD(this, SplashModle.getSplashModle().getInterid(), new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    if (iad1 != null) {
                        iad1.show();
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            iad1.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                    }
                }

                @Override
                public void onNoAD(AdError error) {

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

                }

                @Override
                public void onRenderFail() {

                }

                @Override
                public void onVideoCached() {

                }
            }, extraInfo);
        }
        return iad1;
    }
    @Override
    protected void onStop() {
        if (iad != null) {
            iad.destroy();
        }
        if(iad1!=null){
            iad1.destroy();
        }
        super.onStop();
    }
    /**
     * Only starts loading; the ad is displayed later by the listener's onADReceive.
     */
    private void showAD() {
        getIAD().loadAD();
    }
    private void showAD1() {
        getIAD1().loadAD();
    }
    private SwipyRefreshLayout srlForum;
    private void iniUI() {
        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        // Refresh gestures go to onRefresh below, which only stops the spinner.
        srlForum.setOnRefreshListener(this);
        TextView view1 = (TextView) findViewById(R.id.tool_bar_title);
        view1.setVisibility(View.VISIBLE);
        view1.setText(title);
        TextView back = (TextView) findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        GridView gridView = (GridView) findViewById(R.id.gridview);
        // The adapter reads list directly, so appending to list and calling notifyDataSetChanged
        // is enough to redraw the grid.
        gridView.setAdapter(myAdapter_2 = new myAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Collects every picture URL in list order, so the clicked grid position points at
                // the same picture in the pager.
                ArrayList<String> images = new ArrayList<>();
                ArrayList<String> names=new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    images.add(list.get(i).getPic_url());
                }
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(images)
                        .setPosition(pos)
                        .setDownloadPath(getString(R.string.app_name))
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build();

                ImagePagerActivity.startActivity(MeinvPicDetailActivity.this, config);
            }
        });
    }
    private void iniData() {
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        // Requests url plus the album_address extra with empty params. Both callbacks stop the
        // refresh spinner and hide the progress dialog, whether the request succeeds or fails.
        AsyncHttpClientUtil.getInstance().get(url+url1, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                srlForum.setRefreshing(false);
                MyProgressDialog.dialogHide();
                String result = new String(responseBody);
                // An empty body is ignored. Otherwise the JSON is parsed into
                // MinvBaogaodetaliModel, and pic_total is appended only when it is non-null and
                // non-empty.
                if (!result.isEmpty()) {
                    List<MinvBaogaodetaliModel.PicTotalBean> pic_total = GsonUtil.buildGson().fromJson(result, MinvBaogaodetaliModel.class)
                            .getPic_total();
                    if (pic_total != null && !pic_total.isEmpty()) {
                        list.addAll(pic_total);
                        myAdapter_2.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                srlForum.setRefreshing(false);
                MyProgressDialog.dialogHide();
                // Failure only shows a short toast; list keeps whatever it already held.
                Toast.makeText(MeinvPicDetailActivity.this,"加载失败",Toast.LENGTH_SHORT).show();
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
        // Neither direction reloads data: pulling from the top shows an already-up-to-date toast,
        // and both branches just stop the spinner.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(this, "已是最新数据~");
            srlForum.setRefreshing(false);

        } else {
            srlForum.setRefreshing(false);

        }
    }
    /**
     * Grid adapter over list. getItem returns null and getItemId returns 0, so the picture is
     * reached only through the position.
     */
    class myAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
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
            // Recycled cells are reused through the tag holder, so inflation and findViewById run
            // only when a cell is first created.
            if(convertView==null){
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.layout_meinvbaogdetail, null);
                viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.img);
                viewHolder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.text.setText(list.get(position).getPic_name());
            // Loads the picture for this position into the recycled ImageView through
            // ImageLoader.LoaderNetn.
            ImageLoader.LoaderNetn(MeinvPicDetailActivity.this,list.get(position).getPic_url(),viewHolder.mImageView);
            return convertView;
        }
        class ViewHolder {
            private ImageView mImageView;
            private TextView text;
        }
    }
}
