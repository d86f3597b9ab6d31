/*
 * Shows picture albums in a GridView, loaded page by page from a JSON array endpoint whose page
 * number is appended to url. iniData shows a progress dialog and requests one page. On success it
 * records the page, turns each array element into a MeinvBaogaoModel appended to list, and
 * refreshes the adapter; both callbacks hide the dialog and stop the refresh spinner. A bottom
 * swipe asks for the page after the last loaded one, while a top swipe only shows a toast. Tapping
 * a cell opens MeinvPicDetailActivity for that album.
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.app.tpdd.beans.MeinvBaogaoModel;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeinvPicActivity extends BaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private SwipyRefreshLayout srlForum;
    /**
     * Number of the last page that loaded; it starts at 1, the first page requested, and changes
     * only in a successful response.
     */
    int page = 1;
    private myAdapter adapter;
    String url = "http://beautyreport.file.alimmdn.com/v4/list_5/album_data/total_page_";
    /**
     * Every album loaded so far in arrival order, read by the adapter and, through the cell
     * position, by the click listener.
     */
    ArrayList<MeinvBaogaoModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meinv);
        // iniUI runs first so that srlForum and adapter exist before the response callbacks use
        // them.
        iniUI();
        iniData(page);
    }

    private void iniUI() {
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);

        TextView tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        tool_bar_title.setVisibility(View.VISIBLE);
        TextView tool_bar_back = (TextView) findViewById(R.id.iv_back);
        tool_bar_back.setVisibility(View.VISIBLE);
        // The back button is wired to this activity's onClick, which finishes the screen.
        tool_bar_back.setOnClickListener(this);

        GridView grid = (GridView) findViewById(R.id.gridview);
        grid.setAdapter(adapter = new myAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The album address and its name (the detail screen's title) are passed on.
                String album_address = list.get(position).getAlbum_address();
                startActivity(new Intent(MeinvPicActivity.this, MeinvPicDetailActivity.class).putExtra("album_address",album_address).putExtra("title", list.get(position).getAlbum_name()));
            }
        });
    }

    private void iniData(final int page) {
        MyProgressDialog.dialogShow(MeinvPicActivity.this);
        // No query parameters are added; the page number travels in the path.
        RequestParams requestParams = new RequestParams();
        AsyncHttpClientUtil.getInstance().get(url + page, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                srlForum.setRefreshing(false);
                MyProgressDialog.dialogHide();
                // The page is recorded before parsing, so a body that cannot be parsed still
                // counts as loaded, and the next bottom swipe moves past it.
                MeinvPicActivity.this.page = page;
                String result = new String(responseBody);
                Log.e("搜索", result);
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    // Each element yields one model. The org.json getString throws when a key is
                    // missing, which ends the loop at that element while the albums already added
                    // stay in list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {
                            String album_name = jsonObject.getString("album_name");
                            String album_address = jsonObject.getString("album_address");
                            String album_refer = jsonObject.getString("album_refer");
                            String album_thumb = jsonObject.getString("album_thumb");
                            String album_pics = jsonObject.getString("album_pics");
                            String album_width = jsonObject.getString("album_width");
                            String album_height = jsonObject.getString("album_height");
                            Log.e("图片网址11", album_thumb);
                            MeinvBaogaoModel meinvBaogaoModel = new MeinvBaogaoModel(album_name, album_address, album_refer, album_thumb, album_pics, album_width, album_height);
                            list.add(meinvBaogaoModel);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after the try block, so any albums parsed before a JSON error are
                // still shown.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure page is unchanged, so the next bottom swipe asks for the same page
                // number again.
                srlForum.setRefreshing(false);
                MyProgressDialog.dialogHide();
                Toast.makeText(MeinvPicActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled; any other id has no effect.
        switch (view.getId()) {
            case R.id.iv_back://返回键
                finish();
                break;

        }
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(this, "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            // The page number advances by one per successfully loaded bottom swipe: 1, 2, 3, and so on.
            int num = page + 1;
            iniData(num);
            srlForum.setRefreshing(false);
        }
    }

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
            View view;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Cells are inflated only when no recycled view is offered; recycled cells reuse
                // the holder kept in their tag.
                view = getLayoutInflater().inflate(R.layout.layout_meinvbaog, null);

                viewHolder.mImageView = view.findViewById(R.id.img);
                viewHolder.text = view.findViewById(R.id.text);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            // The label shows the album_pics string as received, and the image loads from
            // album_thumb.
            viewHolder.text.setText(list.get(position).getAlbum_pics());
            ImageLoader.LoaderNetn(MeinvPicActivity.this,list.get(position).getAlbum_thumb(),viewHolder.mImageView);
            return view;
        }
        class ViewHolder {
            private ImageView mImageView;
            private TextView text;
        }
    }
}
