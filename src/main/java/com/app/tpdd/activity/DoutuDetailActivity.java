/*
 * Grid of images found by searching image.so.com for the "douttitle" extra, fetched in pages of
 * 30. Pulling up adds 30 to the offset and appends that page, shuffled, to mList, which the
 * adapter reads directly. Tapping a cell stores its URL and opens a bottom popup with a download
 * choice; the window is dimmed to half alpha while the popup is up and restored in onDismiss.
 */
package com.app.tpdd.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity;
import com.app.tpdd.beans.SearchModle360;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.DownloadTaskGif;
import com.app.tpdd.utils.DownloadTaskWeb;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DoutuDetailActivity extends BaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener, PopupWindow.OnDismissListener {
    private PopupWindow popupWindow;
    private myAdapter adapter;
    /**
     * Y offset passed to showAtLocation; as an int field it starts at 0.
     */
    private int navigationHeight;
    /**
     * Result offset sent as sn: 0 for the first page, then 30, 60, and so on after each pull-up.
     */
    int pager = 0;
    /**
     * URL of the last tapped item, used by the popup's download and preview actions.
     */
    String emoji_text;
    private SwipyRefreshLayout srlForum;
    /**
     * Grows with every loaded page and is never cleared, so the grid holds all pages loaded so
     * far.
     */
    List<SearchModle360.ListBean> mList = new ArrayList<>();
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_360hp);
        title = getIntent().getStringExtra("douttitle");
        iniUI();
        iniDta(pager, title);
    }

    private void iniDta(int start, String cid) {
        // With a proxy set, no request is sent and the list stays as it is; onRefresh still clears
        // the spinner.
        if (TimeControlUtils.isSetWifiProxy(this)) {
            Toast.makeText(this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("q", cid);
        // pn=30 is the page size and sn is the start offset; the search text goes in the q
        // parameter.
        AsyncHttpClientUtil.getInstance().get("http://image.so.com/j?src=srp&pn=30&sn=" + start, params, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The spinner stops before parsing, so a body that is ignored or empty still ends
                // the refresh.
                srlForum.setRefreshing(false);
                String json = new String(responseBody);


                // Only bodies that start with a JSON object are parsed; any other response is
                // silently dropped.
                if (json.startsWith("{")) {
                    SearchModle360 ChannelModles = GsonUtil.buildGson().fromJson(json, SearchModle360.class);
                    List<SearchModle360.ListBean> listModels = ChannelModles.getList();
                    // An empty page leaves mList and the grid unchanged.
                    if (listModels.isEmpty())
                        return;
                    // Only the new page is shuffled; items already shown keep their positions,
                    // because the page is appended after shuffling.
                    Collections.shuffle(listModels);
                    mList.addAll(listModels);
                    adapter.notifyDataSetChanged();


                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Hides the shared progress dialog in case one is showing, then stops the spinner.
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
            }
        });
    }




    private void iniUI() {
        //下拉刷新上拉加载
        srlForum = findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        TextView tv_title = findViewById(R.id.tool_bar_title);
        tv_title.setText("动图大全");
        findViewById(R.id.iv_back).setOnClickListener(this);
        GridView mLhdoutu = findViewById(R.id.gride);
        adapter = new myAdapter();
        mLhdoutu.setAdapter(adapter);
        mLhdoutu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps the tapped item's _thumb URL; the grid cell itself shows getThumb.
                emoji_text = mList.get(i).get_thumb();
                openPopupWindow(view);
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
            case R.id.tv_pick_phone:
                // The check is case-sensitive: ".gif" or ".GIF" goes to DownloadTaskGif, while any
                // other URL, a ".Gif" one included, goes to DownloadTaskWeb.
                if (emoji_text.contains(".gif") || emoji_text.contains(".GIF")) {
                    new DownloadTaskGif(this).execute(emoji_text);
                } else {
                    new DownloadTaskWeb(this).execute(emoji_text);
                }
                popupWindow.dismiss();
                break;
            // Opens the image pager on a one-item list holding the stored URL.
            case R.id.tv_pick_zone:
                if (emoji_text != null) {
                    ArrayList<String> photoUrls = new ArrayList<>();
                    photoUrls.add(emoji_text);
                    PictureConfig config = new PictureConfig.Builder()
                            .setListData(photoUrls)// 图片数据
                            .setPosition(1)//图片下标（从第position张图片开始浏览）
                            .setDownloadPath(getString(R.string.app_name))//图片下载保存的路径
                            .setIsShowNumber(true)//是否显示数字下标
                            .needDownload(true)//是否显示下载按钮
                            .setPlacrHolder(R.mipmap.empty)
                            .build();
                    ImagePagerActivity.startActivity(this, config);
                }
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Sends all three popup buttons to this activity's onClick and hides the tv_pick_zone option.
     */
    private void setOnPopupViewClick(View popupView) {
        TextView tv_pick_phone = popupView.findViewById(R.id.tv_pick_phone);
        TextView tv_pick_zone = popupView.findViewById(R.id.tv_pick_zone);
        tv_pick_zone.setVisibility(View.GONE);
        TextView tv_cancel = popupView.findViewById(R.id.tv_cancel);
        tv_pick_phone.setOnClickListener(this);
        tv_pick_zone.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    /**
     * The alpha applies to the whole activity window: 0.5 dims it while the popup is open and 1
     * restores it.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //0.0-1.0
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * popview消失时恢复背景透明度
     */
    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    /**
     * 弹出下方SelectPop选择窗口
     */

    private void openPopupWindow(View bt) {
        // A tap while the popup is showing is ignored, so popups never stack.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        } else {
            // A fresh popup is inflated on every open and is owned by the popupWindow field until
            // the next open replaces it.
            LayoutInflater inflater = LayoutInflater.from(this);
            //引入窗口配置文件
            View view = inflater.inflate(R.layout.view_popupwindow2, null);
            //创建PopupWindos对象
            popupWindow = new PopupWindow(view,
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            //需要设置一下此参数，点击外边可消失
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            //设置点击窗口外边窗口消失
            popupWindow.setFocusable(true);
            //设置点击窗口外面边窗口是否消失
            popupWindow.setOutsideTouchable(true);
            //设置动画
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            //设置弹出窗体存放的位置
            popupWindow.showAtLocation(bt, Gravity.BOTTOM, 0, navigationHeight);
            //设置窗口消失响应事件
            popupWindow.setOnDismissListener(this);
            //设置pop上面的点击事件
            setOnPopupViewClick(view);
            // Dimming happens after the dismiss listener is set, so onDismiss always undoes it.
            setBackgroundAlpha(0.5f);//设置屏幕透明度
        }

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // TOP pull only shows a toast; BOTTOM pull advances the offset by 30 and loads the next
        // page.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(this, "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            pager += 30;
            iniDta(pager, title);
            // The spinner is cleared right away while the request is still running; onSuccess or
            // onFailure clears it again later.
            srlForum.setRefreshing(false);

        }
    }

    /**
     * getItem returns the position rather than the bean; getView reads mList directly.
     */
    public class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.layout_baidu, null);
                holder = new ViewHolder();
                holder.imgView = view.findViewById(R.id.img);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Every cell loads its own thumb, so recycled cells never keep a previous item's
            // picture.
            ImageLoader.LoaderNetn(DoutuDetailActivity.this, mList.get(i).getThumb(), holder.imgView);

            return view;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Holder kept in each recycled cell's tag so getView skips findViewById on reuse.
     */
    class ViewHolder {
        private ImageView imgView;
    }
}
