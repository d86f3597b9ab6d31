/*
 * Shows live wallpaper categories in a grid, filled from one HTTP request made at creation. iniUI
 * runs before iniD so the adapter exists when the response callback calls notifyDataSetChanged.
 * Gson parses the response into mlist, which the adapter reads directly, and a failed request or
 * unparsable body leaves the grid empty without any message. Tapping a cell opens the category
 * detail screen, and the search view opens the video search screen.
 */
package com.app.tpdd.videowallper.activity;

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

import com.app.tpdd.R;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.videowallper.model.VideoWpMode;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class VideoWallPerActivity extends AppCompatActivity {
    private GridView mGridView;
    private myAdapter myAdapter;
    /**
     * Backing list shared with the adapter; only the response callback adds to it.
     */
    List<VideoWpMode.DataBean.ListBean> mlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_wall_per);
        iniUI();
        iniD();
    }

    private void iniD() {
        // A fixed query for page 1 with 21 items; no later page is ever requested.
        String url = "http://wallpaper-api.example/liveWallpaper/type.do?channel=appstore&osType=ios&page=1&pageSize=21&phoneType=8&token=YOUR_TOKEN&version=1.4.1";

        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the bytes with the platform default charset.
                String s = new String(responseBody);
                Gson gson = GsonUtil.buildGson();
                VideoWpMode videoWpMode;
                try {
                    videoWpMode = gson.fromJson(s, VideoWpMode.class);
                } catch (RuntimeException e) {
                    return;
                }
                List<VideoWpMode.DataBean.ListBean> list = videoWpMode.getData().getList();
                // Appends rather than replaces, then notifies the adapter so the grid redraws.
                mlist.addAll(list);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });

    }

    private void iniUI() {
        mGridView = (GridView) findViewById(R.id.gride);
        myAdapter = new myAdapter();

        mGridView.setAdapter(myAdapter);


        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VideoWallPerActivity.this, VideoWpFenleiDetailActivityNative.class);
                // The category id is passed as a string, and the index of its bundled asset (the
                // last, "更多", for any category past the 17 assets) as "posiion".
                intent.putExtra("id", mlist.get(position).getId() + "");
                intent.putExtra("posiion", Math.min(position, 16) + "");
                startActivity(intent);


            }
        });

        findViewById(R.id.search_view1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoWallPerActivity.this, SearchVideoDetaiActivity.class);
                startActivity(intent);
            }
        });
    }


    public class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index, not the bean; getView reads mlist directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated and its child views are cached in a ViewHolder, while a
            // recycled row reuses the holder stored in its tag.
            if (v == null) {
                v = getLayoutInflater().inflate(R.layout.videowp_item, null);
                holder = new ViewHolder();
                holder.imgView = (ImageView) v.findViewById(R.id.imgView);
                holder.title = (TextView) v.findViewById(R.id.title);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }


            ImageLoader.LoaderNetbd(VideoWallPerActivity.this, mlist.get(position).getImage(), holder.imgView);
            holder.title.setText(mlist.get(position).getName());
            return v;
        }
    }

    class ViewHolder {
        private ImageView imgView;
        private TextView title;

    }
}
