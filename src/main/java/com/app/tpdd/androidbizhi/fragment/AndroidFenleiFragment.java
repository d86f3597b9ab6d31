/*
 * Shows wallpaper categories in a grid. The grid is filled from a bundled JSON string, which is
 * parsed into category beans, shuffled and appended to the list the adapter reads. onCreateView
 * inflates the layout once and keeps it, builds the UI, may request an interstitial ad, and then
 * loads the data. Tapping a category opens a second screen for that category's id, ordered "new".
 * A separate HTTP path can also append categories fetched from the remote endpoint.
 */
package com.app.tpdd.androidbizhi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.androidbizhi.activity.AndroidSecondActivity;
import com.app.tpdd.androidbizhi.activity.SearchAndroidSPBZActivity;
import com.app.tpdd.androidbizhi.constants.Constants;
import com.app.tpdd.androidbizhi.modle.AndroidFLModel;
import com.app.tpdd.modle.Constant;
import com.app.tpdd.modle.SplashModle;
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

//android笔纸分类
public class AndroidFenleiFragment extends Fragment {
    String url = "http://service.picasso.adesk.com/v1/vertical/category?adult=false&first=1";
    /**
     * The adapter and both loaders share this list. The loaders append to it and never clear it,
     * so running a load twice shows every category twice.
     */
    List<AndroidFLModel.ResBean.CategoryBean> mList = new ArrayList<>();
    myAdapter myAdapter_2;
    LayoutInflater inflater;
    private View view;
    private SplashModle splashModle;
    private UnifiedInterstitialAD iad;
    /**
     * Holds the ad position id that the cached iad was built for. getIAD compares it with the
     * current id to decide whether the existing ad can be reused.
     */
    private String posId;

    public AndroidFenleiFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.inflater = inflater;
        // The inflated view is cached for the life of the fragment instance. When onCreateView
        // runs again, setup, the ad request and the data load are skipped and the same grid is
        // returned.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_android_fenlei, container, false);
            splashModle = SplashModle.getSplashModle();
            // iniUI must run before iniJson, because iniJson calls notifyDataSetChanged on the
            // adapter that iniUI creates.
            iniUI();

