/*
 * The anime wallpaper tabs, the category page and the meme screens are checked against StubServer.
 * host puts a fragment into a fresh AppCompatActivity with a synchronous commit, and grid waits
 * for a fragment's RecyclerView to show rows. The tests then compare row counts, act out reaching
 * the end of a list, and follow clicks through the intents the host records. The fallback test
 * points the shared HTTP client at a closed port and removes that proxy in finally, so later tests
 * in the run reach the server again.
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.app.tpdd.Bizhi51.fragment.BiZhi51FenleiFragment;
import com.app.tpdd.Bizhi51.fragment.Dongman51Fragment;
import com.app.tpdd.Bizhi51.fragment.DongmanBizhiZuixin51Fragment;
import com.app.tpdd.Bizhi51.fragment.SecondDongMan51Fragment;
import com.app.tpdd.R;
import com.app.tpdd.androidbizhi.activity.AndroidDouTuActivity;
import com.app.tpdd.fragment.DoutuFragment;
import com.app.tpdd.utils.SharedPreUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.mygeneral.utils.AsyncHttpClientUtil;

import cz.msebera.android.httpclient.conn.params.ConnRoutePNames;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.List;

import stubserver.StubServer;

import static com.app.tpdd.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Anime wallpapers and memes. */
@RunWith(RobolectricTestRunner.class)
public class AnimeAndMemesTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void prefs() {
        SharedPreUtils.init(RuntimeEnvironment.getApplication());
    }

    /**
     * commitNow attaches the fragment before returning, so its view can be searched straight away.
     */
    private static AppCompatActivity host(Fragment page) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }

    /**
     * Finds the RecyclerView with id gride in the fragment's view and waits until its adapter has
     * at least one item.
     */
    private static RecyclerView grid(Fragment f) throws Exception {
        final RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.gride);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    @Test
    public void animeTabsShowTheNewestAndTheCategoriesAndTheEndOfTheListLoadsTheNextPage() throws Exception {
        AppCompatActivity host = host(new SecondDongMan51Fragment());
        ViewPager pager = (ViewPager) host.findViewById(R.id.id_content);
        // Idling the looper creates the pager's child fragments before the loop below looks them
        // up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment newest = null, cats = null;
        // The tab fragments are children of the first fragment in the host, the one just added;
        // each is matched by type, and a missing one stays null, which makes grid fail with
        // NullPointerException.
        for (Fragment f : host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof DongmanBizhiZuixin51Fragment) newest = f;
            if (f instanceof Dongman51Fragment) cats = f;
        }
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(12, grid(cats).getAdapter().getItemCount());
        final RecyclerView list = grid(newest);
        assertEquals(12, list.getAdapter().getItemCount());

        // The list is scrolled to the last of its 12 rows and laid out 1080 wide and 400 high, so
        // the scroll is applied before the listeners are told the scroll went idle.
        list.scrollToPosition(11);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 400);
        // mScrollListeners is RecyclerView's private listener list; reflection lets the test call
        // the app's listener directly with SCROLL_STATE_IDLE, as if a fling had just stopped.
        Field f = RecyclerView.class.getDeclaredField("mScrollListeners");
        f.setAccessible(true);
        for (Object l : (List<?>) f.get(list)) {
            ((RecyclerView.OnScrollListener) l).onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        }
        // 24 means exactly one more page of 12 was appended to the first 12.
        waitFor(() -> list.getAdapter().getItemCount() == 24);
    }

    @Test
    public void categoryHomeShowsTheCategories() throws Exception {
        // hostPage hosts the fragment and hands it back, so grid can search its view.
        assertEquals(12, grid(hostPage(new BiZhi51FenleiFragment())).getAdapter().getItemCount());
    }

    private static Fragment hostPage(Fragment page) {
        host(page);
        return page;
    }

    @Test
    public void memeCategoryOpensGifResultsAndSavingWritesAGif() throws Exception {
        DoutuFragment page = new DoutuFragment();
        AppCompatActivity host = host(page);
        final GridView cats = (GridView) page.getView().findViewById(R.id.gride);
        // With the server answering, the categories number 8; the fallback test below expects the
        // bundled 4 instead.
        waitFor(() -> cats.getAdapter().getCount() == 8);
        cats.performItemClick(null, 0, 0);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals("可爱gif", open.getStringExtra("douttitle"));

        DoutuDetailActivity gifs = Robolectric.buildActivity(DoutuDetailActivity.class, open).setup().get();
        final GridView grid = (GridView) gifs.findViewById(R.id.gride);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The click shows a popup, which is read back from the application's shadow; tapping
        // tv_pick_phone in it starts the save that the toast then reports.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_pick_phone).performClick();
        // String.valueOf turns a missing toast text into the string "null", so startsWith cannot
        // throw before the first toast appears.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存到"));
        // The toast text has a four-character prefix, and substring(4) keeps the rest, which is
        // the saved file's path.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring(4));
        assertTrue(saved.getName().endsWith(".gif"));
        // A GIF file starts with the bytes GIF8, so reading the first four checks the content as
        // well as the .gif name.
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(saved)) {
            assertEquals(4, in.read(head));
        }
        assertEquals("GIF8", new String(head, "US-ASCII"));
    }

    @Test
    public void memeCategoriesFallBackToTheBundledListWhenTheRequestFails() throws Exception {
        AsyncHttpClient shared = AsyncHttpClientUtil.getInstance();
        // Port 9 on localhost is treated as closed, so every request through the shared client
        // fails and the fragment must use its bundled list.
        shared.setProxy("127.0.0.1", 9);
        try {
            DoutuFragment page = new DoutuFragment();
            host(page);
            final GridView cats = (GridView) page.getView().findViewById(R.id.gride);
            waitFor(() -> cats.getAdapter().getCount() == 4);
        } finally {
            // Removing DEFAULT_PROXY restores direct connections; it runs in finally because the
            // client is the shared instance that later tests use.
            shared.getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        }
    }

    @Test
    public void newestMemesShowOnePage() throws Exception {
        AndroidDouTuActivity a = Robolectric.buildActivity(AndroidDouTuActivity.class).setup().get();
        final GridView grid = (GridView) a.findViewById(R.id.grideview);
        // Exactly 20 items, the single page this screen loads.
        waitFor(() -> grid.getAdapter().getCount() == 20);
    }
}
