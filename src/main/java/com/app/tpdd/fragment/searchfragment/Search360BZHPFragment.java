/*
 * Shows wallpaper search results for one keyword in a grid. Results come from a wallpaper search
 * service in blocks of 99 and are appended each time the user pulls up from the bottom. The
 * keyword arrives as the "position" argument and is sent on every request. pageOffset is the
 * shared start offset: onRefresh advances it before calling SearchDta, and SearchDta steps it back
 * when no request is made or the request fails. Results pile up in mList, which both the adapter
 * and the item-click handler read, and a tap opens the image pager at the tapped index.
 */
package com.app.tpdd.fragment.searchfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.SearchMeizuActivity;
import com.app.tpdd.androidbizhi.modle.Android360SearchModel;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.ImageLoader;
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
import java.util.List;

public class Search360BZHPFragment extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {


    private View view;
    /**
     * Default keyword, replaced in onCreateView by the "position" argument.
     */
    private String title = "文艺";
    private myAdapter adapter;
    private EditText mEditText;

    private SwipyRefreshLayout srlForum;

    /**
     * The keyword is stored under the key "position", and onCreateView reads it back by that key,
     * so the two must stay the same.
     */
    public static Search360BZHPFragment newInstance(String position) {
        Search360BZHPFragment stadiumMessageFragment = new Search360BZHPFragment();
        Bundle bundle = new Bundle();
        bundle.putString("position", position);
        stadiumMessageFragment.setArguments(bundle);
        return stadiumMessageFragment;
    }

    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The inflated view is kept in a field. When the fragment's view is created again, the
        // same view, list and adapter are returned and no new first request is sent, so only the
        // first call reads the argument and loads offset 0.
        if (view == null) {
              view = inflater.inflate(R.layout.activity_search360hp, container, false);
            title = getArguments().getString("position");
            iniUI();
            SearchDta(pageOffset);


        }
        return view;
    }


    int pageOffset = 0;
    /**
     * count=99 is the page size. onRefresh advances start by the same 99, so blocks neither
     * overlap nor skip. The keyword goes as kw in the request's params.
     */
    String baseUrl = "http://wallpaper.apc.360.cn/index.php?c=WallPaper&a=search&count=99";

    List<Android360SearchModel.DataBean> mList = new ArrayList<>();

    /**
     * The offset is passed in and captured by the callbacks, so a reply is matched to the block it
     * asked for even if the field has since moved on.
     */
    private void SearchDta(final int pageOffset) {
        // When this check is true, no request is made and no message is shown. The offset steps
        // back, as on a failure.
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            // The step back runs only while the field still holds this offset, so a later pull is
            // not undone, and offsets below 99 are left alone, so the field never goes below 0.
            if (Search360BZHPFragment.this.pageOffset == pageOffset && pageOffset >= 99) {
                Search360BZHPFragment.this.pageOffset = pageOffset - 99;
            }
            return;
        }

        RequestParams params = new RequestParams();
        params.put("kw", title);
        AsyncHttpClientUtil.getInstance().get(baseUrl + "&start=" + pageOffset, params, new AsyncHttpResponseHandler() {
            // onSuccess是回调函数，成功得到数据后执行
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The body is decoded with the platform default charset.
                String infos = new String(bytes);

                if (!"".equals(infos)) {

                    // Parsed items are appended, not replaced, so blocks stack in request order,
                    // and on success the offset stays where onRefresh put it.
                    Android360SearchModel dataAll = GsonUtil.buildGson().fromJson(infos, Android360SearchModel.class);

                    List<Android360SearchModel.DataBean> data = dataAll.getData();
                    if (data != null && !data.isEmpty()) {

                        mList.addAll(data);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty block shows a message but does not step the offset back, so the
                        // next pull asks for the block after it.
                        ToastUtil.toastShow(getActivity(), "抱歉！没有数据");
                    }
                } else {
                    ToastUtil.toastShow(getActivity(), "抱歉！没有数据");
                }


            }

            // On failure the grid keeps what it already shows and the offset steps back so the
            // same block is requested again on the next bottom pull.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Example: a pull sets the field to 198, that request fails, and the field returns
                // to 99, so the next pull asks for 198 again.
                if (Search360BZHPFragment.this.pageOffset == pageOffset && pageOffset >= 99) {
                    Search360BZHPFragment.this.pageOffset = pageOffset - 99;
                }
                ToastUtil.toastShow(getActivity(), "网络请求失败");
            }
        });

    }

    private void iniUI() {
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        mEditText = view.findViewById(R.id.editText);
        TextView myshare = view.findViewById(R.id.tv_share2);
        view.findViewById(R.id.appbar_layout).setVisibility(View.GONE);
        myshare.setVisibility(View.GONE);
        myshare.setOnClickListener(this);
        TextView comment_big_back = view.findViewById(R.id.iv_back);
        comment_big_back.setVisibility(View.GONE);
        comment_big_back.setOnClickListener(this);

        final GridView mGride = view.findViewById(R.id.gride);
        mGride.setAdapter(adapter = new myAdapter());
        mGride.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pager gets the full-size URL of every loaded item in list order, so position
                // points to the same item as in the grid. The description list is left empty.
                ArrayList<String> urlList = new ArrayList<>();
                ArrayList<String> mDesc = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    urlList.add(mList.get(i).getUrl());
                }

                PictureConfig build = new PictureConfig.Builder().setListData(urlList, mDesc).setPosition(position)
                        .setDownloadPath(getString(R.string.app_name)).setIsShowNumber(true).needDownload(true).setPlacrHolder(R.mipmap.empty).build();
                ImagePagerActivity.startActivity(getActivity(), build);


            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                getActivity().finish();
                break;

            case R.id.tv_share2:
                startActivity(new Intent(getActivity(), SearchMeizuActivity.class));
                break;

        }

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull loads nothing, because results only grow downward.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(), "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            // The next start offset is the current one plus 99, for example 0, 99, 198. The field
            // is updated before the call, so SearchDta can step it back.
            int pageOffset = this.pageOffset + 99;
            this.pageOffset = pageOffset;
            SearchDta(pageOffset);
            // The spinner is hidden at once, and the request finishes later in its own callbacks.
            srlForum.setRefreshing(false);
        }

    }

    class ViewHolder {
        private ImageView imgView;
    }

    /**
     * Adapter over mList. getItem and getItemId both return the position itself.
     */
    public class myAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh;

            // A recycled cell keeps its ViewHolder in the tag, so the image view is looked up only
            // once for each inflated cell.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.layout_baidu, null);
                vh = new ViewHolder();
                vh.imgView = view.findViewById(R.id.img);
                view.setTag(vh);

            } else {
                vh = (ViewHolder) view.getTag();

            }
            // Each cell loads the 1024x768 image, while a tap opens the getUrl image in the pager.
            ImageLoader.LoaderNetn(getActivity(), mList.get(i).getImg_1024_768(), vh.imgView);
            return view;
        }
    }
}
