// Stand-in for the Umeng analytics agent (com.umeng.analytics.MobclickAgent), which can't be had
// here. Written from its callers in this app: it keeps the session, pages and events it is given in
// memory, readable back, and logs them. Its "online parameters" are the ones put on its server side
// (putServerParam); updateOnlineConfig fetches them, hands them to the listener, and
// getConfigParams answers from what was fetched.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private static boolean sDebugMode;
    private static String sAppKey;
    private static String sChannel;
    private static int sResumed;
    private static int sPaused;
    private static UmengOnlineConfigureListener sListener;
    private static final Map<String, String> sServerParams = new LinkedHashMap<String, String>();
    private static final Map<String, String> sFetchedParams = new LinkedHashMap<String, String>();
    private static final List<String> sPages = new ArrayList<String>();
    protected static final List<String> sEvents = new ArrayList<String>();

    /**
     * Only stores the flag: log() writes to logcat whether or not debug mode is on, unlike Umeng's
     * agent, where this switches its log output.
     */
    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static void onResume(Context context, String appKey, String channel) {
        sAppKey = appKey;
        sChannel = channel;
        onResume(context);
    }

    /**
     * Only counts and logs the call; unlike Umeng's agent, no session data is recorded for upload.
     */
    public static void onResume(Context context) {
        sResumed++;
        log("onResume " + sAppKey + " " + sChannel);
    }

    public static void onPause(Context context) {
        sPaused++;
        log("onPause");
    }

    /**
     * Only logs; nothing pending is saved or sent before the process ends.
     */
    public static void onKillProcess(Context context) {
        log("onKillProcess");
    }

    public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
        sListener = listener;
    }

    /** Fetches the online parameters for the app key the session started with. */
    public static void updateOnlineConfig(Context context) {
        JSONObject data;
        synchronized (sServerParams) {
            sFetchedParams.clear();
            sFetchedParams.putAll(sServerParams);
            data = new JSONObject(sFetchedParams);
        }
        log("updateOnlineConfig " + data);
        if (sListener != null) {
            sListener.onDataReceived(data);
        }
    }

    public static String getConfigParams(Context context, String key) {
        synchronized (sServerParams) {
            return sFetchedParams.get(key);
        }
    }

    public static void onPageStart(String page) {
        record(sPages, "start", page);
    }

    public static void onPageEnd(String page) {
        record(sPages, "end", page);
    }

    public static void onEvent(Context context, String eventId) {
        record(sEvents, "event", eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record(sEvents, "event", eventId, label);
    }

    public static void onEventBegin(Context context, String eventId) {
        record(sEvents, "begin", eventId);
    }

    public static void onEventBegin(Context context, String eventId, String label) {
        record(sEvents, "begin", eventId, label);
    }

    public static void onEventEnd(Context context, String eventId) {
        record(sEvents, "end", eventId);
    }

    public static void onEventEnd(Context context, String eventId, String label) {
        record(sEvents, "end", eventId, label);
    }

    public static void onEventDuration(Context context, String eventId, long millis) {
        record(sEvents, "duration", eventId, millis);
    }

    public static void onEventDuration(Context context, String eventId, String label, long millis) {
        record(sEvents, "duration", eventId, label, millis);
    }

    /** Keeps one report as "kind arg1 arg2 ..." in the list it belongs to. */
    protected static void record(List<String> list, String kind, Object... args) {
        StringBuilder sb = new StringBuilder(kind);
        for (Object a : args) {
            sb.append(' ').append(a);
        }
        synchronized (list) {
            list.add(sb.toString());
        }
        log(sb.toString());
    }

    protected static void log(String msg) {
        Log.d(TAG, msg);
    }

    // What this agent was given, read back.

    /** A parameter the analytics server holds for this app; the next updateOnlineConfig fetches it. */
    public static void putServerParam(String key, String value) {
        synchronized (sServerParams) {
            sServerParams.put(key, value);
        }
    }

    public static boolean isDebugMode() {
        return sDebugMode;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static String getChannel() {
        return sChannel;
    }

    /** Counts of onResume, onPause since the process started. */
    public static int[] getSessionCounts() {
        return new int[] {sResumed, sPaused};
    }

    public static List<String> getPages() {
        synchronized (sPages) {
            return new ArrayList<String>(sPages);
        }
    }

    public static List<String> getEvents() {
        synchronized (sEvents) {
            return new ArrayList<String>(sEvents);
        }
    }
}
