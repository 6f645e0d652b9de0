/*
 * Stores two boolean flags, "activate" and "firstPay", in the private preferences file
 * dele_multisdk_prefs. Each getter returns false until its setter has run once for this install.
 */
package com.melretra.msdk.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Once-per-install flags of the SDK (activation sent, first payment sent), kept in preferences.
 */
public class MultiSDKUtils {
    private static final String PREFS_NAME = "dele_multisdk_prefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getActivate(Context context) {
        return getPrefs(context).getBoolean("activate", false);
    }

    /**
     * commit() writes synchronously on the calling thread, so the flag is stored before the method
     * returns. The same holds for setFirstPay.
     */
    public static void setActivate(Context context, boolean activate) {
        getPrefs(context).edit().putBoolean("activate", activate).commit();
    }

    public static boolean getFirstPay(Context context) {
        return getPrefs(context).getBoolean("firstPay", false);
    }

    public static void setFirstPay(Context context, boolean firstPay) {
        getPrefs(context).edit().putBoolean("firstPay", firstPay).commit();
    }
}
