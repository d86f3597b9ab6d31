/*
 * Shows search results as tabs. The search word comes from the "wordkey" extra and is kept in the
 * static mEditTextString. iniData downloads a tab list from a fixed text file, and MyPageAdapter
 * builds one MyADWebFragment per entry, passing it the entry's video URL and the current search
 * word. The search button and the Enter key both update that static word, replacing any word found
 * in DownloadGuolvData.guolvString with a fixed fallback; neither rebuilds the pager and both only
 * show a toast. The success callback uses myPageAdapter, pager and tabs, which are assigned after
 * iniData is called, so it relies on the response being delivered after iniUI returns.
 */
package com.app.tpdd.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.beans.ModleJordan;
import com.app.tpdd.fragment.MyADWebFragment;
import com.app.tpdd.utils.DownloadGuolvData;
import com.flyco.tablayout.SlidingTabLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ZixunActivity extends AppCompatActivity{
    private MyPageAdapter myPageAdapter;
    private ViewPager pager;
    private SlidingTabLayout tabs;
    String url = "http://market.example/searchwebtab/searchtpdqtabweb.TXT";
    /**
     * Backing list for MyPageAdapter; its size is the tab count and its entries give the titles
     * and fragment URLs.
     */
    List<ModleJordan.ResultBean.AaBean> mjordan = new ArrayList<>();
    EditText mEditText;
    /**
     * Static so that the adapter can read it through the class name; it is shared by every
     * instance and is overwritten by the wordkey extra, which may be null.
     */
    public static String mEditTextString="";

    private void iniData() {
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                ModleJordan modleJordan = GsonUtil.buildGson().fromJson(data, ModleJordan.class);
                final List<ModleJordan.ResultBean.AaBean> aa = modleJordan.getResult().getAa();
                // Appends the downloaded entries, then attaches the adapter and binds the tabs.
                // setViewPager comes last because the tab strip takes its titles from the pager's
                // adapter.
                mjordan.addAll(aa);
                myPageAdapter.notifyDataSetChanged();
                pager.setAdapter(myPageAdapter);
                tabs.setViewPager(pager);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(ZixunActivity.this, "加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });



    }

    public static boolean istrue=false;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ziliao_search);

        iniUI();
    }

    private void iniUI() {

        mEditTextString = getIntent().getStringExtra("wordkey");
        iniData();

        mEditText = (EditText) findViewById(R.id.editText);
        mEditText.setText(mEditTextString);
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text becomes the new search word unless the filter contains it, in
                // which case the fixed fallback word is used and a toast reports that the word is
                // not indexed; otherwise a toast asks the user to pull down to refresh.
                mEditTextString = mEditText.getText().toString();
                if (DownloadGuolvData.guolvString.contains(mEditTextString)){
                    mEditTextString = "壁纸";
                    Toast.makeText(ZixunActivity.this, "抱歉~没有收录该搜索词", Toast.LENGTH_SHORT).show();
                }else {
                Toast.makeText(ZixunActivity.this, "请下拉刷新一下哦！", Toast.LENGTH_SHORT).show();
                }
            }
        });

            // The clear control stays hidden on this screen.
            findViewById(R.id.clear).setVisibility(View.INVISIBLE);
            mEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Reacts only when the Enter key is released, so the press and the release do
                    // not each trigger a search; it first hides the soft keyboard.
                    if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                        //点击搜索要做的事,比如从网络或本地查找数据
                        InputMethodManager manager = ((InputMethodManager) ZixunActivity.this
                                .getSystemService(Context.INPUT_METHOD_SERVICE));
                        manager.hideSoftInputFromWindow(ZixunActivity.this.getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        mEditTextString = mEditText.getText().toString();
                        if (DownloadGuolvData.guolvString.contains(mEditTextString)){
                            mEditTextString = "壁纸";
                            Toast.makeText(ZixunActivity.this, "抱歉~没有收录该搜索词", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(ZixunActivity.this, "请下拉刷新一下哦！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Returning false leaves the key event unconsumed, so the text field still
                    // gets its normal handling.
                    return false;
                }
            });


        pager = (ViewPager) findViewById(R.id.vp_ziLiao);
        tabs = (SlidingTabLayout) findViewById(R.id.tabs_ziLiao);


        FragmentManager fm = getSupportFragmentManager();


        View tv_back = findViewById(R.id.iv_back);
        tv_back.setVisibility(View.VISIBLE);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZixunActivity.this.finish();
            }
        });
        // The adapter is created here, after the request has been started but before its response
        // is handled, which uses it.
        myPageAdapter = new MyPageAdapter(fm);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Every page comes from mjordan: the count is its size, the title is the entry's title, and
     * each fragment gets the entry's video URL.
     */
    private final class MyPageAdapter extends FragmentPagerAdapter {

        private MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mjordan.get(position).getTitle();
        }


        @Override
        public int getCount() {
            return mjordan.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Reads the static search word at the moment a page's fragment is created;
            // FragmentPagerAdapter keeps fragments it has already created, so a later word change
            // does not reach pages that already exist.
            return MyADWebFragment.newInstance( mjordan.get(position).getVideoUrl(),ZixunActivity.mEditTextString);

        }
    }

}
