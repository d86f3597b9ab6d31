package com.app.tpdd;

import android.os.Looper;

import com.mygeneral.utils.AsyncHttpClientUtil;

import java.util.concurrent.Callable;

import cz.msebera.android.httpclient.conn.params.ConnRoutePNames;

import static org.robolectric.Shadows.shadowOf;

/**
 * Waits, with the main looper running, until a screen shows what a test expects.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met within 10 s");
    }

    /** Sends the shared client's requests to a closed port, as when the network drops. */
    public static void offline() {
        AsyncHttpClientUtil.getInstance().setProxy("127.0.0.1", 9);
    }

    public static void online() {
        AsyncHttpClientUtil.getInstance().getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
    }
}
