/*
 * Reads display size, build fields, network type, app version and device identifiers from Android
 * services. Every null source value is replaced by "" in orEmpty, and absent services or packages
 * yield "" or "none".
 */
package com.melretra.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.melretra.sdk.core.DeleSDKModel;

/**
 * Device facts sent with every request. None of them is ever null: form fields take no null.
 */
public class DeviceUtils {

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String getDisplayScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Gives width first, then height, in pixels; for example, a 1080 by 1920 display gives
        // "1080*1920".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getModel() {
        return orEmpty(Build.MODEL);
    }

    public static String getBrand() {
        return orEmpty(Build.BRAND);
    }

    public static String getOSver() {
        return orEmpty(Build.VERSION.RELEASE);
    }

    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // "none" covers a missing connectivity service, no active network, and a network that
        // exists but is not connected.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Other types use the lowercased type name, for example "MOBILE" becomes "mobile".
        return orEmpty(info.getTypeName()).toLowerCase();
    }

    public static String getAppVersionName(Context context) {
        try {
            // Reads the version name of this app's own package; an unknown package and a missing
            // version name both give "".
            return orEmpty(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPlatformSDKVersion() {
        return DeleSDKModel.SDK_VERSION;
    }

    public static String getMacAddress(Context context) {
        // Returns "" when the Wi-Fi service or its connection info is absent, otherwise the
        // reported MAC text or "".
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo == null ? "" : orEmpty(wifiInfo.getMacAddress());
    }

    public static String getAndroidID(Context context) {
        return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
