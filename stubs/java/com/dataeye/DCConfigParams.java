// Stand-in for the DataEye online parameters (com.dataeye.DCConfigParams), which can't be had here.
// Written from its callers in this app: the parameters are the ones put on its server side
// (putServerParam); each query answers from them, or with the caller's default.
package com.dataeye;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DCConfigParams {
    private static final Map<String, String> sParams = new HashMap<String, String>();

    public static String getParameterString(String key, String defaultValue) {
        String value;
        synchronized (sParams) {
            value = sParams.get(key);
        }
        Log.d(DCAgent.TAG, "getParameterString " + key + " = " + value);
        return value != null ? value : defaultValue;
    }

    public static int getParameterInt(String key, int defaultValue) {
        String value = getParameterString(key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A parameter the DataEye server holds for this app. */
    public static void putServerParam(String key, String value) {
        synchronized (sParams) {
            sParams.put(key, value);
        }
    }
}
