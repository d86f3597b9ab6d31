/*
 * Shows a grid of photo albums loaded page by page from a JSON list endpoint, with the page number
 * appended to url. The first load starts from a random page taken from page1. Each bottom swipe
 * asks for page + 1, and page moves forward only when that request succeeds. Each successful
 * response is parsed into MeinvBaogaoModel1 items and appended to mlist, which myAdapter reads for
 * its count, labels and thumbnails. Tapping a cell opens MeinvPicDetailActivity with that album's
 * address and name.
 */
package com.app.tpdd.fragment;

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
import com.app.tpdd.activity.MeinvPicDetailActivity;
import com.app.tpdd.beans.MeinvBaogaoModel1;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.TimeControlUtils;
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

public class MeiNvPicFragment1 extends Fragment implements SwipyRefreshLayout.OnRefreshListener, View.OnClickListener {
    private SwipyRefreshLayout srlForum;
    private View inflate;
    private myAdapter myAdapter_2;
    private LayoutInflater inflater;
    ViewGroup bannerContainer;
    /**
     * The parser, the adapter and the click handler all share this list. It only grows: entries
     * are appended and never removed or replaced.
     */
    ArrayList<MeinvBaogaoModel1> mlist = new ArrayList<MeinvBaogaoModel1>();
    String url = "http://beautyreport.file.alimmdn.com/v4/list_1/album_data/total_page_";
    /**
     * Holds the last page that loaded, or the random start page before the first response arrives.
     */
    int page = 1;
    /**
     * Holds 21 candidate start pages. For example, Math.random() of 0.5 gives index 10 and page
     * 20, after which a bottom swipe asks for page 21.
     */
    int[] page1 = new int[]{1, 4, 6, 8, 10, 12, 13, 15, 16, 18, 20, 22, 24, 26, 28, 31, 32, 5, 7, 9, 30};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The view and the first request happen once per instance; coming back to the fragment
        // reuses the view without reloading.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.activity_meinv1, null);
            iniUI();
            // start from a random page of the list
            page = page1[(int) (Math.random() * page1.length)];
            iniData(page);
        }
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void iniUI() {
        srlForum = (SwipyRefreshLayout) inflate.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
        TextView tool_bar_title = (TextView) inflate.findViewById(R.id.tool_bar_title);
        tool_bar_title.setVisibility(View.VISIBLE);
        tool_bar_title.setText(R.string.beautygirl);
        GridView gride = (GridView) inflate.findViewById(R.id.gridview);
        gride.setAdapter(myAdapter_2 = new myAdapter());
        gride.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mlist directly, matching the adapter, which draws cell i from
                // mlist item i.
                String album_address = mlist.get(position).getAlbum_address();
                startActivity(new Intent(getActivity(), MeinvPicDetailActivity.class).putExtra("album_address", album_address).putExtra("title", mlist.get(position).getAlbum_name()));
            }
        });
    }

    private void iniData(final int page) {
        // When this check is true, no request is made, and page stays where it was.
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常", Toast.LENGTH_SHORT).show();
            return;
        }
        MyProgressDialog.dialogShow(getActivity());
        RequestParams params = new RequestParams();
        // The request URL is url followed by the page number, so page 20 ends in total_page_20.
        AsyncHttpClientUtil.getInstance().get(url + page, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                srlForum.setRefreshing(false);
                MyProgressDialog.dialogHide();
                // Page is recorded here rather than before the request, so only a response that
                // arrives moves it.
                MeiNvPicFragment1.this.page = page;
                // The bytes are decoded with the platform default charset.
                String s = new String(bytes);
                try {
                    JSONArray jsonArray = new JSONArray(s);
                    // Every element must carry all six keys. getString throws on a missing key,
                    // which ends the loop but keeps any items already added from this response.
                    for (int z = 0; z < jsonArray.length(); z++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(z);
                        if (jsonObject == null) continue;
                        String album_name = jsonObject.getString("album_name");
                        String album_address = jsonObject.getString("album_address");
                        String album_thumb = jsonObject.getString("album_thumb");
                        String album_bigmap = jsonObject.getString("album_pics");
                        String album_width = jsonObject.getString("album_width");
                        String album_height = jsonObject.getString("album_height");
                        MeinvBaogaoModel1 meinvBaogaoModel = new MeinvBaogaoModel1(album_name, album_address, album_thumb, album_bigmap, album_width, album_height);
                        mlist.add(meinvBaogaoModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs even after a parse error, so items added before the error still
                // appear.
                myAdapter_2.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                srlForum.setRefreshing(false);
                MyProgressDialog.dialogHide();
                Toast.makeText(getActivity(), "抱歉服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top swipe never reloads; new data only arrives from the bottom.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(), "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            // page moves on only when the next page loads, so a failed request retries the same
            // page. The spinner is stopped right away, and the progress dialog covers the load.
            iniData(page + 1);
            srlForum.setRefreshing(false);
        }
    }

    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled cell keeps its ViewHolder in its tag, so findViewById runs only when a
            // new cell is inflated.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.layout_meinvbaog, null);
                holder.mImageView = (ImageView) view.findViewById(R.id.img);
                holder.text = (TextView) view.findViewById(R.id.text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The label shows the item's getAlbum_pics value, and the image is loaded from its
            // thumbnail address.
            holder.text.setText(mlist.get(i).getAlbum_pics());
            ImageLoader.LoaderNetn(getActivity(), mlist.get(i).getAlbum_thumb(), holder.mImageView);
            return view;
        }

        class ViewHolder {
            private ImageView mImageView;
            private TextView text;
        }
    }
}
