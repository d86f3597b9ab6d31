/*
 * Covers the category home, the second tab of SecondFragment and the front page of
 * MeizuSouyeFragment, all served by StubServer. Expected lists and URLs come from Catalogue's
 * search and item data. count, pager and tap are borrowed from MeizuTest, so grids here are laid
 * out, clicked and read back the same way as in that class. SplashActivity.istime is a static
 * flag, so the test that changes it puts the old value back in finally to keep it from carrying
 * into later tests.
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.app.tpdd.R;
import com.app.tpdd.fragment.MeizuMLNXFragment;
import com.app.tpdd.fragment.MeizuSouyeFragment;
import com.app.tpdd.fragment.SecondFragment;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.SharedPreUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Catalogue;
import stubserver.StubServer;

import static com.app.tpdd.TestSupport.waitFor;
import static com.app.tpdd.activity.MeizuTest.count;
import static com.app.tpdd.activity.MeizuTest.pager;
import static com.app.tpdd.activity.MeizuTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeizuPagesTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void prefs() {
        SharedPreUtils.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Hosts f in a fresh AppCompatActivity; commitNow makes its view available as soon as this
     * returns.
     */
    static AppCompatActivity host(Fragment f) {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    /**
     * istime is set before FenleiHomeActivity is built, because the tile count (15 or 14) depends
     * on it; after idling so the grid fills, the third tile (index 2) is tapped and the intent it
     * starts is checked and returned.
     */
    private Intent tapTile(boolean istime, int tiles) {
        SplashActivity.istime = istime;
        FenleiHomeActivity home = Robolectric.buildActivity(FenleiHomeActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.gride);
        assertEquals(tiles, grid.getAdapter().getItemCount());
        tap(grid, 2);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MeizuHomeDetailActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The category home has 15 tiles with istime, 14 without, and each tile sends its own pair of ids. */
    @Test
    public void categoryTilesSendTheIdsOfTheirList() {
        // Saved so that finally can restore the static flag whatever the asserts do.
        boolean was = SplashActivity.istime;
        try {
            Intent next = tapTile(true, 15);
            // Position 2 sends 305 and 304 with istime and 306 and 307 without it, so the two
            // modes list different tiles at the same position.
            assertEquals("305", next.getStringExtra("mzzxid"));
            assertEquals("304", next.getStringExtra("mzzrid"));
            next = tapTile(false, 14);
            assertEquals("306", next.getStringExtra("mzzxid"));
            assertEquals("307", next.getStringExtra("mzzrid"));
        } finally {
            SplashActivity.istime = was;
        }
    }

    /** The second page of SecondFragment searches "美女" and opens the pager at the tapped picture. */
    @Test
    public void secondPageShowsTheMeizuBeautySearch() throws Exception {
        SecondFragment second = new SecondFragment();
        AppCompatActivity a = host(second);
        // Idling attaches SecondFragment's child fragments before the loop looks for the
        // MeizuMLNXFragment; if none is found, mlnx stays null and the next line throws.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MeizuMLNXFragment mlnx = null;
        for (Fragment f : second.getChildFragmentManager().getFragments()) {
            if (f instanceof MeizuMLNXFragment) mlnx = (MeizuMLNXFragment) f;
        }
        RecyclerView grid = (RecyclerView) mlnx.getView().findViewById(R.id.gride);
        // The grid must show as many rows as Catalogue.search returns for the word.
        List<Catalogue.Item> all = Catalogue.search("美女");
        waitFor(count(grid, all.size()));
        tap(grid, 3);
        PictureConfig config = pager(shadowOf(a).getNextStartedActivity());
        assertEquals(3, config.position);
        // Compared as sets, so order and duplicates do not matter here; the position check above
        // already covers the tapped index.
        HashSet<String> urls = new HashSet<>();
        for (Catalogue.Item it : all) urls.add(it.imageUrl("http://c5.res.meizu.com"));
        assertEquals(urls, new HashSet<>(config.list));
    }

    /** The Meizu front page shows its blocks and the "星空" search; its entries open categories, specials and the pager. */
    @Test
    public void frontPageShowsBlocksAndSearchAndOpensTheirScreens() throws Exception {
        MeizuSouyeFragment souye = new MeizuSouyeFragment();
        AppCompatActivity a = host(souye);
        final GridView g1 = (GridView) a.findViewById(R.id.gride1);
        final GridView g2 = (GridView) a.findViewById(R.id.gride2);
        final GridView g3 = (GridView) a.findViewById(R.id.gride3);
        // Blocks g1 and g2 already hold 4 and 3 entries without any wait; only g3, the search
        // result, has to be waited for.
        assertEquals(4, g1.getAdapter().getCount());
        assertEquals(3, g2.getAdapter().getCount());
        final List<Catalogue.Item> found = Catalogue.search("星空");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return g3.getAdapter().getCount() == found.size();
            }
        });
        // Tapping index 5 must open the pager at position 5, with the sixth hit's URL at that
        // index.
        g3.performItemClick(null, 5, 0);
        PictureConfig config = pager(shadowOf(a).getNextStartedActivity());
        assertEquals(5, config.position);
        assertEquals(found.get(5).imageUrl("http://c5.res.meizu.com"), config.list.get(5));

        // getNextStartedActivity removes the intent it returns, so each check must follow its own
        // click: entry 1 of g2 opens FenleiHomeActivity and entry 2 opens MeiZuZhuanTiActivityAD.
        g2.performItemClick(null, 1, 0);
        assertEquals(FenleiHomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        g2.performItemClick(null, 2, 0);
        assertEquals(MeiZuZhuanTiActivityAD.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.fab).performClick();
        assertEquals(SearchMeizuActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The settings item is handled by calling onOptionsItemSelected with a RoboMenuItem,
        // without inflating a menu; it must start a chooser.
        souye.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.app_bar).performClick();
        assertEquals(com.app.tpdd.androidbizhi.activity.AndroidDouTuActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
