/*
 * Runs a picture-search screen where a typed keyword or a tapped category tile starts a separate
 * search activity for one of three engines, picked with a radio group. onCreateView inflates the
 * layout once, and iniUI and inigridview then wire the widgets to shared fields. The radio
 * listener keeps radiobuttontext up to date, and both SearchData and the category grid's click
 * handler branch on it. The category tiles come from Constant.tupianfl, parsed into myList, and
 * the staggered RecyclerView shows mList, which the clear button empties. A network check and a
 * blocked-term check run before any activity starts.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.SearchActivity;
import com.app.tpdd.activity.SearchBaiduPicActivity;
import com.app.tpdd.activity.SearchSougouPicActivity;
import com.app.tpdd.adapter.SearchAdapter1;
import com.app.tpdd.modle.Constant;
import com.app.tpdd.modle.MnModle;
import com.app.tpdd.modle.SearchModle1;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.pictureview.ImagePagerActivity1;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.DownloadGuolvData;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.TimeControlUtils;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the click listener for the clear and search icons and the refresh listener for the
 * swipe layout, so onClick and onRefresh are registered with 'this' in iniUI.
 */
public class SearchFragment1 extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private View view;
    private SwipyRefreshLayout srlForum;
    private EditText mEditText;
    private SplashModle modle;
    private GridView mGridView;
    private myAdapter myAdapter1;
    private SearchAdapter1 myAdapter_2;
    private RadioGroup mRadioGroup;
    /**
     * Passed to SearchData on every search, from both the Enter key and the search icon, and
     * nothing in this class changes it from 0.
     */
    int page = 0;
    /**
     * Holds the label of the checked radio button, and the search switches compare it to their
     * three case labels. It starts on the first label, so searches work before any button is
     * tapped.
     */
    String radiobuttontext = "百度识图";
    //图片分类数据集合
    List<MnModle.ResultBean.AaBean> myList = new ArrayList<>();
    //图片列表数据集合
    List<SearchModle1.ListBean> mList = new ArrayList<>();
    int pager = 0;
    /**
     * Stored so myAdapter.getView can inflate tiles without another context lookup.
     */
    LayoutInflater inflater;
    ViewGroup bannerContainer;
    /**
     * Keeps the most recent query text read from mEditText by SearchData.
     */
    private String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The inflated view is cached in a field, so recreating the fragment's view returns the
        // same hierarchy without re-wiring listeners or adding the category list to myList a
        // second time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_search, container, false);
            modle = SplashModle.getSplashModle();
            // iniUI must run before inigridview, because inigridview sets a listener on
            // mRadioGroup, which iniUI looks up.
            iniUI();
            inigridview();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void inigridview() {
        //添加百度，360，搜狗的选择
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The new selection is read from the group, then the button's visible text is
                // copied, so the case labels in both switches must match the button texts exactly.
                int checkedId = radioGroup.getCheckedRadioButtonId();
                RadioButton radioButton = view.findViewById(checkedId);
                radiobuttontext = (String) radioButton.getText();
            }
        });
        mGridView = (GridView) view.findViewById(R.id.gridview);
        myAdapter1 = new myAdapter();
        mGridView.setAdapter(myAdapter1);
        //图片分类数据的填充
        MnModle mnModle = GsonUtil.buildGson().fromJson(Constant.tupianfl, MnModle.class);
        List<MnModle.ResultBean.AaBean> aa = mnModle.getResult().getAa();
        myList.addAll(aa);
        myAdapter1.notifyDataSetChanged();
        //图片分类下GridView的点击事件
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If TimeControlUtils reports a Wi-Fi proxy, only the network warning toast is
                // shown and no activity is started.
                if (TimeControlUtils.isSetWifiProxy(getActivity())) {
                    Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
                } else {
                    // The tapped tile's title goes to the chosen engine's activity under the
                    // "titel" extra key. A radiobuttontext that matches no case starts nothing.
                    switch (radiobuttontext) {
                        case "百度识图":
                            startActivity(new Intent(getActivity(), SearchBaiduPicActivity.class).putExtra("titel", myList.get(position).getTitle()));
                            Toast.makeText(getActivity(), R.string.Search_baidu_one, Toast.LENGTH_SHORT).show();
                            break;
                        case "360识图":
                            startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("titel", myList.get(position).getTitle()));
                            Toast.makeText(getActivity(), R.string.Search_360_two, Toast.LENGTH_SHORT).show();
                            break;
                        case "搜狗识图":
                            startActivity(new Intent(getActivity(), SearchSougouPicActivity.class).putExtra("titel", myList.get(position).getTitle()));
                            Toast.makeText(getActivity(), R.string.Search_sougou_three, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        });
    }

    private void iniUI() {

        mRadioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
        ImageView tv_sesrch = (ImageView) view.findViewById(R.id.tv_share);
        view.findViewById(R.id.clear).setOnClickListener(this);
        tv_sesrch.setOnClickListener(this);
        tv_sesrch.setVisibility(View.VISIBLE);
        mEditText = (EditText) view.findViewById(R.id.editText);
        // When getOpen() is true only the hint text changes; the field is shown either way.
        if (TimeControlUtils.getOpen()) {
            mEditText.setHint("搜索网络图片");
        }

        mEditText.setVisibility(View.VISIBLE);
        //监听回车键，收起软键盘并搜索
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Acts only on ACTION_UP, so one Enter press runs a single search instead of one
                // for the down event and one for the up event. Returning false lets the EditText
                // handle the key as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus() gives the window token here; with no focused view this
                    // call has no window to read.
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    SearchData(page);
                }
                return false;
            }
        });
        RecyclerView swipedealerlist = (RecyclerView) view.findViewById(R.id.list);
        // The list uses three vertical staggered columns, which is why the scroll listener below
        // needs the per-span lookup.
        swipedealerlist.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // The adapter gets the mList reference, so clearing mList in onClick changes what it shows
        // once notifyDataSetChanged runs.
        myAdapter_2 = new SearchAdapter1(getActivity(), mList);
        swipedealerlist.setAdapter(myAdapter_2);
        //RecycleView的点击事件回调
        myAdapter_2.setOnItemClickLitener(new SearchAdapter1.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Builds image and link lists in the same order from mList, so index i in both
                // lists refers to the same item and the tapped position opens the matching picture
                // in the pager.
                ArrayList<String> pictureUrls = new ArrayList<>();
                ArrayList<String> pictureLink = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    pictureUrls.add(mList.get(i).getImg());
                    pictureLink.add(mList.get(i).getLink());
                }
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(pictureUrls, pictureLink)
                        .setPosition(position)
                        .setDownloadPath(getString(R.string.app_name))
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build();

                ImagePagerActivity1.startActivity(getActivity(), config);
            }
        });
        swipedealerlist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //滚动停止时取最后一个可见条目的位置和条目总数
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItem = 0;
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // A staggered layout reports one last-visible position per column, so the
                        // array is sized to the span count and the largest value is taken. For
                        // example, columns ending at 10, 12 and 11 give 12.
                        int[] intss = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        StaggeredGridLayoutManager layout = ((StaggeredGridLayoutManager) layoutManager);
                        layout.findLastVisibleItemPositions(intss);
                        lastVisibleItem = findMax(intss);
                    }
                    int totalCount = recyclerView.getLayoutManager().getItemCount();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }


    //获取数组的最大值
    private int findMax(int[] intss) {
        int max = intss[0];
        for (int in : intss) {
            if (in > max) max = in;
        }
        return max;
    }

    /**
     * Each check that fails shows a toast and returns without starting a search; the gif notice is
     * the only toast that lets the search go on.
     */
    private void SearchData(int pager) {
        title = mEditText.getText().toString();
        // Only the exact spellings "gif" and "GIF" trigger the notice; a mixed case such as "Gif"
        // does not.
        if (title.contains("gif") || title.contains("GIF")) {
            Toast.makeText(getActivity(), "由于gif图片较大,加载会稍慢！", Toast.LENGTH_SHORT)
                    .show();
        }
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
        } else {
            // Whether or not getOpen() holds, the query is checked against
            // DownloadGuolvData.guolvString and then sent by the same switch to the same
            // activities.
            if (TimeControlUtils.getOpen()) {
                if (DownloadGuolvData.guolvString.contains(title)) {
                    Toast.makeText(getActivity(), "抱歉~没有收录该搜索词", Toast.LENGTH_SHORT).show();
                } else {
                    // The query text goes under the "titel" extra, the same key the category grid
                    // uses, so each search activity reads one key for both entry points.
                    switch (radiobuttontext) {
                        case "百度识图":
                            startActivity(new Intent(getActivity(), SearchBaiduPicActivity.class).putExtra("titel", title));
                            Toast.makeText(getActivity(), "百度识图", Toast.LENGTH_SHORT).show();
                            break;
                        case "360识图":
                            startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("titel", title));
                            Toast.makeText(getActivity(), "360识图", Toast.LENGTH_SHORT).show();
                            break;
                        case "搜狗识图":
                            startActivity(new Intent(getActivity(), SearchSougouPicActivity.class).putExtra("titel", title));
                            Toast.makeText(getActivity(), "搜狗识图", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            } else {
                if (DownloadGuolvData.guolvString.contains(title)) {
                    Toast.makeText(getActivity(), "抱歉~没有收录该搜索词", Toast.LENGTH_SHORT).show();
                } else {
                    switch (radiobuttontext) {
                        case "百度识图":
                            startActivity(new Intent(getActivity(), SearchBaiduPicActivity.class).putExtra("titel", title));
                            Toast.makeText(getActivity(), "百度识图", Toast.LENGTH_SHORT).show();
                            break;
                        case "360识图":
                            startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("titel", title));
                            Toast.makeText(getActivity(), "360识图", Toast.LENGTH_SHORT).show();
                            break;
                        case "搜狗识图":
                            startActivity(new Intent(getActivity(), SearchSougouPicActivity.class).putExtra("titel", title));
                            Toast.makeText(getActivity(), "搜狗识图", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clearing empties the query and the result list and shows the category grid again,
            // then notifies the RecyclerView adapter so the emptied list is drawn.
            case R.id.clear:
                mEditText.setText("");
                mList.clear();
                mGridView.setVisibility(View.VISIBLE);
                myAdapter_2.notifyDataSetChanged();
                break;
            case R.id.tv_share:
                SearchData(page);
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top is handled: it shows a toast and stops the spinner, and other
        // directions are left as they are.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(), "已是最新数据~");
            srlForum.setRefreshing(false);
        }
    }

    /**
     * 图片分类GridView的适配器
     */

    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return myList.size();
        }

        /**
         * The grid's click handler reads myList by position directly, so getItem and getItemId are
         * not used by this fragment's code.
         */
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
            ViewHolder holder;
            // A new tile is inflated only when no recycled view is given; otherwise the ViewHolder
            // stored in the view's tag is reused, which avoids repeated findViewById calls while
            // scrolling.
            if (convertView == null) {
                holder = new ViewHolder();
                // The tile is inflated with a null parent, so the GridView supplies the layout
                // parameters.
                convertView = inflater.inflate(R.layout.layout_fx, null);
                holder.img = convertView.findViewById(R.id.img);
                holder.text = convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else holder = (ViewHolder) convertView.getTag();

            holder.text.setText(myList.get(position).getTitle());
            // The image is reloaded on every bind, so a recycled tile shows the picture URL for
            // its current position.
            ImageLoader.LoaderNetn(getActivity(), myList.get(position).getPictureUrl(), holder.img);
            return convertView;
        }

        class ViewHolder {
            private TextView text;
            private ImageView img;
        }

    }
}
