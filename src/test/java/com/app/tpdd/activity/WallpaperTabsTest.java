/*
 * Robolectric test of the wallpaper tabs fragment, hosted in a plain AppCompatActivity and run
 * against the stub server. It finds the child tab page whose id argument is 0 and waits for its
 * grid to hold 60 items. It then taps item 2 and checks that the pager intent's PictureConfig
 * carries all 60 items with position 2. Finally it scrolls to the grid's end, lays the grid out
 * and tells each scroll listener the grid is idle. It then waits until 100 items are loaded.
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.app.tpdd.R;
import com.app.tpdd.fragment.ZilaioFragment;
import com.app.tpdd.fragment.ZiliaoFragmentItem;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.SharedPreUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.StubServer;

import static com.app.tpdd.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** wallpaper tabs > a tab's grid > pager; the end of the grid loads the next page. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTabsTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void hottestTabShowsAPageOpensThePagerAndLoadsTheNextPageAtTheEnd() throws Exception {
        // SharedPreUtils must be initialised with the application before the fragment reads
        // preferences.
        SharedPreUtils.init(RuntimeEnvironment.getApplication());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ZilaioFragment tabs = new ZilaioFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        assertEquals(17, ((ViewPager) tabs.getView().findViewById(R.id.vp_ziLiao)).getAdapter().getCount());
        // Idling the main looper lets the tab pager create and attach its child fragments before
        // they are searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment hottest = null;
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            // The id argument 0 identifies the tab used here. If several pages match, the last one
            // found wins.
            if (f instanceof ZiliaoFragmentItem && f.getArguments().getInt("id") == 0) hottest = f;
        }
        final RecyclerView grid = (RecyclerView) hottest.getView().findViewById(R.id.rv_zl_list);
        // Waits until the first page holds 60 items and item 2 has a view to click.
        waitFor(() -> grid.getAdapter().getItemCount() == 60 && grid.findViewHolderForAdapterPosition(2) != null);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent pager = shadowOf(host).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        PictureConfig config = (PictureConfig) pager.getSerializableExtra("config");
        // The pager receives the whole loaded list plus the tapped index, so 60 items and position
        // 2.
        assertEquals(60, config.list.size());
        assertEquals(2, config.position);

        grid.scrollToPosition(59);
        grid.measure(0, 0);
        // A 400-pixel-high layout over the scrolled grid puts its last item on screen.
        grid.layout(0, 0, 1080, 400);
        // Scroll listeners are only reachable through RecyclerView's private mScrollListeners
        // list. Each one is told the grid came to rest at its end.
        Field f = RecyclerView.class.getDeclaredField("mScrollListeners");
        f.setAccessible(true);
        for (Object l : (List<?>) f.get(grid)) {
            ((RecyclerView.OnScrollListener) l).onScrollStateChanged(grid, RecyclerView.SCROLL_STATE_IDLE);
        }
        // 100 items means a second page of 40 was appended to the first 60.
        waitFor(() -> grid.getAdapter().getItemCount() == 100);
    }
}
