/*
 * Holds setup and helpers shared by the wallpaper screen tests. The stub server starts once per
 * test class. Before each test, preferences are initialised and three SplashActivity static flags
 * are reset to false, so no screen inherits them from an earlier test. The helpers lay a screen
 * out tall, fire scroll-idle callbacks, poll until a list reaches an exact count, read the next
 * started intent, and turn catalogue items and picture URLs into id lists that compare element by
 * element.
 */
package com.app.tpdd.androidbizhi;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.utils.SharedPreUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Catalogue;
import stubserver.StubServer;

import static com.app.tpdd.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the adesk and 360 screen tests. */
public abstract class AdeskTestBase {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void prefs() {
        SharedPreUtils.init(RuntimeEnvironment.getApplication());
        SplashActivity.istime = false;
        SplashActivity.isverson = false;
        SplashActivity.isNOSPSHAD = false;
    }

    /** Lays the screen out tall enough that every loaded cell is on screen. */
    protected static void layoutTall(Activity a) {
        // Measuring the decor view at exactly 1080 by 40000 pixels and laying it out at that size
        // makes a RecyclerView bind a holder for every loaded cell, so
        // findViewHolderForAdapterPosition works far down the list.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 40000);
    }

    /** Tells the list's scroll listeners that scrolling stopped (at the end, once laid out tall). */
    @SuppressWarnings("unchecked")
    protected static void scrollStopped(RecyclerView rv) throws Exception {
        // The listener list is private, so it is read by reflection. It is copied before iterating
        // so that a listener adding or removing listeners during its callback does not break the
        // loop.
        Field f = RecyclerView.class.getDeclaredField("mScrollListeners");
        f.setAccessible(true);
        for (RecyclerView.OnScrollListener l : new ArrayList<>((List<RecyclerView.OnScrollListener>) f.get(rv))) {
            l.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    protected static void waitCount(final RecyclerView rv, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The condition holds only at exactly n items, so a list that overshoots n never
                // satisfies it.
                return rv.getAdapter() != null && rv.getAdapter().getItemCount() == n;
            }
        });
    }

    protected static void waitCount(final android.widget.AdapterView<?> g, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return g.getAdapter() != null && g.getAdapter().getCount() == n;
            }
        });
    }

    /**
     * Robolectric removes the intent from the started queue as it returns it, so each call yields
     * the next one, or null when nothing more was started.
     */
    protected static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The newest portrait wallpapers the server holds, [from, from + n). */
    protected static List<Catalogue.Item> newest(List<Catalogue.Item> from, int skip, int n) {
        // Keeps the portrait items (oriented with false), sorts them newest first, then takes n
        // items after skipping skip. For example, skip 0 and n 60 give the first two server pages
        // of 30.
        return Catalogue.page(Catalogue.newest(Catalogue.oriented(from, false)), skip, n);
    }

    /** Ids of the server's items named in picture URLs ("/img/1001_..."). */
    protected static List<Integer> ids(List<String> urls) {
        List<Integer> out = new ArrayList<>();
        // The greedy pattern keeps the digits between the last such slash and the following
        // underscore, so ".../img/1001_a.jpg" gives 1001. A URL not in this form is left whole,
        // and parseInt then throws NumberFormatException.
        for (String u : urls) out.add(Integer.parseInt(u.replaceAll(".*/(\\d+)_.*", "$1")));
        return out;
    }

    protected static List<Integer> idsOf(List<Catalogue.Item> items) {
        // Keeps the items' order, so the result can be compared with ids() as ordered lists.
        List<Integer> out = new ArrayList<>();
        for (Catalogue.Item it : items) out.add(it.id);
        return out;
    }
}
