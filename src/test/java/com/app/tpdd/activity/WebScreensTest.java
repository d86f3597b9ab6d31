package com.app.tpdd.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.app.tpdd.R;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TagUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24: the web screens load the URL they are given and back walks the page history first. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    private static final String PAGE = "http://market.example/webtab/page.html?cat=%E9%A3%8E%E6%99%AF";

    @Before
    public void prefs() {
        SharedPreUtils.init(RuntimeEnvironment.getApplication());
    }

    private static Intent web(Class<?> screen, String url) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("web", url).putExtra("title", "t");
    }

    @Test
    public void basketWebLoadsTheUrlInjectsTheScriptAndBackStepsThroughHistory() {
        BasketWebActivity a = Robolectric.buildActivity(BasketWebActivity.class, web(BasketWebActivity.class, PAGE)).setup().get();
        WebView w = (WebView) a.findViewById(R.id.webView);
        ShadowWebView sw = shadowOf(w);
        assertEquals(PAGE, sw.getLastLoadedUrl());
        sw.getWebViewClient().onPageFinished(w, PAGE);
        assertEquals(TagUtils.getJs(PAGE), sw.getLastLoadedUrl());

        sw.pushEntryToHistory(PAGE);
        sw.pushEntryToHistory(PAGE + "&page=2");
        a.onBackPressed();
        assertEquals(1, sw.getGoBackInvocations());
        assertFalse(a.isFinishing());
    }

    @Test
    public void fromWebAndAdWebLoadTheirPagesAndCloseWithoutHistory() {
        FromWebActivity f = Robolectric.buildActivity(FromWebActivity.class, web(FromWebActivity.class, PAGE)).setup().get();
        assertEquals(PAGE, shadowOf((WebView) f.findViewById(R.id.webView)).getLastLoadedUrl());
        f.onBackPressed();
        assertTrue(f.isFinishing());

        String policy = "https://policy.example/yonghuxieyi.txt";
        MyADWebActivity m = Robolectric.buildActivity(MyADWebActivity.class, web(MyADWebActivity.class, policy)).setup().get();
        assertEquals(policy, shadowOf((WebView) m.findViewById(R.id.webView)).getLastLoadedUrl());
        m.findViewById(R.id.iv_back).performClick();
        assertTrue(m.isFinishing());
    }
}
