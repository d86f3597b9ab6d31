package com.app.tpdd.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;

/**
 * The site's endpoints: TuKu reads the picture library (GetInfo), USER the member actions
 * (profile, favourites), BBS the posts and sports meetups.
 */
public class H {

    public static void TuKu(RequestParams params, AsyncHttpResponseHandler handler) {
        AsyncHttpClientUtil.getInstance().get(Constants.GetInfo, params, handler);
    }

    public static void USER(RequestParams params, AsyncHttpResponseHandler handler) {
        AsyncHttpClientUtil.getInstance().post(Constants.LOGINURL, params, handler);
    }

    public static void BBS(RequestParams params, AsyncHttpResponseHandler handler) {
        AsyncHttpClientUtil.getInstance().post(Constants.Fatie, params, handler);
    }
}
