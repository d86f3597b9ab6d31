/*
 * Shows a grid of GIF categories and a search box; choosing a category or submitting a search
 * opens DoutuDetailActivity with the chosen text plus the suffix "gif". Categories come from a
 * remote text file parsed as JSON into mData, and if the request fails or the body does not parse,
 * the bundled asset dt.json is parsed instead. Searches are refused with a toast when the text is
 * found in DownloadGuolvData.guolvString. The fragment also holds a unified interstitial ad,
 * rebuilt per placement id in getIAD and shown once it finishes rendering.
 */
package com.app.tpdd.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.DoutuDetailActivity;
import com.app.tpdd.beans.DoutuDtaModel;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.DownloadGuolvData;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.google.gson.JsonParseException;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener for the back id handled in onClick.
 */
public class DoutuFragment extends Fragment implements View.OnClickListener {
    /**
     * Current interstitial, reused while the placement id in posId is unchanged and destroyed in
     * onDestroyView.
     */
    private UnifiedInterstitialAD iad;
    private EditText meditText;
    private myAdapter adapter;
    /**
     * Root view cached so the layout, asset read and request run only on the first onCreateView.
     */
    private View view;
    LayoutInflater inflater;
    private String json_s;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        this.inflater=inflater;
        if(view==null){
            view =inflater.inflate(R.layout.activity_doutusearch, container, false);
            // Read before iniData so the failure callback has local JSON to fall back on.
            json_s = TimeControlUtils.readAssets(getActivity(), "dt.json");
            // iniUI must run before iniData because it creates the adapter that both response
            // callbacks notify.
            iniUI();
            iniData();
        }
        return view;
    }

    /**
     * Category list backing the grid; appended to by whichever response callback runs.
     */
    List<DoutuDtaModel.DataBean> mData = new ArrayList<>();
    private void iniData() {
        AsyncHttpClientUtil.getInstance().get("http://content.example/dongtaitupian/dongtaitupian.txt", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String string = new String(responseBody);
                DoutuDtaModel douTuDataModel;
                try {
                    douTuDataModel = GsonUtil.buildGson().fromJson(string, DoutuDtaModel.class);
                } catch (JsonParseException e) {
                    douTuDataModel = null;
                }
                // Gson also returns null for an empty body, so that case falls through to the
                // local asset; onFailure gets a null Throwable, which it does not read.
                if (douTuDataModel == null) {
                    onFailure(statusCode, headers, responseBody, null);
                    return;
                }
                List<DoutuDtaModel.DataBean> dataBeans = douTuDataModel.getData();
                // Appends rather than replaces; since iniData runs once per cached view, the grid
                // is filled once.
                mData.addAll(dataBeans);


                adapter.notifyDataSetChanged();
            }

            // 网络失败时使用assets中的本地数据
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Parses the asset text captured in json_s in place of the remote data.
                DoutuDtaModel douTuDataModel = GsonUtil.buildGson().fromJson(json_s, DoutuDtaModel.class);
                List<DoutuDtaModel.DataBean> dataBeans = douTuDataModel.getData();
                mData.addAll(dataBeans);

                adapter.notifyDataSetChanged();
            }


        });
    }
    /**
     * Returns the cached interstitial while the placement id is unchanged; otherwise closes and
     * destroys the old ad and builds a new one for the current activity and id.
     */
    private UnifiedInterstitialAD getIAD() {
        String interidQ = SplashModle.getSplashModle().getInteridQ();
        // On the first call iad is null, so the && stops early and posId, still null, is never
        // dereferenced.
        if (this.iad!=null&& posId.equals(interidQ)) {
            return this.iad;
        }
        // posId is updated before the old ad is torn down, so the next call compares against the
        // new id.
        this.posId=interidQ;

        if (this.iad != null) {//切换广告位的时候，先摧毁之前的广告
            this.iad.close();
            this.iad.destroy();
            this.iad = null;
        }

        // Always true at this point, because the block above has cleared any previous iad.
        if (this.iad == null) {
            Map<String, String> extraInfo = new HashMap<String, String>();
            extraInfo.put("tag_i1", "value_i1");
            extraInfo.put("tag_i2", "value_i2");
            this.iad = new UnifiedInterstitialAD(
                    getActivity(),
                    interidQ,
                    new UnifiedInterstitialADListener() {
                        @Override
                        public void onADReceive() {

                        }

                        @Override
                        public void onVideoCached() {

                        }

                        @Override
                        public void onNoAD(AdError adError) {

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

                        // The ad is shown only after it renders, so a load started by showAD ends
                        // in display here.
                        @Override
                        public void onRenderSuccess() {
                            if (DoutuFragment.this.iad != null) {
                                DoutuFragment.this.iad.show();
                            }
                            if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {//默认的二次确认是false，如果希望使用 自定义的 二次弹窗请使用下列代码来配置
                                iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                            }
                        }

                        @Override
                        public void onRenderFail() {

                        }
                    },
                    extraInfo
            );
        }
        return this.iad;
    }

    private void showAD() {
           // Loading is asynchronous; display happens later in onRenderSuccess of the listener
           // built in getIAD.
           getIAD().loadAD();
    }
    /**
     * Placement id the current iad was built for; null until the first getIAD call.
     */
    private String posId;

    @Override
    public void onDestroyView() {
        if (this.iad != null) {
            this.iad.destroy();
        }
        super.onDestroyView();

    }

    private void iniUI() {
        GridView gv =view.findViewById(R.id.gride);
             meditText =view.findViewById(R.id.editText);
        View clear = view.findViewById(R.id.clear);
        // The clear control is hidden and gets no listener here.
        clear.setVisibility(View.INVISIBLE);
        View tv_share = view.findViewById(R.id.tv_share);
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = meditText.getText().toString();
                // The sensitive-word check on this button runs only when
                // TimeControlUtils.getOpen() is false; when it is true, any text is searched.
                if(!TimeControlUtils.getOpen()){
                    if(DownloadGuolvData.guolvString.contains(s)){//包涵敏感词汇
                        Toast.makeText(getActivity(),"抱歉~没有收录该搜索词",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                Intent intent = new Intent(getActivity(), DoutuDetailActivity.class);
                // The search text gets "gif" appended, e.g. typing "cat" sends "catgif" as
                // douttitle.
                intent.putExtra("douttitle",s+"gif");
                startActivity(new Intent(intent));
            }
        });
        meditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matching only ACTION_UP makes one Enter press start one search instead of two,
                // one for the key going down and one for it coming up.
                if(keyCode==KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_UP){
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard using the window token of the currently focused
                    // view.
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String ss = meditText.getText().toString();
                    // Unlike the button, the Enter path applies the word check regardless of
                    // getOpen().
                    if(DownloadGuolvData.guolvString.contains(ss)){//包涵敏感词汇
                        Toast.makeText(getActivity(),"抱歉~没有收录该搜索词",Toast.LENGTH_SHORT).show();
                   return false;
                    }
                    Intent intent = new Intent(getActivity(), DoutuDetailActivity.class);
                    intent.putExtra("douttitle",ss+"gif");
                    startActivity(new Intent(intent));
                    // Every branch returns false, so the key event is never consumed here.
                    return false;
                }
                return false;
            }
        });


        adapter = new myAdapter();
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent(getActivity(), DoutuDetailActivity.class);
                // Grid positions map one-to-one to mData, so the tapped category name plus "gif"
                // becomes the query.
                intent.putExtra("douttitle",  mData.get(position).getCategray()+"gif");
                startActivity(new Intent(intent));
                TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
            }
        });

    }



    @Override
    public void onClick(View v) {
        // Handles only the iv_back id by finishing the host activity; other ids do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
        }
    }

    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count follows mData, so the grid stays empty until a response callback fills it.
            return mData.size();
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
            ViewHodel viewhodel = null;
            View view = null;

            // Holder reuse: a new row inflates item_dt_pic and stores its views in the tag, while
            // a recycled row reads them back from the tag.
            if (convertView == null) {

                viewhodel = new ViewHodel();


                view = getLayoutInflater().inflate(R.layout.item_dt_pic,null);
                viewhodel.mImageView=view.findViewById(R.id.imageView8);
                viewhodel.list=view.findViewById(R.id.list);
                view.setTag(viewhodel);


            } else {
                view = convertView;
                viewhodel = (ViewHodel) view.getTag();

            }

            // Binds the category name and loads its cover image into the row's views.
            viewhodel.list.setText(mData.get(position).getCategray());
            ImageLoader.LoaderNetn(getActivity(), mData.get(position).getCover(), viewhodel.mImageView);

            return view;
        }

        class ViewHodel {

            TextView list;
            private ImageView mImageView;
        }
    }
}
