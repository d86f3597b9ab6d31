/*
 * Home page of the live-wallpaper section, built in onCreateView: a search bar that leads to the
 * search screen, a fixed grid of category names and a grid of the newest wallpapers. The category
 * grid reads the static tags array, which the search screen also uses to turn a typed word into an
 * index. The video grid reads mdata, which iniData fills from one network request. The player
 * receives that same list with the tapped position. Nothing is cached, so the request runs again
 * each time the view is created.
 */
package com.app.tpdd.videowallper.fragment;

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

import com.app.tpdd.R;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.activity.SearchVideoDetaiActivity;
import com.app.tpdd.videowallper.activity.TagDetaiActivity;
import com.app.tpdd.videowallper.activity.TagDetailActivityNative;
import com.app.tpdd.videowallper.activity.VideoPlayActivity;
import com.app.tpdd.videowallper.model.VideoZuiXinModel;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 动态壁纸首页: a search bar (opens the search screen), the categories (each opens its tag
 * page) and the newest live wallpapers (each opens the player).
 */
public class VideoWallPerFragment extends Fragment {
    // In the order of the bundled assets, so a category's index is the "posiion" of its asset.
    public static final String[] tags = {"城市夜景", "动漫", "风景", "歌曲热舞", "流行", "明星", "青春美女", "情侣", "山水风景",
            "视觉", "网红", "唯美", "文字", "影视", "游戏", "溪流", "更多"};
    /**
     * Only page 1 with 21 items is fetched. There is no paging.
     */
    private String url = "http://wallpaper-api.example/liveWallpaper/list.do?channel=appstore&osType=ios&page=1&pageSize=21&phoneType=8&typeId=";
    /**
     * Read by the video grid and passed whole to the player. Each successful load replaces its
     * contents.
     */
    List<VideoZuiXinModel.DataBean.ListBean> mdata = new ArrayList<>();
    private myAdapter myAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videowallper, container, false);
        view.findViewById(R.id.search_view1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchVideoDetaiActivity.class));
            }
        });
        GridView tagView = (GridView) view.findViewById(R.id.gv_tag);
        tagView.setAdapter(new tagAdapter());
        tagView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // With ads on, the page that places native ads among the videos.
                Intent intent = new Intent(getActivity(), TimeControlUtils.getOpen() ? TagDetailActivityNative.class : TagDetaiActivity.class);
                // The category name goes under "tag" and its index as a string under "posiion",
                // with the key spelled as here: tapping "风景" sends "2".
                intent.putExtra("tag", tags[position]);
                intent.putExtra("posiion", position + "");
                startActivity(intent);
            }
        });
        GridView videoView = (GridView) view.findViewById(R.id.gv_video);
        myAdapter = new myAdapter();
        videoView.setAdapter(myAdapter);
        videoView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tapped index is passed with the whole list, so it points into the same mdata
                // the grid shows.
                VideoPlayActivity.startActivity1(getActivity(), position, mdata);
            }
        });
        // Called after myAdapter exists, because the response handler calls notifyDataSetChanged
        // on it.
        iniData();
        return view;
    }

    /** One page of the newest live wallpapers over all categories (empty typeId). */
    private void iniData() {
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                VideoZuiXinModel model;
                try {
                    // Malformed JSON makes Gson throw a RuntimeException such as
                    // JsonSyntaxException. That is shown as a network error, and the grid keeps
                    // its old items.
                    model = GsonUtil.buildGson().fromJson(new String(responseBody), VideoZuiXinModel.class);
                } catch (RuntimeException e) {
                    ToastUtil.toastShow(getActivity(), "抱歉,网络异常");
                    return;
                }
                // A reply without data or list leaves the grid as it was and shows no message.
                if (model == null || model.getData() == null || model.getData().getList() == null) {
                    return;
                }
                // Cleared and refilled in place rather than replaced, since the adapter and the
                // tap listener both read this list object.
                mdata.clear();
                mdata.addAll(model.getData().getList());
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The fragment may be detached when the failure arrives. getActivity then returns
                // null and no toast is shown.
                if (getActivity() != null) {
                    ToastUtil.toastShow(getActivity(), "抱歉,网络异常");
                }
            }
        });
    }

    /**
     * Category grid over the static tags. The item id is the index.
     */
    class tagAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return tags.length;
        }

        @Override
        public Object getItem(int position) {
            return tags[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // Recycled cells are reused, and only their title text is reset.
            if (v == null) {
                v = LayoutInflater.from(getActivity()).inflate(R.layout.tag_item, parent, false);
            }
            ((TextView) v.findViewById(R.id.title)).setText(tags[position]);
            return v;
        }
    }

    /**
     * Newest-wallpaper grid over mdata. getCount follows the list, so the grid is empty until the
     * first load succeeds.
     */
    class myAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mdata.size();
        }

        @Override
        public Object getItem(int position) {
            return mdata.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            if (v == null) {
                v = LayoutInflater.from(getActivity()).inflate(R.layout.video_pic_item, parent, false);
            }
            // Each getView loads the current item's image into the cell, whether the cell is new
            // or recycled.
            ImageLoader.LoaderNetn(getActivity(), mdata.get(position).getImage(), (ImageView) v.findViewById(R.id.iv_pic));
            return v;
        }
    }
}
