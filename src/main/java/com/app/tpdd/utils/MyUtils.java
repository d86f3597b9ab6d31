/*
 * Holds a shared tap throttle, and the favourite request that posts AddFava through H.USER and
 * shows the answer on a star view.
 */
package com.app.tpdd.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.tpdd.beans.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class MyUtils {

    /**
     * One timestamp for every caller, so a tap on one button can make a tap on another count as
     * fast.
     */
    private static long lastClickTime;

    /** True for a second tap within 800 ms of the last one. */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Starting from 0, the first tap is never fast; taps at 1000 and 1500 ms give true, then
        // 2400 gives false, since 900 is not under 800.
        boolean fast = time - lastClickTime < 800;
        // Updated even on fast taps, so taps 500 ms apart stay fast.
        lastClickTime = time;
        return fast;
    }

    /**
     * Adds the article to the signed-in user's favourites (the caller shows the progress dialog)
     * and marks the star when the site accepts it.
     */
    public static void collect(final Context context, String aid, String classid, final ImageView star) {
        UserInfo user = UserInfo.getUserInfo();
        RequestParams params = new RequestParams();
        params.put("enews", "AddFava");
        params.put("userid", user.getUserid());
        params.put("username", user.getUsername());
        params.put("rnd", user.getRnd());
        params.put("id", aid);
        params.put("classid", classid);
        H.USER(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                try {
                    JSONObject json = new JSONObject(new String(bytes));
                    // Only zt equal to 1 selects the star; the site's text is toasted either way,
                    // and unparseable JSON falls to the catch.
                    if (json.getInt("zt") == 1) star.setSelected(true);
                    Toast.makeText(context, json.getString("text"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
