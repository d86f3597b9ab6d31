/*
 * Robolectric tests for two home screens, each hosted in a bare AppCompatActivity through host.
 * The tabbed test drives HomeTabFragment's indicator titles and reads its first child fragment. It
 * pages that fragment's newest grid from 30 to 60 items and checks the picture-viewer config and
 * each shortcut's target screen. The block test reads AndroidHomeFragment's public lists (mblocks,
 * mList1, mVertical) and compares them with what the grids and intents carry. It checks the
 * homepage grid against a page of the Catalogue hottest, orientation-filtered items.
 */
package com.app.tpdd.androidbizhi.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.MeizuActivity;
import com.app.tpdd.androidbizhi.AdeskTestBase;
import com.app.tpdd.androidbizhi.activity.Android360HPActivity;
import com.app.tpdd.androidbizhi.activity.AndroidFenleiActivity;
import com.app.tpdd.androidbizhi.activity.AndroidTouXiangActivity;
import com.app.tpdd.androidbizhi.activity.SearchAndroidSPBZActivityNative;
import com.app.tpdd.fragment.HomeTabFragment;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import stubserver.Catalogue;

import static org.junit.Assert.assertEquals;

/** The tabbed home (首页 = AndroidHomeFragmentZX) and the Meizu-block home. */
@RunWith(RobolectricTestRunner.class)
public class AdeskHomeTabsTest extends AdeskTestBase {

    /**
     * Adds the fragment to the content view with commitNow, so its view exists when this returns.
     * It returns the same fragment so the caller keeps its concrete type.
     */
    private static <T extends Fragment> T host(AppCompatActivity a, T f) {
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    /**
     * Tab switching, a paged newest-first grid whose tap hands all loaded items to the viewer, and
     * the shortcut buttons on the home and in the tab bar.
     */
    @Test
    public void tabbedHomeShowsTheNewestGridTabsAndShortcuts() throws Exception {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeTabFragment tabs = host(a, new HomeTabFragment());
        layoutTall(a);
        ViewPager pager = (ViewPager) tabs.getView().findViewById(R.id.view_pager);
        LinearLayout titles = ((CommonNavigator) ((MagicIndicator) tabs.getView().findViewById(R.id.magic_indicator4))
                .getNavigator()).getTitleContainer();
        // The indicator's titles are its title container's children, so index 2 is the third tab;
        // clicking it must move the pager to item 2.
        assertEquals("美图", ((TextView) titles.getChildAt(2)).getText().toString());
        titles.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Returns to tab 0 and lays out again so the first child fragment's view is attached
        // before it is read.
        titles.getChildAt(0).performClick();
        layoutTall(a);

        // The first fragment in the tab host's child manager is taken to be the newest-first home.
        AndroidHomeFragmentZX home = (AndroidHomeFragmentZX) tabs.getChildFragmentManager().getFragments().get(0);
        GridView grid = (GridView) home.getView().findViewById(R.id.gride);
        waitCount(grid, 30);
        // A bottom pull loads the next page, so the grid is then waited on for 60 items instead of
        // 30.
        home.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitCount(grid, 60);
        // Tapping position 45 must start the viewer with config.position 45 and a list that covers
        // every loaded item.
        grid.performItemClick(null, 45, 0);
        PictureConfig config = (PictureConfig) next(a).getSerializableExtra("config");
        assertEquals(45, config.position);
        // Compared as sets, so only membership of the newest 60 catalogue ids is checked, not
        // their order.
        assertEquals(new HashSet<>(idsOf(newest(Catalogue.all(), 0, 60))), new HashSet<>(ids(config.list)));

        // Each shortcut starts its own screen. The search box on the home and iv_search on the tab
        // host both lead to the same search activity.
        home.getView().findViewById(R.id.fenlei).performClick();
        assertEquals(AndroidFenleiActivity.class.getName(), next(a).getComponent().getClassName());
        home.getView().findViewById(R.id.phb).performClick();
        assertEquals(Android360HPActivity.class.getName(), next(a).getComponent().getClassName());
        home.getView().findViewById(R.id.touxiang).performClick();
        assertEquals(AndroidTouXiangActivity.class.getName(), next(a).getComponent().getClassName());
        home.getView().findViewById(R.id.search_view1).performClick();
        assertEquals(SearchAndroidSPBZActivityNative.class.getName(), next(a).getComponent().getClassName());
        tabs.getView().findViewById(R.id.iv_search).performClick();
        assertEquals(SearchAndroidSPBZActivityNative.class.getName(), next(a).getComponent().getClassName());
    }

    /**
     * Block labels, block taps, bottom paging of the homepage grid and the "more" link for the
     * third block.
     */
    @Test
    public void blockHomeShowsMeizuBlocksAndPagedHomepageGrid() throws Exception {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AndroidHomeFragment home = host(a, new AndroidHomeFragment());
        GridView block = (GridView) home.getView().findViewById(R.id.gride1);
        GridView grid = (GridView) home.getView().findViewById(R.id.gride4);
        waitCount(grid, 30);
        // The name1 label shows mblocks index 2, and the more1 link below uses that same block's
        // url.
        assertEquals(home.mblocks.get(2).getName(), ((TextView) home.getView().findViewById(R.id.name1)).getText().toString());
        assertEquals(home.mList1.size(), block.getAdapter().getCount());
        // Tapping the first block item passes a config whose first list entry is that item's big
        // picture address.
        block.performItemClick(null, 0, 0);
        assertEquals(home.mList1.get(0).getBig_pap_address(), ((PictureConfig) next(a).getSerializableExtra("config")).list.get(0));
        home.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // the homepage grid starts at skip=30 and each pull asks for the next 30
        List<Catalogue.Item> hot = Catalogue.page(Catalogue.hottest(Catalogue.oriented(Catalogue.all(), false)), 30, 60);
        waitCount(grid, hot.size());
        List<String> wps = new ArrayList<>();
        // Unlike the set check in the tabbed test, this compares in order: the first hot.size()
        // entries of mVertical must match the hottest page item by item.
        for (int i = 0; i < hot.size(); i++) wps.add(home.mVertical.get(i).getWp());
        assertEquals(idsOf(hot), ids(wps));
        // The last loaded item still opens the image pager.
        grid.performItemClick(null, hot.size() - 1, 0);
        assertEquals(ImagePagerActivity.class.getName(), next(a).getComponent().getClassName());
        // more1 opens MeizuActivity with the third block's url in the "web" extra.
        home.getView().findViewById(R.id.more1).performClick();
        android.content.Intent more = next(a);
        assertEquals(MeizuActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(home.mblocks.get(2).getUrl(), more.getStringExtra("web"));
    }
}
