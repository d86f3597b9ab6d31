/*
 * Loads search results for the word from its arguments into a three-column staggered grid,
 * appending each fetched page to mdata, the list the adapter is given. SearchData stops when the
 * isSetWifiProxy check is true or the word is on the filter list; otherwise it fetches one page at
 * a skip offset, appends it and records the offset in pager. Pulling up asks for pager + 30, and
 * pulling down only stops the spinner. Tapping an item passes its getWp value to PicActivity.
 */
package com.app.tpdd.fragment.searchfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.androidbizhi.adapter.AndroidSerchSPAdapter;
import com.app.tpdd.androidbizhi.modle.AndroidSearchSPModel;
import com.app.tpdd.utils.DownloadGuolvData;
import com.app.tpdd.utils.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

/**
 * SearchAllActivity's 竖屏 tab: the portrait wallpapers SearchAndroidSPBZActivity finds for the
 * word, 30 a page (pull up for more); a tap opens the picture.
 */
public class SearchAndroidSPBZFragmentNative extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
    /**
     * Base path; the encoded word goes right after it, then url2, then the numeric skip.
     */
    String url = "http://so.picasso.adesk.com/v1/search/vertical/resource/";
    /**
     * Page size 30 has to match the step added in onRefresh, or pages would overlap or leave gaps.
     */
    String url2 = "?limit=30&channel=m&adult=false&first=0&order=new&skip=";
    List<AndroidSearchSPModel.ResBean.VerticalBean> mdata = new ArrayList<>();
    private AndroidSerchSPAdapter myAdapter;
    private SwipyRefreshLayout srlForum;
    private String title;
    private View view;
    /**
     * Offset of the last page that loaded; starts at 0 for the first request.
     */
    int pager = 0;

    public static SearchAndroidSPBZFragmentNative newInstance(String title) {
        SearchAndroidSPBZFragmentNative fragment = new SearchAndroidSPBZFragmentNative();
        Bundle bundle = new Bundle();
        bundle.putString("position", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.tab_search, container, false);
            title = getArguments().getString("position");
            srlForum = view.findViewById(R.id.srl_forum);
            srlForum.setOnRefreshListener(this);
            RecyclerView list = view.findViewById(R.id.list);
            list.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            myAdapter = new AndroidSerchSPAdapter(getActivity(), mdata);
            list.setAdapter(myAdapter);
            myAdapter.setOnItemClickLitener(new AndroidSerchSPAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    PicActivity.StartActivity(getActivity(), mdata.get(position).getWp());
                }
            });
            SearchData(pager);
        }
        return view;
    }

    /**
     * skip is an item offset: the first call passes 0, and each successful pull-up adds 30, giving
     * 0, 30, 60.
     */
    private void SearchData(final int skip) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            srlForum.setRefreshing(false);
            return;
        }
        // Checked before any request, so a listed word never reaches the server, and the spinner
        // is cleared here because no callback will run.
        if (DownloadGuolvData.guolvString.contains(title)) {
            Toast.makeText(getActivity(), "抱歉~没有收录该搜索词", Toast.LENGTH_SHORT).show();
            srlForum.setRefreshing(false);
            return;
        }
        // This form sends the URL as given, so the encoded word keeps its reserved characters.
        AsyncHttpClientUtil.getInstance().get(getActivity(), url + android.net.Uri.encode(title) + url2 + skip, (HttpEntity) null, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                srlForum.setRefreshing(false);
                // new String(bytes) decodes with the platform default charset.
                AndroidSearchSPModel model = GsonUtil.buildGson().fromJson(new String(bytes), AndroidSearchSPModel.class);
                // An empty or absent list leaves pager unchanged. For example, with pager 30, an
                // empty reply at 60 keeps pager at 30, so the next pull-up asks for 60 again.
                if (model.getRes() == null || model.getRes().getVertical() == null || model.getRes().getVertical().isEmpty()) {
                    ToastUtil.toastShow(getActivity(), "抱歉！没有数据");
                    return;
                }
                mdata.addAll(model.getRes().getVertical());
                // pager advances only on success; a failed call leaves it as it was, so pulling
                // again repeats that offset.
                pager = skip;
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                srlForum.setRefreshing(false);
                ToastUtil.toastShow(getActivity(), "加载失败");
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            SearchData(pager + 30);
        } else {
            // A top pull does not reload; it only cancels the indicator the gesture started.
            srlForum.setRefreshing(false);
        }
    }
}
