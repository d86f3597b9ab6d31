/*
 * Posts the login parameters to the login URL through the client from AsyncHttpClientUtils, after
 * giving it a PersistentCookieStore built from the caller's context so cookies persist; the
 * caller's handler receives the response asynchronously.
 */
package com.app.tpdd.utils.htpp;

import android.content.Context;

import com.app.tpdd.utils.AsyncHttpClientUtils;
import com.app.tpdd.utils.Constants;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

public class LoginUtils {

    public static void Login(Context context,RequestParams parms, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = AsyncHttpClientUtils.getInstance().getAsyncHttpClient();
        PersistentCookieStore PersistentCookieStore= new PersistentCookieStore(context);
        client.setCookieStore(PersistentCookieStore);//增加此方法，显示设置cookie
        client.post(Constants.LOGINURL,parms, handler);
    }

}
