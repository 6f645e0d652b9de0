// Stand-in for the DataEye event API (com.dataeye.DCEvent), which can't be had here. Written from
// its callers in this app: it keeps each event it is given as "kind id [label] [value]", readable
// back; an event begun and ended is kept with the milliseconds between the two.
package com.dataeye;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DCEvent {
    private static final List<String> sEvents = new ArrayList<String>();
    private static final Map<String, Long> sBegun = new HashMap<String, Long>();

    public static void onEvent(String eventId) {
        record("event " + eventId);
    }

    public static void onEvent(String eventId, String label) {
        record("event " + eventId + " " + label);
    }

    public static void onEventCount(String eventId, int count) {
        record("count " + eventId + " " + count);
    }

    public static void onEventDuration(String eventId, long duration) {
        record("duration " + eventId + " " + duration);
    }

    public static void onEventDuration(String eventId, String label, long duration) {
        record("duration " + eventId + " " + label + " " + duration);
    }

    public static void onEventBegin(String eventId) {
        synchronized (sBegun) {
            sBegun.put(eventId, SystemClock.elapsedRealtime());
        }
        record("begin " + eventId);
    }

    /** Ends an event begun before; one never begun is not kept. */
    public static void onEventEnd(String eventId) {
        Long begun;
        synchronized (sBegun) {
            begun = sBegun.remove(eventId);
        }
        if (begun == null) {
            Log.w(DCAgent.TAG, "onEventEnd without begin: " + eventId);
            return;
        }
        record("end " + eventId + " " + (SystemClock.elapsedRealtime() - begun));
    }

    private static void record(String event) {
        synchronized (sEvents) {
            sEvents.add(event);
        }
        Log.d(DCAgent.TAG, event);
    }

    /** What this API was given, read back. */
    public static List<String> getEvents() {
        synchronized (sEvents) {
            return new ArrayList<String>(sEvents);
        }
    }
}
