/*
 * Presents a search screen made of a grid of preset picture categories parsed from
 * Constant.tupianfl and a search box, both of which open SearchBaiduPicActivity with the chosen
 * text under the extra "titel". onCreateView inflates the layout once; inigridview then fills the
 * category grid, and iniUI wires the search box, buttons, refresh layout and a result grid backed
 * by mList. Pressing Enter in the box or tapping tv_share passes the typed text on, while the
 * clear button empties the box and mList. Tapping a result opens ImagePagerActivity1 over every
 * loaded image.
 */
package com.app.tpdd.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.app.tpdd.activity.SearchBaiduPicActivity;
import com.app.tpdd.adapter.BaiduAdapter;
import com.app.tpdd.modle.BaiduPicModel;
import com.app.tpdd.modle.Constant;
import com.app.tpdd.modle.MnModle;
import com.app.tpdd.pictureview.ImagePagerActivity1;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.TimeControlUtils;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchFragment extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private String title;
    private View view;//视图
    private SwipyRefreshLayout srlForum;//刷新控件
    private EditText mEditText;//搜索框
    private BaiduAdapter myAdapter_2;//适配器
    int page = 0;
    /**
     * Categories shown in the grid, filled once from the JSON in Constant.tupianfl.
     */
    List<MnModle.ResultBean.AaBean> myList = new ArrayList<>();
    String url = "http://image.baidu.com/search/index?tn=resultjson&ie=utf-8&rn=30&word=";
    /**
     * Backs the result grid; the clear button empties it.
     */
    List<BaiduPicModel.DataBean> mList = new ArrayList<>();
    int pager = 0;
    private GridView mGridView;
    LayoutInflater inflater;
    private String language;


    @Override
    public View onCreateView(LayoutInflater inflater1, ViewGroup container, Bundle savedInstanceState) {
        // Stored on every call, even when the view is reused, because myAdapter.getView inflates
        // its rows with it.
        inflater = inflater1;
        // The view is inflated and wired only on the first call; later calls return the same view
        // with its lists intact.
        if (view == null) {
            language = Locale.getDefault().getLanguage();
            view = inflater.inflate(R.layout.fragment_search, container, false);
            inigridview();
            iniUI();
        }
        return view;
    }

    /**
     * The adapter is attached before myList is filled, so the notifyDataSetChanged call afterwards
     * is what makes the grid show the categories.
     */
    private void inigridview() {
        mGridView = (GridView) view.findViewById(R.id.gridview);
        myAdapter myAdapter = new myAdapter();
        mGridView.setAdapter(myAdapter);
        String json = Constant.tupianfl;
        // The category list is parsed from the JSON string in Constant.tupianfl rather than
        // fetched, so it is available without network access.
        MnModle list = GsonUtil.buildGson().fromJson(json, MnModle.class);
        List<MnModle.ResultBean.AaBean> aa = list.getResult().getAa();
        myList.addAll(aa);
        myAdapter.notifyDataSetChanged();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If a proxy is detected, a network warning is shown and no activity is opened.
                if (TimeControlUtils.isSetWifiProxy(getActivity())) {
                    Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The category title goes under the same "titel" key that SearchData uses, so a
                // typed query and a tapped category reach the activity the same way.
                startActivity(new Intent(getActivity(), SearchBaiduPicActivity.class).putExtra("titel", myList.get(position).getTitle()));
            }
        });
    }


    private void iniUI() {
        // The radio group in fragment_search is hidden on this screen.
        view.findViewById(R.id.layout_radiogroup).setVisibility(View.GONE);
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);//颜色
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
        ImageView textView = (ImageView) view.findViewById(R.id.tv_share);
        view.findViewById(R.id.clear).setOnClickListener(this);
        textView.setOnClickListener(this);
        textView.setVisibility(View.VISIBLE);
        mEditText = (EditText) view.findViewById(R.id.editText);
        mEditText.setVisibility(View.VISIBLE);
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key-up of Enter, so one press starts one search; returning false
                // leaves the key for the EditText to handle as well.
                if (keyCode == 66//回车键
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// HIDE_NOT_ALWAYS
                    SearchData(page);
                }
                return false;
            }
        });
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.list);
        listView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        myAdapter_2 = new BaiduAdapter(getActivity(), mList);
        listView.setAdapter(myAdapter_2);
        myAdapter_2.setOnItemClickLitener(new BaiduAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Parallel lists from all of mList: objURL for the images and fromURL for the
                // matching links, so the pager opens at the tapped position.
                ArrayList<String> urls = new ArrayList<>();
                ArrayList<String> urlsfm = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    urls.add(mList.get(i).getObjURL());
                    urlsfm.add(mList.get(i).getFromURL());
                }
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(urls, urlsfm)
                        .setPosition(position)
                        .setDownloadPath(getString(R.string.app_name))
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build();
                ImagePagerActivity1.startActivity(getActivity(), config);
            }
        });
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItemPosition = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager layoutManager1 = (StaggeredGridLayoutManager) layoutManager;
                        //1、得到每一列最后一项所在的位置
                        int[] intArray = new int[layoutManager1.getSpanCount()];
                        layoutManager1.findLastVisibleItemPositions(intArray);
                        //2、取其中的最大值
                        lastVisibleItemPosition = findMax(intArray);
                    }
                    recyclerView.getLayoutManager().getItemCount();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    //找集合中的最大值
    private int findMax(int[] lastPositions) {
        // Expects a non-empty array; it gets one entry per span.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Backs the category grid from myList; the item click reads myList by position directly, so
     * getItem and getItemId are not consulted there.
     */
    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return myList.size();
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
            ViewHolder mHolder;
            // layout_fx is inflated only for new rows and its two views are cached in a ViewHolder
            // tag, so recycled rows skip findViewById.
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.layout_fx, null);
                mHolder.img = (ImageView) convertView.findViewById(R.id.img);
                mHolder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            mHolder.text.setText(myList.get(position).getTitle());
            // Title and picture are read by position from myList; ImageLoader fetches the picture
            // URL into the row's ImageView.
            ImageLoader.LoaderNetn(getActivity(), myList.get(position).getPictureUrl(), mHolder.img);
            return convertView;
        }

        class ViewHolder {
            private ImageView img;
            private TextView text;
        }
    }

    /**
     * 加载数据
     */
    private void SearchData(int page) {
        // The page argument is ignored; the current text, which may be empty, is passed on, and
        // the search itself happens in SearchBaiduPicActivity.
        title = mEditText.getText().toString();
        startActivity(new Intent(getActivity(), SearchBaiduPicActivity.class).putExtra("titel", title));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                SearchData(page);
                break;
            // Empties the box and clears mList in place, then notifies myAdapter_2 so the result
            // grid redraws empty.
            case R.id.clear:
                mEditText.setText("");
                mList.clear();
                myAdapter_2.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        // A pull from the top only shows an already-latest toast and stops the spinner; nothing is
        // fetched.
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(), "已是最新数据~");
            srlForum.setRefreshing(false);
        }
    }
}
