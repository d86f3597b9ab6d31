// Stand-in for the com.mygeneral utility library (no served package): the Gson the app parses with.
package com.mygeneral.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {

    public static Gson buildGson() {
        return new GsonBuilder().serializeNulls().create();
    }
}
