// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerLib (can't be had here). It keeps the
// dev key it was given, whether it was started, and every event (name and values) in EVENTS, and
// logs each one. It reports no attribution: there is no AppsFlyer server here.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerStandIn";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /** One logged event: its name and values. */
    public static class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    public static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private boolean started;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        Log.i(TAG, "init devKey=" + devKey);
        this.devKey = devKey;
        // The listener is kept but never called here, whereas the real SDK delivers conversion and
        // attribution data to it after start.
        this.conversionListener = conversionListener;
        return this;
    }

    public void start(Context context) {
        Log.i(TAG, "start devKey=" + devKey);
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent " + eventName + " " + eventValues);
        EVENTS.add(new Event(eventName, eventValues == null ? new HashMap<String, Object>() : new HashMap<>(eventValues)));
    }
}
