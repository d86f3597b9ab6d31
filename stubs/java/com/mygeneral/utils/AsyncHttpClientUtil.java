// Stand-in for the com.mygeneral utility library (no served package): one shared loopj client.
package com.mygeneral.utils;

import com.loopj.android.http.AsyncHttpClient;

public class AsyncHttpClientUtil extends AsyncHttpClient {

    private static AsyncHttpClientUtil client;

    public static synchronized AsyncHttpClientUtil getInstance() {
        if (client == null) {
            client = new AsyncHttpClientUtil();
            client.setTimeout(15 * 1000);
        }
        return client;
    }
}
