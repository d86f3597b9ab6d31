package com.app.tpdd.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.Constants;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.utils.VersionUtils;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Type;
import java.util.Arrays;

import cz.msebera.android.httpclient.Header;

/**
 * The launcher: loads the remote config into SplashModle (three URLs tried in turn), sets the
 * flags the screens read, keeps the update data, shows the splash ad if there is one and opens
 * the main screen.
 */
public class SplashActivity extends BaseActivity implements SplashADListener {

    /** The app has been installed for at least "timectl" days: the full app is shown. */
    public static boolean istime;
    /** This version is listed in the config's "version" list. */
    public static boolean isverson;
    /** No splash ad was shown, so the home may show its own ad. */
    public static boolean isNOSPSHAD;

    private static final long DAY = 24 * 60 * 60;
    private ViewGroup container;
    private boolean opened;

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        container = (ViewGroup) findViewById(R.id.splash_container);
        SharedPreUtils.init(this);
        if (SharedPreUtils.getLong("firsttime") == 0) {
            SharedPreUtils.putLong("firsttime", TimeControlUtils.getCurrentTime());
        }
        loadConfig(Constants.Splash_url1, Constants.Splash_url2, Constants.Splash_url3);
    }

    /**
     * Tries the first URL; on failure the rest in turn. When none answers, the defaults stay.
     */
    private void loadConfig(final String url, final String... fallbacks) {
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    new GsonBuilder().registerTypeAdapter(SplashModle.class, new InstanceCreator<SplashModle>() {
                        @Override
                        public SplashModle createInstance(Type type) {
                            return SplashModle.getSplashModle();
                        }
                    }).create().fromJson(new String(responseBody), SplashModle.class);
                } catch (RuntimeException e) {
                    // a broken config leaves the defaults
                }
                configLoaded();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (fallbacks.length > 0) {
                    loadConfig(fallbacks[0], Arrays.copyOfRange(fallbacks, 1, fallbacks.length));
                } else {
                    configLoaded();
                }
            }
        });
    }

    private void configLoaded() {
        SplashModle open = SplashModle.getSplashModle();
        long installed = TimeControlUtils.getCurrentTime() - SharedPreUtils.getLong("firsttime");
        try {
            istime = installed >= Long.parseLong(open.geTtimectl().trim()) * DAY;
        } catch (NumberFormatException e) {
            istime = false;
        }
        isverson = Arrays.asList(open.getVersion().split(",")).contains(String.valueOf(VersionUtils.getCurrVersion(this)));
        keepUpdateData();
    }

    private void showSplashAd() {
        SplashModle open = SplashModle.getSplashModle();
        if (TimeControlUtils.getOpen() && !open.getClosespashad().contains(getDeviceBrand().toLowerCase())) {
            new SplashAD(this, open.getSplashidQ(), this).fetchAndShowIn(container);
        } else {
            isNOSPSHAD = true;
            openMain();
        }
    }

    /**
     * The update data is kept for UpgradeUtils, which reads it under "updatajson".
     */
    private void keepUpdateData() {
        AsyncHttpClientUtil.getInstance().get(Constants.upData, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                SharedPreUtils.putString("updatajson", new String(responseBody));
                showSplashAd();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showSplashAd();
            }
        });
    }

    private void openMain() {
        if (!opened) {
            opened = true;
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        isNOSPSHAD = true;
        openMain();
    }

    @Override
    public void onADDismissed() {
        openMain();
    }
}
