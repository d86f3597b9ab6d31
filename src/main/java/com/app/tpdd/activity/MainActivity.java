/*
 * Builds the home screen from two pairs of parallel lists. One pair is tab titles and fragments
 * for the ViewPager; the other is menu titles and activity classes for the toolbar. A list index
 * links each title to its fragment or class, and an entry's index is also its menu item id.
 * addPages and addEntries must fill the lists before the toolbar menu and the pager adapter read
 * them. At the end an upgrade check runs if update data is stored.
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.app.tpdd.Bizhi51.fragment.BiZhi51FenleiFragment;
import com.app.tpdd.Bizhi51.fragment.Dongman51Fragment;
import com.app.tpdd.Bizhi51.fragment.SecondDongMan51Fragment;
import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity;
import com.app.tpdd.androidbizhi.AndroidZuiXinFragment;
import com.app.tpdd.androidbizhi.activity.Android360meinvActivity;
import com.app.tpdd.androidbizhi.activity.AndroidZuiXinActivity;
import com.app.tpdd.androidbizhi.activity.SearchAndroidHPBZActivity;
import com.app.tpdd.androidbizhi.fragment.AndroidFenleiFragment;
import com.app.tpdd.androidbizhi.fragment.AndroidHomeFragment1;
import com.app.tpdd.androidbizhi.fragment.AndroidHomeFragment;
import com.app.tpdd.androidbizhi.fragment.AndroidZXFragment;
import com.app.tpdd.fragment.AndroidMNFragmentShenghe;
import com.app.tpdd.fragment.ArticalFragment;
import com.app.tpdd.fragment.ArticalFragment_WZ;
import com.app.tpdd.fragment.DoutuFragment;
import com.app.tpdd.fragment.HomeTabFragment;
import com.app.tpdd.fragment.MeiNvPicFragment1;
import com.app.tpdd.fragment.MeizuSouyeFragment;
import com.app.tpdd.fragment.SearchFragment;
import com.app.tpdd.fragment.SearchTabFragment;
import com.app.tpdd.fragment.SecondFragment;
import com.app.tpdd.fragment.SecondMNFragment;
import com.app.tpdd.fragment.VedioFragment;
import com.app.tpdd.fragment.WebZilaioFragment;
import com.app.tpdd.fragment.ZilaioFragment;
import com.app.tpdd.fragment.searchfragment.SearchAllActivity;
import com.app.tpdd.fragment_xin.HomeFragment_Xin;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.htpp.UpgradeUtils;
import com.app.tpdd.videowallper.activity.VideoWallPerActivity;
import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the app's pages in a tabbed pager, and its other screens in the menu.
 */
public class MainActivity extends BaseActivity {

