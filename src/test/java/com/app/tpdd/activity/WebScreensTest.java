/*
 * Drives the app's web-view screens under Robolectric and checks which URL each one loads and how
 * back behaves. Screens are launched with the intent built by web(), and ShadowWebView records the
 * last loaded URL, the history and the goBack calls, so tests push history entries by hand before
 * pressing back. The search and picture-tab screens start StubServer before they are built. Their
 * tests then go through firstTabUrl, which waits for the tab pager to fill before reading the
 * first tab's URL. prefs() runs before every test so that SharedPreUtils has the application
 * context before any screen is set up.
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import com.app.tpdd.R;
import com.app.tpdd.fragment.MyADWebFragment;
import com.app.tpdd.fragment.WebZilaioFragment;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TagUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import stubserver.StubServer;

import static com.app.tpdd.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web screens load the URL they are given and back walks the page history first. The
 * picture tabs' list is fetched over https, which needs the JDK's own TLS (Conscrypt off).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WebScreensTest {

    /**
     * The query stays percent-encoded, and the same string is compared verbatim with
     * getLastLoadedUrl, so a screen must load its "web" extra unchanged.
     */
    private static final String PAGE = "http://market.example/webtab/page.html?cat=%E9%A3%8E%E6%99%AF";

    @Before
    public void prefs() {
        // Runs before each test so the preferences helper is initialised before any activity or
        // fragment below is created.
        SharedPreUtils.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds the intent each web screen here is launched with: the page under "web" and a heading
     * under "title". The title value is never asserted.
     */
    private static Intent web(Class<?> screen, String url) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("web", url).putExtra("title", "t");
    }

    @Test
    public void basketWebLoadsTheUrlInjectsTheScriptAndBackStepsThroughHistory() {
        // setup() runs create, start and resume, so the WebView has already been handed its URL
        // when the next assertion reads it.
        BasketWebActivity a = Robolectric.buildActivity(BasketWebActivity.class, web(BasketWebActivity.class, PAGE)).setup().get();
        WebView w = (WebView) a.findViewById(R.id.webView);
        ShadowWebView sw = shadowOf(w);
        assertEquals(PAGE, sw.getLastLoadedUrl());
        // ShadowWebView loads nothing and so never calls the client on its own; calling
        // onPageFinished by hand makes the screen load a second URL, expected to equal
        // TagUtils.getJs(PAGE).
        sw.getWebViewClient().onPageFinished(w, PAGE);
        assertEquals(TagUtils.getJs(PAGE), sw.getLastLoadedUrl());

        // Two history entries give the WebView a previous page, so back is expected to call goBack
        // once and leave the activity running.
        sw.pushEntryToHistory(PAGE);
        sw.pushEntryToHistory(PAGE + "&page=2");
        a.onBackPressed();
        assertEquals(1, sw.getGoBackInvocations());
        assertFalse(a.isFinishing());
    }

    @Test
    public void gameTileOpensTheGamePageAndBackKeyStepsBack() throws Exception {
        XiaoYouXiActivity games = Robolectric.buildActivity(XiaoYouXiActivity.class).setup().get();
        GridView grid = (GridView) games.findViewById(R.id.gride);
        // Clicks the fourth tile (position 3) with a null view; the expected outcome is a started
        // intent carrying the title asserted below.
        grid.performItemClick(null, 3, 0);
        Intent open = shadowOf(games).getNextStartedActivity();
        assertEquals("看图猜成语", open.getStringExtra("title"));
        // The game screen is built from the exact intent the grid started, so its "web" extra
        // decides the URL checked next.
        NBAWebActivity game = Robolectric.buildActivity(NBAWebActivity.class, open).setup().get();
        WebView w = (WebView) game.findViewById(R.id.webview);
        assertEquals("https://graph.baidu.com/view/idiomgame?promotion_name=alafrom_36642_youxi#index", shadowOf(w).getLastLoadedUrl());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The key listener sits in View's private ListenerInfo, so it is fetched by reflection
        // through getListenerInfo and the mOnKeyListener field and then called directly with a
        // back key-down event.
        Method info = View.class.getDeclaredMethod("getListenerInfo");
        info.setAccessible(true);
        Object li = info.invoke(w);
        Field f = li.getClass().getDeclaredField("mOnKeyListener");
        f.setAccessible(true);
        View.OnKeyListener keys = (View.OnKeyListener) f.get(li);
        // With no history the listener returns false, leaving the back key to the activity.
        assertFalse(keys.onKey(w, KeyEvent.KEYCODE_BACK, back));
        shadowOf(w).pushEntryToHistory(open.getStringExtra("web"));
        shadowOf(w).pushEntryToHistory("https://graph.baidu.com/view/idiomgame?level=2");
        // After two entries are pushed, the same event is consumed (true) and exactly one goBack
        // is recorded.
        assertTrue(keys.onKey(w, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(w).getGoBackInvocations());
    }

    /**
     * Waits until the pager has an adapter with at least one page, then idles the main looper so
     * that pending fragment work creates the page views. It returns the last URL loaded by the
     * first MyADWebFragment that has a view, in getFragments order. If no such fragment exists yet
     * it returns null, which fails the caller's assertEquals or startsWith.
     */
    private static String firstTabUrl(android.support.v4.app.FragmentManager fm, ViewPager pager) throws Exception {
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (f instanceof MyADWebFragment && f.getView() != null) {
                return shadowOf((WebView) f.getView().findViewById(R.id.webView)).getLastLoadedUrl();
            }
        }
        return null;
    }

    @Test
    public void searchTabsLoadTheirPagesForTheWordAndNoWordLeavesItEmpty() throws Exception {
        StubServer.start();
        // The "wordkey" extra ends up as the word parameter of the first tab's URL, and the
        // expected URL holds the word as typed, not percent-encoded.
        Intent word = new Intent(RuntimeEnvironment.getApplication(), ZixunActivity.class).putExtra("wordkey", "风景");
        ZixunActivity search = Robolectric.buildActivity(ZixunActivity.class, word).setup().get();
        ViewPager pager = (ViewPager) search.findViewById(R.id.vp_ziLiao);
        assertEquals("http://market.example/websearch/page.html?type=all&word=风景", firstTabUrl(search.getSupportFragmentManager(), pager));
        // The search screen offers five tabs in all.
        assertEquals(5, pager.getAdapter().getCount());

        // When built without the extra, as when opened from the menu, the word parameter is
        // present but empty.
        ZixunActivity fromMenu = Robolectric.buildActivity(ZixunActivity.class).setup().get();
        assertEquals("http://market.example/websearch/page.html?type=all&word=",
                firstTabUrl(fromMenu.getSupportFragmentManager(), (ViewPager) fromMenu.findViewById(R.id.vp_ziLiao)));
    }

    @Test
    public void pictureTabsLoadTheConfiguredTabPages() throws Exception {
        StubServer.start();
        // A bare AppCompatActivity hosts the fragment. commitNow attaches it synchronously, so
        // getView is non-null on the next lines.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WebZilaioFragment tabs = new WebZilaioFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        // The tab pages belong to the fragment's child fragment manager, not the activity's, so
        // that manager is searched.
        String first = firstTabUrl(tabs.getChildFragmentManager(), (ViewPager) tabs.getView().findViewById(R.id.vp_ziLiao));
        // Only the prefix is asserted because the category value comes from the tab list the
        // server returns.
        assertTrue(first, first.startsWith("http://market.example/webtab/page.html?cat="));
    }

    @Test
    public void fromWebAndAdWebLoadTheirPagesAndCloseWithoutHistory() {
        FromWebActivity f = Robolectric.buildActivity(FromWebActivity.class, web(FromWebActivity.class, PAGE)).setup().get();
        assertEquals(PAGE, shadowOf((WebView) f.findViewById(R.id.webView)).getLastLoadedUrl());
        // No history was pushed, so back is expected to finish this screen at once.
        f.onBackPressed();
        assertTrue(f.isFinishing());

        String policy = "https://policy.example/yonghuxieyi.txt";
        MyADWebActivity m = Robolectric.buildActivity(MyADWebActivity.class, web(MyADWebActivity.class, policy)).setup().get();
        assertEquals(policy, shadowOf((WebView) m.findViewById(R.id.webView)).getLastLoadedUrl());
        // This screen is closed through its iv_back view rather than the back key.
        m.findViewById(R.id.iv_back).performClick();
        assertTrue(m.isFinishing());
    }
}
