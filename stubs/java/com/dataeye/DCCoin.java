// Stand-in for the DataEye virtual-coin API (com.dataeye.DCCoin), which can't be had here. Written
// from its callers in this app: it keeps each coin type's balance as last reported and each gain or
// loss as "lost|gain reason type amount balance", readable back.
package com.dataeye;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DCCoin {
    private static final Map<String, Long> sBalances = new HashMap<String, Long>();
    private static final List<String> sMoves = new ArrayList<String>();

    public static void setCoinNum(int num, String coinType) {
        setBalance(coinType, num);
    }

    public static void lost(String reason, String coinType, long amount, long balance) {
        move("lost", reason, coinType, amount, balance);
    }

    public static void gain(String reason, String coinType, long amount, long balance) {
        move("gain", reason, coinType, amount, balance);
    }

    private static void move(String kind, String reason, String coinType, long amount, long balance) {
        String m = kind + " " + reason + " " + coinType + " " + amount + " " + balance;
        synchronized (sMoves) {
            sMoves.add(m);
        }
        Log.d(DCAgent.TAG, m);
        setBalance(coinType, balance);
    }

    private static void setBalance(String coinType, long balance) {
        synchronized (sBalances) {
            sBalances.put(coinType, balance);
        }
    }

    // What this API was given, read back.

    /** The balance last reported for the coin type, null if none was. */
    public static Long getBalance(String coinType) {
        synchronized (sBalances) {
            return sBalances.get(coinType);
        }
    }

    public static List<String> getMoves() {
        synchronized (sMoves) {
            return new ArrayList<String>(sMoves);
        }
    }
}
