/*
 * Routes the account screens' POSTs through the shared AsyncHttpClient that AsyncHttpClientUtil
 * holds, behind an eagerly created singleton.
 */
package com.app.tpdd.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;

/**
 * The account screens' handle on the one shared client.
 */
public class AsyncHttpClientUtils {

    private static final AsyncHttpClientUtils INSTANCE = new AsyncHttpClientUtils();

    public static AsyncHttpClientUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches the client from AsyncHttpClientUtil on each call, so this class and that one share
     * one client.
     */
    public AsyncHttpClient getAsyncHttpClient() {
        return AsyncHttpClientUtil.getInstance();
    }

    public void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        getAsyncHttpClient().post(url, params, handler);
    }
}