            boolean cancelad = SharedPreUtils.getBoolean("cancelad");
            if (!cancelad) {
                Constant.randNum();
                // The ad is requested only when the cancelad preference is false and this time
                // check also returns true.
                if (TimeControlUtils.CancerAd1(getActivity())) {
                    showAD();
                }
            }
            iniJson(Constants.androidbzfl);
        }
        return view;
    }

    private void iniJson(String json) {
        AndroidFLModel aflModel = GsonUtil.buildGson().fromJson(json, AndroidFLModel.class);
        List<AndroidFLModel.ResBean.CategoryBean> category = aflModel.getRes().getCategory();
        // Only a null list is caught here. An empty category list shows no toast and leaves the
        // grid blank.
        if (category == null) {
            Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shuffling before appending gives the categories a different order each time the fragment
        // builds its view.
        Collections.shuffle(category);
        mList.addAll(category);
        myAdapter_2.notifyDataSetChanged();
    }

    private UnifiedInterstitialAD getIAD() {
        String interidQ = SplashModle.getSplashModle().getInteridQ();
        // The cached ad is reused only while the position id is unchanged. If the id changes, for
        // example from A to B, posId becomes B and the old ad is closed and destroyed before a new
        // one is built. On the first call iad is null, so this check never reaches posId.
        if (this.iad != null && posId.equals(interidQ)) {
            return this.iad;
        }
        posId = interidQ;
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
            this.iad = null;
        }
        // The block above has already set iad to null, so a new ad is always built here.
        if (this.iad == null) {
            Map<String, String> map = new HashMap<>();
            map.put("tag_i1", "value_i1");
            map.put("tag_i2", "value_i2");
            this.iad = new UnifiedInterstitialAD(getActivity(), interidQ, new UnifiedInterstitialADListener() {
                @Override
                public void onNoAD(AdError adError) {
                }

                @Override
                public void onADReceive() {
                    // Nothing shows the ad when it loads; it appears only from this callback, once
                    // loadAD has received it. The field is checked again because it may have been
                    // set to null in the meantime.
                    if (AndroidFenleiFragment.this.iad != null) {
                        AndroidFenleiFragment.this.iad.show();
                        // The custom download confirmation dialog is attached only when the
                        // helper's flag enables it.
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            AndroidFenleiFragment.this.iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                    }
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onRenderSuccess() {

                }

                @Override
                public void onRenderFail() {

                }

                @Override
                public void onADClicked() {

                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADOpened() {

                }

                @Override
                public void onADClosed() {

                }
            }, map);

        }
        return this.iad;
    }

    @Override
    public void onStop() {
        // Releases the ad's resources whenever the fragment stops.
        if (this.iad != null) {
            iad.destroy();
        }
        super.onStop();
    }

    private void showAD() {
        // Loading is asynchronous, and a successful load leads to onADReceive, which shows the ad.
        UnifiedInterstitialAD iad = getIAD();
        iad.loadAD();
    }

    private void iniDta() {
        // Unlike iniJson, this loader fetches the categories over HTTP and appends them without
        // shuffling. The progress dialog is hidden only on failure or when a non-empty body
        // arrives.
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                if (!str.isEmpty()) {
                    MyProgressDialog.dialogHide();
                    AndroidFLModel aflModel = GsonUtil.buildGson().fromJson(str, AndroidFLModel.class);
                    AndroidFLModel.ResBean res = aflModel.getRes();
                    // A missing res block returns without any message, whereas a missing category
                    // list shows the "no data" toast.
                    if (res == null) {
                        return;
                    }
                    List<AndroidFLModel.ResBean.CategoryBean> category = res.getCategory();
                    if (category == null) {
                        Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mList.addAll(category);
                    myAdapter_2.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network or server failure closes the dialog and shows a server error toast.
                MyProgressDialog.dialogHide();
                Toast.makeText(getActivity(), "暂无数据,服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void iniUI() {
        TextView toolbar_title = view.findViewById(R.id.tool_bar_title);
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_title.setText("高清桌面壁纸");
        // The back button is hidden, and the tv_share2 view is made visible and opens the search
        // screen.
        view.findViewById(R.id.iv_back).setVisibility(View.GONE);

        View tv_share= view.findViewById(R.id.tv_share2);
        tv_share.setVisibility(View.VISIBLE);
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchAndroidSPBZActivity.class));
            }
        });

        GridView gridview = (GridView) view.findViewById(R.id.grideview);

        myAdapter_2 = new myAdapter();
        gridview.setAdapter(myAdapter_2);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the category that the adapter blanks out does nothing. Any other
                // category starts AndroidSecondActivity with its id under "toyxiangid" and "new"
                // under "order".
                if (!mList.get(position).getName().equals("美女")) {
                    Intent intent = new Intent(getActivity(), AndroidSecondActivity.class);
                    intent.putExtra("toyxiangid", mList.get(position).getId());
                    intent.putExtra("order", "new");
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * The adapter reads mList directly. getItem returns null and getItemId returns 0, so code that
     * handles clicks must index mList by position, as the click listener does.
     */
    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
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
            ViewHodel viewHodel = null;
            // A new row is inflated only when there is no view to recycle, and its holder is
            // stored in the tag. A recycled row gets its holder back from the tag, so findViewById
            // is not called again.
            if (null == convertView) {
                viewHodel = new ViewHodel();
                convertView = inflater.inflate(R.layout.item_fl_pic, null);
                viewHodel.mImageView = (ImageView) convertView.findViewById(R.id.imageView8);
                viewHodel.list = (TextView) convertView.findViewById(R.id.list);
                convertView.setTag(viewHodel);
            } else {
                viewHodel = (ViewHodel) convertView.getTag();
            }
            // the "美女" category is skipped
            if (!mList.get(position).getName().equals("美女")) {
                viewHodel.list.setText(mList.get(position).getName());

                // The cover URL of the category at this position is loaded into the row's image
                // view.
                ImageLoader.LoaderNetn(getActivity(), mList.get((int) position).getCover(), viewHodel.mImageView);

            } else {
                // The text and image must be cleared here because a recycled row may still show
                // another category's name and cover.
                viewHodel.list.setText("");
                viewHodel.mImageView.setImageDrawable(null);
            }
            return convertView;
        }

        class ViewHodel {

            private ImageView mImageView;
            TextView list;
        }
    }

}
