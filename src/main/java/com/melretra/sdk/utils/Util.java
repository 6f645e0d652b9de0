/*
 * Reads two integer settings from the private preferences dele_config_prefs, both 0 when never
 * stored, and sends the age-level request. requestAgeLevel builds a form from GameConfig and the
 * current AccountBean and posts it through HttpUtil to the address from WebApiUrl. On a successful
 * answer it writes "ageLevel" back into the same preferences, from the HTTP callback thread.
 */
package com.melretra.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.melretra.sdk.bean.AccountBean;
import com.melretra.sdk.bean.GameConfig;
import com.melretra.sdk.core.DeleSDKListener;
import com.melretra.sdk.core.WebApiUrl;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;

/**
 * Real-name (anti-addiction) settings of the game, kept in the SDK's config preferences, and the
 * age-level request that follows the real-name page.
 */
public class Util {
    private static final String LogTag = "DeleSDK_" + Util.class.getName();
    private static final String Config_Prefs_Name = "dele_config_prefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(Config_Prefs_Name, Context.MODE_PRIVATE);
    }

    /**
     * 1 when the game asks for real-name verification.
     */
    public static int getRealname(Context context) {
        return getPrefs(context).getInt("realname", 0);
    }

    /**
     * 1 when the real-name page may be closed without verifying.
     */
    public static int getCancelable(Context context) {
        return getPrefs(context).getInt("cancelable", 0);
    }

    /**
     * Asks the server the age level of the current account and keeps it as "ageLevel".
     */
    public static void requestAgeLevel(final Context context) {
        AccountBean accountBean = AccountBean.getCurrentAccount(context);
        // Without a current account nothing is sent and no age level is stored.
        if (accountBean == null) {
            Log.e(LogTag, "requestAgeLevel : no current account");
            return;
        }
        // uname falls back to "" when the account has no user name. time is Unix seconds truncated
        // to int; for example, 1234567890123 ms gives "1234567890".
        FormBody formBody = new FormBody.Builder()
                .add("gid", String.valueOf(GameConfig.getGid(context)))
                .add("pid", String.valueOf(GameConfig.getPid(context)))
                .add("duid", GameConfig.getDUID(context))
                .add("uid", accountBean.getUid())
                .add("uname", accountBean.getUserName() == null ? "" : accountBean.getUserName())
                .add("time", Integer.toString((int) (System.currentTimeMillis() / 1000)))
                .build();
        String url = WebApiUrl.newInstance(context.getResources()).getUserAgeLevelUrl(true);
        HttpUtil.newInstance().runAsyn(url, formBody, new DeleSDKListener() {
            @Override
            public void onSuccess(Bundle b) {
                try {
                    JSONObject jsonObj = new JSONObject(b.getString("result"));
                    // Only state 1 counts as success. data.age_level is then required, and if it
                    // is missing a JSONException goes to the catch below.
                    if (jsonObj.getInt("state") == 1) {
                        int ageLevel = jsonObj.getJSONObject("data").getInt("age_level");
                        // apply() saves in the background, so the value may not be on disk yet
                        // when this callback returns.
                        getPrefs(context).edit().putInt("ageLevel", ageLevel).apply();
                        Log.i(LogTag, "Age Level : " + ageLevel);
                    } else {
                        Log.e(LogTag, "Age Level Failed, Msg : " + jsonObj.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks state, is logged exactly as it came.
                    Log.e(LogTag, "Age Level Result : " + b.getString("result"));
                }
            }

            @Override
            public void onFailture(int code, String msg) {
                Log.e(LogTag, "Age Level Request Failed, Msg : " + msg);
            }
        });
    }
}
