/*
 * Collects five device identifiers into one JSON object and hands its text both to the SDK center
 * and to the caller. The static init must run first, because getDeviceIDsJson reads the stored
 * activity for system services and the stored SDK center for its parameter map and result slot.
 * Each identifier that comes back null is written as the string "0", so the JSON carries the keys
 * IMEI, MAC, BOOT_ID, SIM_SERIAL and HARDWARE_SERIAL whenever the puts succeed.
 */
package com.dravano.engine.ext.yyd;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class YYDDeviceInfoHelper {
    private static DorvaZoBaseGameActivity mActivity;
    private static Handler mHandler;
    private static DorvaZoSDKCenter mSdkCenter;

    public static void init(DorvaZoSDKCenter sdkCenter, final DorvaZoBaseGameActivity activity, Handler handler) {
        YYDDeviceInfoHelper.mActivity = activity;
        YYDDeviceInfoHelper.mHandler = handler;
        mSdkCenter = sdkCenter;
    }

    public static String getDeviceIDsJson() {
        // This call takes no parameters, so the entry under the current method key is removed
        // unread before any work starts.
        mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
        JSONObject jsonObject = new JSONObject();
        String IMEI = null, simSerial = null;
        TelephonyManager telephonyManage = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service both IMEI and simSerial stay null and end up as "0" below.
        if (telephonyManage != null) {
            IMEI = telephonyManage.getDeviceId();
            simSerial = telephonyManage.getSimSerialNumber();
        }
        String MAC = ((WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        // The ANDROID_ID setting name is read through Settings.System, and its value is stored
        // under the BOOT_ID key.
        String BOOT_ID = Settings.System.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String HARDWARE_SERIAL = Build.SERIAL;
        try {
            if (IMEI != null) {
                jsonObject.put("IMEI", IMEI);
            } else {
                jsonObject.put("IMEI", "0");
            }
            if (MAC != null) {
                jsonObject.put("MAC", MAC);
            } else {
                jsonObject.put("MAC", "0");
            }
            if (BOOT_ID != null) {
                jsonObject.put("BOOT_ID", BOOT_ID);
            } else {
                jsonObject.put("BOOT_ID", "0");
            }
            // For example, a device that reports no SIM serial yields "SIM_SERIAL":"0" instead of
            // an absent key.
            if (simSerial != null) {
                jsonObject.put("SIM_SERIAL", simSerial);
            } else {
                jsonObject.put("SIM_SERIAL", "0");
            }
            if (HARDWARE_SERIAL != null) {
                jsonObject.put("HARDWARE_SERIAL", HARDWARE_SERIAL);
            } else {
                jsonObject.put("HARDWARE_SERIAL", "0");
            }
        } catch (JSONException e) {
            // The exception is only printed, so whatever keys were put before the failure are
            // still stored and returned.
            e.printStackTrace();
        }
        // The same JSON text is stored as the center's string result and also returned directly.
        mSdkCenter.setStringResult(jsonObject.toString());
        return jsonObject.toString();
    }
}
