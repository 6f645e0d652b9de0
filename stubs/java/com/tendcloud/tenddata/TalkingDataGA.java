// Stand-in for the TalkingData game analytics agent (com.tendcloud.tenddata.TalkingDataGA), which
// can't be had here. Written from its callers in this app: it keeps the app id and channel it was
// started with and each event with its values, readable back. The device id is made once per
// install and kept in the app's preferences.
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TalkingDataGA {
    static final String TAG = "TalkingData";

    private static String sAppId;
    private static String sChannel;
    private static final List<String> sEventIds = new ArrayList<String>();
    private static final List<Map<String, Object>> sEventValues = new ArrayList<Map<String, Object>>();

    /**
     * Only stores the app id and channel and logs them; unlike TalkingData's agent, it starts no
     * reporting to its servers.
     */
    public static void init(Context context, String appId, String channel) {
        sAppId = appId;
        sChannel = channel;
        Log.d(TAG, "init " + appId + " " + channel + " device " + getDeviceId(context));
    }

    /**
     * Events are only kept in memory and logged; unlike TalkingData's agent, nothing is sent to
     * its servers.
     */
    public static void onEvent(String eventId, Map<String, Object> values) {
        synchronized (sEventIds) {
            sEventIds.add(eventId);
            sEventValues.add(new LinkedHashMap<String, Object>(values));
        }
        Log.d(TAG, "onEvent " + eventId + " " + values);
    }

    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("tdga", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).commit();
        }
        return id;
    }

    // What this agent was given, read back.

    public static String getAppId() {
        return sAppId;
    }

    public static String getChannel() {
        return sChannel;
    }

    /** The values of the last event with this id, null if there was none. */
    public static Map<String, Object> getEvent(String eventId) {
        synchronized (sEventIds) {
            int i = sEventIds.lastIndexOf(eventId);
            return i < 0 ? null : sEventValues.get(i);
        }
    }
}
