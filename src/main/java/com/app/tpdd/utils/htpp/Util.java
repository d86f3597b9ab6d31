/*
 * Static helpers: a hex MD5 digest of a string, reading a stream into text, and a static cookie
 * list shared by getCookies, setCookies and cleanCookies.
 */
package com.app.tpdd.utils.htpp;

import cz.msebera.android.httpclient.cookie.Cookie;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class Util {
    /**
     * setCookies stores the caller's list itself, so cleanCookies clears that same list object.
     */
    private static List<Cookie> cookies;
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    //MD5
    public static String md5(String str) {
        String res = "";
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            instance.update(str.getBytes());
            byte[] byteBuffer = instance.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteBuffer.length; i++) {
                // Masking with 0xff turns a signed byte into 0..255 and the padding keeps two
                // digits; for example byte 0x0A gives "a", then "0a", so a successful digest
                // yields 32 hex characters.
                String temp = Integer.toHexString(byteBuffer[i] & 0xff);
                while (temp.length() < 2) {
                    temp = "0" + temp;
                }
                sb.append(temp);
            }
            res = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                // Each line gets the platform separator appended, so the text ends with one even
                // if the input did not, and the input's own line endings are replaced.
                sb.append(line + LINE_SEPARATOR);
            }
        } catch (IOException e) {
            // A read failure returns null instead of partial text; the finally block still closes
            // the stream.
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) { }
        }
        return sb.toString();
    }

    public static List<Cookie> getCookies() {
        if (cookies == null) {
            // With no list set, a fresh empty list is returned each call, so adding to it does not
            // change the stored cookies.
            return new ArrayList<Cookie>();
        } else {
            return cookies;
        }
    }

    public static void cleanCookies() {
        if (cookies != null) {
            cookies.clear();
        }
    }

    public static void setCookies(List<Cookie> cookies) {
        Util.cookies = cookies;
    }
}
