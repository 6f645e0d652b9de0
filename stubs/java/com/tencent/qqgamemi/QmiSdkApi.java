/*
 * Stand-in for Tencent's com.tencent.qqgamemi.QmiSdkApi (the floating game-assistant button), which can't be had here.
 * It keeps whether the button is shown, on which activity and with which tag.
 */
package com.tencent.qqgamemi;

import android.app.Activity;

public class QmiSdkApi {
    private static Activity sShownOn;
    private static String sTag;

    public static void showQMi(Activity activity, String tag) {
        sShownOn = activity;
        sTag = tag;
    }

    public static void hideQMi(Activity activity) {
        if (activity == sShownOn) {
            sShownOn = null;
        }
    }

    public static boolean isShown(Activity activity) {
        return activity != null && activity == sShownOn;
    }

    public static String tag() {
        return sTag;
    }
}
