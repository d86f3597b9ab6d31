/*
 * Gates interstitials on the remote SplashModle config and the saved cancelad flag, counting
 * eligible screens in a static counter, and adds proxy detection, a device id with a random
 * fallback, asset reading and epoch seconds.
 */
package com.app.tpdd.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.app.tpdd.modle.SplashModle;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * The rules that gate ads and network screens, and small device helpers.
 */
public class TimeControlUtils {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * Lives for the process only and is shared by every caller of CancerAd1.
     */
    private static int interCount;

    /**
     * True when the remote config switches ads on ("openall" is "1").
     */
    public static boolean getOpen() {
        return "1".equals(SplashModle.getSplashModle().getOpenall());
    }

    /**
     * Counts the screens that could show an interstitial; true on every "interidnum"-th one,
     * never while the user has cancelled ads.
     */
    public static boolean CancerAd1(Context context) {
        // Returns before counting, so screens seen while ads are cancelled do not advance
        // interCount.
        if (SharedPreUtils.getBoolean("cancelad")) {
            return false;
        }
        interCount++;
        // interidnum must be a decimal integer, because parseInt throws NumberFormatException
        // otherwise.
        int every = Integer.parseInt(SplashModle.getSplashModle().getInteridnum());
        // With every at 3, calls one and two give false and the third gives true; 0 or less always
        // gives false and avoids a modulo by zero.
        return every > 0 && interCount % every == 0;
    }

    /**
     * True when an HTTP proxy is set; the screens then refuse to load.
     */
    public static boolean isSetWifiProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        // Reads the JVM proxy properties; a port of -1 counts as none, and a non-numeric port
        // makes parseInt throw.
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port) && Integer.parseInt(port) != -1;
    }

    public static String getDevicesID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The random fallback is not stored, so each call without an ANDROID_ID yields a different
        // id.
        return TextUtils.isEmpty(id) ? getRandomString(15) : id;
    }

    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is drawn from the 36 in CHARS, which are lowercase letters and
            // digits.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Seconds since the epoch.
     */
    public static long getCurrentTime() {
        // Integer division truncates: 12,345 ms gives 12.
        return System.currentTimeMillis() / 1000;
    }

    public static String readAssets(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            // Decodes the collected bytes as UTF-8; any IOException, including a missing asset,
            // gives an empty string.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * After a list item opens, an interstitial is asked for when ads are on and the count allows.
     */
    public static void aDLoadFailStartSplashADActivity(Activity activity) {
        if (getOpen() && CancerAd1(activity)) {
            // A one-slot array lets the listener reach the ad object, which cannot be named inside
            // its own initializer.
            final UnifiedInterstitialAD[] iad = new UnifiedInterstitialAD[1];
            iad[0] = new UnifiedInterstitialAD(activity, SplashModle.getSplashModle().getInteridQ(), new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    // The ad is shown as soon as it arrives; the other callbacks do nothing.
                    iad[0].show();
                }

                @Override
                public void onNoAD(AdError adError) {
                }

                @Override
                public void onADOpened() {
                }

                @Override
                public void onADExposure() {
                }

                @Override
                public void onADClicked() {
                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADClosed() {
                }

                @Override
                public void onVideoCached() {
                }

                @Override
                public void onRenderSuccess() {
                }

                @Override
                public void onRenderFail() {
                }
            });
            iad[0].loadAD();
        }
    }
}
