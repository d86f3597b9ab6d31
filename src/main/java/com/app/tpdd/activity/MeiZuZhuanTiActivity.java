/*
 * Lists Meizu wallpaper special blocks in a ListView, fetched thirty at a time from a JSON
 * endpoint whose start offset is appended to listUrl. iniData sends one request at a time, guarded
 * by the loading flag. On success it appends the parsed blocks to mblocks, records the offset in
 * page and refreshes the adapter. A bottom swipe asks for the next offset, while a top swipe only
 * shows a toast. Tapping a row opens MeizuZhuanTiDetailActivity with the id of that block's first
 * data entry.
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.modle.MeizuZhuanTiModle;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MeiZuZhuanTiActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener {
    private SwipyRefreshLayout srlForum;
    /**
     * Start offset of the last batch that loaded; it changes only inside a successful response
     * that carries blocks.
     */
    int page = 0;
    /**
     * True while a request is in flight, so a second swipe made before the response arrives sends
     * nothing; both callbacks clear it.
     */
    boolean loading = false;
    private myAdapter adapter;
    String listUrl = "http://api-theme.meizu.com/wallpapers/" +
            "public/v4.1/special/layout?os=23&mzos=5.0&screen_size=1080x1920&language=zh-CN&locale=cn&country=&imei=860000000000000&sn=A00000000000&device_model=M1%20E&uid=100000000&firmware=Flyme%205.2.1.5Y&v=5.2.41&vc=22&net=wifi&max=30&start=";
    /**
     * Every loaded block in arrival order; the adapter and the click listener both index into it
     * by row position.
     */
    List<MeizuZhuanTiModle.ValueBean.BlocksBean> mblocks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mei_zu_zhuan_ti);
        iniUI();

        ListView listview = (ListView) findViewById(R.id.listview);
        // The adapter is created before the first request because the success callback calls
        // notifyDataSetChanged on it.
        listview.setAdapter(adapter = new myAdapter());
        iniData(page);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only the first data entry of a block is used, so each block is expected to carry
                // at least one.
                MeizuZhuanTiModle.ValueBean.BlocksBean.DataBean dataBean = mblocks.get(position).getData().get(0);
                int id1 = dataBean.getId();
                startActivity(new Intent(MeiZuZhuanTiActivity.this, MeizuZhuanTiDetailActivity.class)
                        .putExtra("id", id1 + ""));
            }
        });

    }

    private void iniUI() {
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
    }

    private void iniData(final int page) {
        // When isSetWifiProxy reports true, the request is skipped with a toast before loading is
        // touched, so the flag never stays set.
        if (TimeControlUtils.isSetWifiProxy(MeiZuZhuanTiActivity.this)) {
            Toast.makeText(MeiZuZhuanTiActivity.this, "当前网络异常！！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        AsyncHttpClientUtil.getInstance().get(listUrl + page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Cleared before parsing, so a response with no blocks still lets the next swipe
                // try again.
                loading = false;
                String s = new String(responseBody);
                MeizuZhuanTiModle meizuZhuanTiModle = GsonUtil.buildGson().fromJson(s, MeizuZhuanTiModle.class);
                List<MeizuZhuanTiModle.ValueBean.BlocksBean> blocks = meizuZhuanTiModle.getValue().getBlocks();
                if (blocks == null) {
                    return;
                }

                mblocks.addAll(blocks);
                // Because page is set only here, a failed or blockless response leaves the offset
                // as it was, and the next bottom swipe asks for the same batch again.
                MeiZuZhuanTiActivity.this.page = page;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loading = false;
                Toast.makeText(MeiZuZhuanTiActivity.this, "当前网络异常！！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(this, "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            // The next offset is the current one plus the page size, or 0 while nothing is shown.
            // For example, page 30 requests start=60, and page becomes 60 once that request
            // succeeds.
            int num = mblocks.isEmpty() ? 0 : page + 30;
            iniData(num);
            srlForum.setRefreshing(false);
        }
    }

    class myAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mblocks.size();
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
            View view;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // New rows are inflated only when no recycled view is offered; recycled rows reuse
                // the holder stored in their tag.
                view = getLayoutInflater().inflate(R.layout.layout_three, null);

                viewHolder.mImageView = view.findViewById(R.id.img);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            // The row image is the logo of the block's first data entry.
            String logo = mblocks.get(position).getData().get(0).getLogo();
            ImageLoader.LoaderNetn(MeiZuZhuanTiActivity.this, logo, viewHolder.mImageView);
            return view;
        }

        class ViewHolder {
            private ImageView mImageView;
        }
    }
}
