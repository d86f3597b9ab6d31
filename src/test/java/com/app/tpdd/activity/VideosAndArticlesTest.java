/*
 * Robolectric tests for the video and article lists, each fragment hosted in a plain
 * AppCompatActivity and run against the stub server. tapSecondRow adds the fragment and polls
 * until its list holds more than one row and row 1 has a view. It then taps that row and returns
 * the intent it started, which opensItsVideoPage checks along with the page built from it. One
 * test points the shared HTTP client's proxy at port 9 on localhost to reach the load-failure
 * path. It removes that proxy in a finally block, since the client is shared by every test.
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.fragment.ArticalFragment;
import com.app.tpdd.fragment.ArticalFragment_WZ;
import com.app.tpdd.fragment.VedioFragment;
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
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.app.tpdd.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video lists open the video page; the article list opens the article. The dance list's
 * second batch has https pictures, which need the JDK's own TLS (Conscrypt off).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VideosAndArticlesTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void prefs() {
        // SharedPreUtils is initialised with the application before each test, as the fragments
        // read preferences.
        SharedPreUtils.init(RuntimeEnvironment.getApplication());
    }

    /** Hosts the page, taps row 1 once the list shows and returns the intent it started. */
    private static Intent tapSecondRow(Fragment page, int list) throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        final RecyclerView rv = (RecyclerView) page.getView().findViewById(list);
        // Both conditions are needed: the data must hold row 1, and that row must have been laid
        // out before it can be clicked.
        waitFor(() -> rv.getAdapter().getItemCount() > 1 && rv.findViewHolderForAdapterPosition(1) != null);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    private static void opensItsVideoPage(Intent open) {
        assertEquals(BasketWebActivity.class.getName(), open.getComponent().getClassName());
        // The video address travels in the web extra and must start with the embed player prefix.
        assertTrue(open.getStringExtra("web").startsWith("http://player.youku.com/embed/"));
        BasketWebActivity web = Robolectric.buildActivity(BasketWebActivity.class, open).setup().get();
        // The video page must load exactly the address it was given into its WebView.
        assertEquals(open.getStringExtra("web"), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void videoTapOpensTheVideoPage() throws Exception {
        opensItsVideoPage(tapSecondRow(new VedioFragment(), R.id.recycle));
    }

    @Test
    public void danceVideoTapOpensTheVideoPage() throws Exception {
        opensItsVideoPage(tapSecondRow(new ArticalFragment(), R.id.listview));
    }

    @Test
    public void danceVideosLoadMoreAtTheEndOfTheList() throws Exception {
        ArticalFragment page = new ArticalFragment();
        // Loads the first batch and waits for it; the started intent is not needed here.
        tapSecondRow(page, R.id.listview);
        final RecyclerView rv = (RecyclerView) page.getView().findViewById(R.id.listview);
        int before = rv.getAdapter().getItemCount();
        // Scrolls to the last row and runs measure and layout, so the scroll takes effect on a
        // 1080 by 1920 area.
        rv.scrollToPosition(before - 1);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // RecyclerView offers no public way to fire its scroll listeners. The private
        // mScrollListeners list is therefore read by reflection, and each listener is told the
        // list came to rest.
        java.lang.reflect.Field f = RecyclerView.class.getDeclaredField("mScrollListeners");
        f.setAccessible(true);
        for (Object l : (java.util.List<?>) f.get(rv)) {
            ((RecyclerView.OnScrollListener) l).onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
        }
        // After more rows are loaded, scrolling two past the old end must find a laid-out row
        // there.
        rv.scrollToPosition(before + 1);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        assertTrue(rv.getAdapter().getItemCount() > before);
        assertTrue(rv.findViewHolderForAdapterPosition(before + 1) != null);
    }

    @Test
    public void articleTapShowsItsTextsInTheDetail() throws Exception {
        Intent open = tapSecondRow(new ArticalFragment_WZ(), R.id.listview);
        assertEquals(ArticleDetailActivity.class.getName(), open.getComponent().getClassName());
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, open).setup().get();
        // The tapped article's nickname must start with 壁纸控, and the detail page shows the
        // nickname, content and time exactly as passed in the extras.
        assertTrue(open.getStringExtra("Nickname").startsWith("壁纸控"));
        assertEquals(open.getStringExtra("Nickname"), ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals(open.getStringExtra("Content"), ((TextView) detail.findViewById(R.id.text)).getText().toString());
        assertEquals(open.getStringExtra("CreateTime"), ((TextView) detail.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void articleListThatCannotLoadSaysSoAndStaysEmpty() throws Exception {
        AsyncHttpClient shared = AsyncHttpClientUtil.getInstance();
        // Routes the shared client through port 9 on localhost, so the list request cannot load.
        shared.setProxy("127.0.0.1", 9);
        try {
            ArticalFragment_WZ page = new ArticalFragment_WZ();
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // The fragment reports the failure in a toast, and its list must hold no rows.
            waitFor(() -> "抱歉！数据加载失败或者服务器异常".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, ((RecyclerView) page.getView().findViewById(R.id.listview)).getAdapter().getItemCount());
        } finally {
            // Removes the proxy parameter, so later tests using the shared client connect directly
            // again.
            shared.getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        }
    }
}
