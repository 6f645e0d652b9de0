// Stand-in for the TalkingData item API (com.tendcloud.tenddata.TDGAItem), which can't be had here.
// Written from its callers in this app: it keeps each item's count (purchases add, uses take away),
// readable back.
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TDGAItem {
    private static final Map<String, Integer> sCounts = new HashMap<String, Integer>();

    /**
     * Counts are only kept in memory and logged here; unlike TalkingData's SDK, nothing is
     * reported to its servers.
     */
    public static synchronized void onPurchase(String item, int number, double priceInVirtualCurrency) {
        sCounts.put(item, getCount(item) + number);
        Log.d(TalkingDataGA.TAG, "purchase " + item + " " + number + " " + priceInVirtualCurrency);
    }

    public static synchronized void onUse(String item, int number) {
        sCounts.put(item, getCount(item) - number);
        Log.d(TalkingDataGA.TAG, "use " + item + " " + number);
    }

    // What this API was given, read back.

    public static synchronized int getCount(String item) {
        Integer n = sCounts.get(item);
        return n == null ? 0 : n;
    }
}
