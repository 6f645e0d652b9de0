// Stand-in for the DataEye item API (com.dataeye.DCItem), which can't be had here. Written from its
// callers in this app: it keeps each item's count (bought and got add, consumed takes away), readable
// back.
package com.dataeye;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DCItem {
    private static final Map<String, Integer> sCounts = new HashMap<String, Integer>();

    public static void buy(String itemId, String itemType, int count, int virtualCurrency,
                           String currencyType, String consumePoint) {
        report(itemId, count, "buy " + itemId + " " + itemType + " " + count + " " + virtualCurrency
                + " " + currencyType + " " + consumePoint);
    }

    public static void get(String itemId, String itemType, int count, String reason) {
        report(itemId, count, "get " + itemId + " " + itemType + " " + count + " " + reason);
    }

    public static void consume(String itemId, String itemType, int count, String reason) {
        report(itemId, -count, "consume " + itemId + " " + itemType + " " + count + " " + reason);
    }

    private static void report(String itemId, int change, String line) {
        synchronized (sCounts) {
            Integer had = sCounts.get(itemId);
            sCounts.put(itemId, (had == null ? 0 : had) + change);
        }
        Log.d(DCAgent.TAG, line);
    }

    // What this API was given, read back.

    public static int getCount(String itemId) {
        synchronized (sCounts) {
            Integer n = sCounts.get(itemId);
            return n == null ? 0 : n;
        }
    }
}
