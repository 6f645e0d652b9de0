// Stand-in for the DataEye online parameters (com.dataeye.DCConfigParams), which can't be had here.
// Written from its callers in this app: there is no DataEye server here, so it holds no parameters
// and each query answers with the caller's default.
package com.dataeye;

import android.util.Log;

public class DCConfigParams {

    public static String getParameterString(String key, String defaultValue) {
        Log.d(DCAgent.TAG, "getParameterString " + key + " = " + defaultValue + " (default)");
        return defaultValue;
    }

    public static int getParameterInt(String key, int defaultValue) {
        Log.d(DCAgent.TAG, "getParameterInt " + key + " = " + defaultValue + " (default)");
        return defaultValue;
    }
}
