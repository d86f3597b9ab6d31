/*
 * Runs one avatar category grid. newInstance stores a position; onCreateView turns it into a
 * category id, builds the view once and starts the first load. iniUI wires the adapter, the tap
 * handler and a paging scroll listener. iniData fetches a page and appends it to mList. Because
 * the adapter, the tap handler and the pager all read mList in the same order, a grid position is
 * also a pager index. The skip offset advances only after a page has arrived.
 */
package com.app.tpdd.androidbizhi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.adapter.AndroidSearchTXAdapter;
import com.app.tpdd.androidbizhi.activity.AndroidTouXiangActivity;
import com.app.tpdd.beans.AndroidTouxiangModel;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * One avatar category page: a three-column grid of the category AndroidTouXiangActivity.TITLESID[position],
 * 30 at a time; reaching the last item loads the next 30, a tap opens the pager on the tapped avatar.
 */
public class androidTXFragment extends Fragment {

    private View view;
    private AndroidSearchTXAdapter myAdapter;
    private String id;
    /**
     * Offset of the last page loaded; pages hold 30, so it goes 0, 30, 60 as each page succeeds.
     */
    int skip = 0;
    /**
     * The request is url, then the category id, then url2, then the offset, so the first page ends
     * in skip=0 and the second in skip=30.
     */
    String url = "http://service.picasso.adesk.com/v1/avatar/category/";
    String url2 = "/avatar?limit=30&adult=false&first=1&order=new&skip=";
    /**
     * Grows by appending only; the adapter holds this same list, so notifyDataSetChanged shows new
     * pages.
     */
    List<AndroidTouxiangModel.ResBean.AvatarBean> mList = new ArrayList<>();

    public static androidTXFragment newInstance(int position) {
        androidTXFragment fragment = new androidTXFragment();
        Bundle bundle = new Bundle();
        // Read back in onCreateView to pick the category id; it survives fragment re-creation
        // because it is stored in the arguments.
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once: later onCreateView calls return the same view, list and offset, so the grid
        // is not reloaded.
        if (view == null) {
            // The position indexes TITLESID, so it must be below that array's length.
            id = AndroidTouXiangActivity.TITLESID[getArguments().getInt("position")];
            view = inflater.inflate(R.layout.fragment_ziliao, container, false);
            iniUI();
            iniData(skip);
        }
        return view;
    }

    private void iniUI() {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_zl_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        myAdapter = new AndroidSearchTXAdapter(getActivity(), mList);
        recyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new AndroidSearchTXAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Built at tap time so it covers every page loaded so far, with position indexing
                // the same order as the grid.
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    list.add(mList.get(i).getThumb());
                }
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(list)
                        .setPosition(position)
                        .setDownloadPath(getString(R.string.app_name))
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build();
                ImagePagerActivity.startActivity(getActivity(), config);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                // Loads only when scrolling stops with the last item visible; skip + 30 is the
                // next offset, for example 30 while skip is 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && manager.findLastVisibleItemPosition() == manager.getItemCount() - 1) {
                    iniData(skip + 30);
                }
            }
        });
    }

    private void iniData(final int skip) {
        // When this check is true, only a toast appears: no dialog is shown and no request is
        // sent.
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before the request and hidden in both callbacks, so every finished request closes
        // it.
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(url + id + url2 + skip, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                // new String(bytes) decodes with the platform default charset.
                AndroidTouxiangModel model = GsonUtil.buildGson().fromJson(new String(bytes), AndroidTouxiangModel.class);
                // With no res or avatar, skip is left unchanged, so the next bottom scroll asks
                // for the same offset again.
                if (model.getRes() == null || model.getRes().getAvatar() == null) {
                    Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                mList.addAll(model.getRes().getAvatar());
                // Sets the field from the parameter, so the next bottom scroll requests this
                // offset plus 30.
                androidTXFragment.this.skip = skip;
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed page leaves skip unchanged, so the same offset is requested on the next
                // bottom scroll.
                MyProgressDialog.dialogHide();
                Toast.makeText(getActivity(), "暂无数据,服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
