/*
 * Robolectric tests for the launch path and the main screen, plus helpers that other test classes
 * use to get there. start builds the launcher, polls until it starts the main screen, and then
 * builds that screen from the same intent. choose taps a toolbar entry by its title and returns
 * the intent that tap started. The launcher leaves results in static state: the config held by
 * SplashModle, three SplashActivity flags and the Constants config addresses. For that reason each
 * test first resets this state, so one test's launch does not leak into the next.
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.app.tpdd.R;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.Constants;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.app.tpdd.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Captured when the class loads, so a test that redirects Splash_url1 has it put back before
     * the next test runs.
     */
    private static final String URL1 = Constants.Splash_url1;

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void freshConfig() throws Exception {
        // Nulls SplashModle's private static field user by reflection, so each test starts without
        // the value an earlier launch left there.
        Field user = SplashModle.class.getDeclaredField("user");
        user.setAccessible(true);
        user.set(null, null);
        Constants.Splash_url1 = URL1;
        // The flags are cleared so that, after a launch, they show only what that launch set.
        SplashActivity.istime = false;
        SplashActivity.isverson = false;
        SplashActivity.isNOSPSHAD = false;
    }

    /** Runs the launcher until it opens the main screen, and opens that screen. */
    public static MainActivity start() throws Exception {
        // setup creates the launcher, but its config load completes asynchronously. The next
        // started activity is therefore polled rather than read at once.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final ShadowActivity shadow = shadowOf(splash);
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadow.getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The launcher must finish itself when it hands over to the main screen.
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    @Test
    public void startLoadsTheConfigAndReachesTheMainScreenWithItsPages() throws Exception {
        MainActivity main = start();
        // A successful config load sets openall to 1, raises all three launcher flags and stores a
        // non-empty updatajson preference.
        assertEquals("1", SplashModle.getSplashModle().getOpenall());
        assertTrue(SplashActivity.istime);
        assertTrue(SplashActivity.isverson);
        assertTrue(SplashActivity.isNOSPSHAD);
        assertFalse(SharedPreUtils.getString("updatajson").isEmpty());

        ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
        assertEquals(23, pager.getAdapter().getCount());
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertEquals(15, menu.size());
        // Starts at index 1, so entry 0 is not checked. Every other entry must start an intent
        // that the package manager resolves to an activity.
        for (int i = 1; i < menu.size(); i++) {
            Intent opened = choose(main, menu.getItem(i).getTitle().toString());
            assertNotNull(main.getPackageManager().resolveActivity(opened, 0));
        }
        assertEquals(GuanyuActivity.class.getName(), choose(main, "关于").getComponent().getClassName());
    }

    /** 分享 on the 魅族壁纸 page, whose toolbar becomes the action bar, shares; the main entries stay. */
    @Test
    public void meizuPageSharesAndTheMainEntriesStay() throws Exception {
        MainActivity main = start();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
        // Page 11 is selected, and the looper is idled so the pager can create that page's
        // fragment and view.
        pager.setCurrentItem(11);
        shadowOf(Looper.getMainLooper()).idle();
        // instantiateItem returns the fragment the pager already holds for position 11. That
        // fragment's view carries its own toolbar, separate from the main one.
        Menu menu = ((Toolbar) ((Fragment) pager.getAdapter().instantiateItem(pager, 11)).getView()
                .findViewById(R.id.toolbar)).getMenu();
        ((MenuBuilder) menu).performItemAction(menu.findItem(R.id.action_settings), 0);
        // The entry opens a chooser for sharing. The main toolbar's 设置 entry must still start the
        // settings screen afterwards.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(SettingActivity.class.getName(), choose(main, "设置").getComponent().getClassName());
    }

    /** Taps the main screen's toolbar entry with this title; returns what it started. */
    static Intent choose(MainActivity main, String title) {
        ((MenuBuilder) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()).performItemAction(entry(main, title), 0);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Returns the first toolbar entry whose title matches the text; contentEquals compares it with
     * the CharSequence title. An unknown title throws an AssertionError carrying that title, which
     * fails the calling test.
     */
    public static MenuItem entry(MainActivity main, String title) {
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) return menu.getItem(i);
        }
        throw new AssertionError(title);
    }

    @Test
    public void failedConfigStillReachesTheMainScreenWithTheDefaults() throws Exception {
        // Points all three config addresses at the same replacement address, so none of the
        // fallbacks can succeed where the first one failed.
        Constants.Splash_url1 = "http://cdn-one.example/none.json";
        String url2 = Constants.Splash_url2, url3 = Constants.Splash_url3;
        Constants.Splash_url2 = Constants.Splash_url1;
        Constants.Splash_url3 = Constants.Splash_url1;
        // The originals of addresses 2 and 3 are restored in finally even if start fails. Address
        // 1 is put back by freshConfig before the next test.
        try {
            start();
        } finally {
            Constants.Splash_url2 = url2;
            Constants.Splash_url3 = url3;
        }
        // Without a config, openall stays 0, both flags stay false and the ad switch reports
        // closed, yet the main screen is still reached.
        assertEquals("0", SplashModle.getSplashModle().getOpenall());
        assertFalse(SplashActivity.istime);
        assertFalse(SplashActivity.isverson);
        assertFalse(TimeControlUtils.getOpen());
    }

    @Test
    public void gatingRules() {
        SharedPreUtils.init(RuntimeEnvironment.getApplication());
        // a proxy makes the screens refuse to load
        assertFalse(TimeControlUtils.isSetWifiProxy(RuntimeEnvironment.getApplication()));
        System.setProperty("http.proxyHost", "proxy.example");
        System.setProperty("http.proxyPort", "8080");
        try {
            assertTrue(TimeControlUtils.isSetWifiProxy(RuntimeEnvironment.getApplication()));
        } finally {
            // The properties are cleared in finally, so later tests do not see a proxy.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        // ads follow the config switch
        SplashModle.getSplashModle().setOpenall("1");
        assertTrue(TimeControlUtils.getOpen());
        // an interstitial on every "interidnum"-th screen, never once the user cancelled ads
        SplashModle.getSplashModle().setInteridnum("2");
        boolean first = TimeControlUtils.CancerAd1(RuntimeEnvironment.getApplication());
        boolean second = TimeControlUtils.CancerAd1(RuntimeEnvironment.getApplication());
        assertTrue(first != second);
        // Once cancelad is stored as true, every call returns false. The flag is set back to false
        // afterwards for the tests that follow.
        SharedPreUtils.putBoolean("cancelad", true);
        assertFalse(TimeControlUtils.CancerAd1(RuntimeEnvironment.getApplication()));
        assertFalse(TimeControlUtils.CancerAd1(RuntimeEnvironment.getApplication()));
        SharedPreUtils.putBoolean("cancelad", false);
    }
}