    /**
     * titles and pages grow together in addPage, so titles.get(i) is the tab label of
     * pages.get(i).
     */
    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> pages = new ArrayList<>();
    /**
     * entryTitles and entries grow together in addEntry; the index is reused as the menu item id.
     */
    private final List<String> entryTitles = new ArrayList<>();
    private final List<Class<?>> entries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The entries live on this screen's own toolbar rather than in the activity's options menu,
        // because the 魅族壁纸 page makes its own toolbar the support action bar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        addPages();
        // Must run before the loop below, which reads entryTitles to build the menu.
        addEntries();
        // The search item is added before the numbered entries, so it comes first in the menu.
        addSearch(toolbar.getMenu());
        for (int i = 0; i < entryTitles.size(); i++) {
            // Item id and order both equal the list index, so the click handler finds the class
            // with getItemId; for example, item 1 is 设置 and opens SettingActivity.
            toolbar.getMenu().add(Menu.NONE, i, i, entryTitles.get(i));
        }
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every entry item opens its class as a new activity with no extras.
                startActivity(new Intent(MainActivity.this, entries.get(item.getItemId())));
                return true;
            }
        });
        ViewPager pager = (ViewPager) findViewById(R.id.main_pager);
        // The fragments are made once in addPages and kept in pages, so getItem hands back the
        // same instance for a position each time it is asked.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        ((PagerSlidingTabStrip) findViewById(R.id.main_tabs)).setViewPager(pager);
        // SplashActivity stores the update reply under "updatajson"; with nothing stored, no
        // upgrade check runs.
        if (!TextUtils.isEmpty(SharedPreUtils.getString("updatajson"))) {
            UpgradeUtils.checkUpgrade(this);
        }
    }

    /**
     * Call order is tab order: 最新 is tab 0 and 搜索引擎, added last, is tab 22.
     */
    private void addPages() {
        addPage("最新", new AndroidZuiXinFragment());
        addPage("最新壁纸", new AndroidZXFragment());
        addPage("首页", new HomeFragment_Xin());
        addPage("壁纸分类", new AndroidFenleiFragment());
        addPage("高清壁纸", new HomeTabFragment());
        addPage("壁纸首页", new AndroidHomeFragment());
        addPage("壁纸精选", new AndroidHomeFragment1());
        addPage("美女专辑", new AndroidMNFragmentShenghe());
        addPage("美女壁纸", new SecondMNFragment());
        addPage("美女", new MeiNvPicFragment1());
        addPage("美图精选", new SecondFragment());
        addPage("魅族壁纸", new MeizuSouyeFragment());
        addPage("分类", new BiZhi51FenleiFragment());
        addPage("动漫分类", new Dongman51Fragment());
        addPage("动漫", new SecondDongMan51Fragment());
        addPage("斗图", new DoutuFragment());
        addPage("视频", new VedioFragment());
        addPage("热舞", new ArticalFragment());
        addPage("文章", new ArticalFragment_WZ());
        addPage("壁纸", new ZilaioFragment());
        addPage("图库", new WebZilaioFragment());
        addPage("搜图", new SearchFragment());
        addPage("搜索引擎", new SearchTabFragment());
    }

    /**
     * Call order is menu order and item id: 关于 gets id 0 and 动态壁纸 gets id 13.
     */
    private void addEntries() {
        addEntry("关于", GuanyuActivity.class);
        addEntry("设置", SettingActivity.class);
        addEntry("注册", RegisterActivity.class);
        addEntry("个人资料", PeopleDataActivity.class);
        addEntry("我的收藏", MyCollectActivity.class);
        addEntry("我的发表", MyFatieActivity.class);
        addEntry("加入运动", JoinSportActivity.class);
        addEntry("专题", MeiZuZhuanTiActivity.class);
        addEntry("最新壁纸", AndroidZuiXinActivity.class);
        addEntry("美女精选", Android360meinvActivity.class);
        addEntry("横屏壁纸搜索", SearchAndroidHPBZActivity.class);
        addEntry("美女图集", MeinvPicActivity.class);
        addEntry("搜索资讯", ZixunActivity.class);
        addEntry("动态壁纸", VideoWallPerActivity.class);
    }

    /**
     * The only place titles and pages are added to, which keeps the two lists the same length.
     */
    private void addPage(String title, Fragment page) {
        titles.add(title);
        pages.add(page);
    }

    /**
     * Like addPage, keeps entryTitles and entries the same length.
     */
    private void addEntry(String title, Class<?> activity) {
        entryTitles.add(title);
        entries.add(activity);
    }

    /** A search field whose submitted word opens SearchAllActivity; SearchView submits no empty word. */
    private void addSearch(Menu menu) {
        SearchView search = new SearchView(this);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The submitted text is passed unchanged as the "key" extra.
                startActivity(new Intent(MainActivity.this, SearchAllActivity.class).putExtra("key", query));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to SearchView's default handling; only a submit
                // does anything here.
                return false;
            }
        });
        // Always shown on the toolbar, with the SearchView as its action view.
        menu.add("搜索").setActionView(search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
}
