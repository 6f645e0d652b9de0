// Stand-in for the TalkingData virtual-currency API (com.tendcloud.tenddata.TDGAVirtualCurrency),
// which can't be had here. Written from its callers in this app: it keeps each charge order as the
// app reported it (requested, then paid when the app reports success) and each reward, readable
// back. It takes no payment: it only records what the app tells it.
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TDGAVirtualCurrency {
    private static final Map<String, String> sOrders = new LinkedHashMap<String, String>();
    private static final List<String> sRewards = new ArrayList<String>();

    /**
     * Orders are only kept in memory and logged; unlike TalkingData's SDK, no charge data is sent
     * to its servers.
     */
    public static void onChargeRequest(String orderId, String iapId, double currencyAmount,
                                       String currencyType, double virtualCurrencyAmount, String paymentType) {
        String order = "requested " + iapId + " " + currencyAmount + " " + currencyType + " "
                + virtualCurrencyAmount + " " + paymentType;
        synchronized (sOrders) {
            sOrders.put(orderId, order);
        }
        Log.d(TalkingDataGA.TAG, "order " + orderId + " " + order);
    }

    /** Marks a requested order paid; an order never requested is not kept. */
    public static void onChargeSuccess(String orderId) {
        synchronized (sOrders) {
            String order = sOrders.get(orderId);
            if (order == null) {
                Log.w(TalkingDataGA.TAG, "onChargeSuccess for unknown order " + orderId);
                return;
            }
            sOrders.put(orderId, order.replaceFirst("^requested", "paid"));
        }
        Log.d(TalkingDataGA.TAG, "order " + orderId + " paid");
    }

    /**
     * Rewards are only kept in memory and logged; nothing is reported to TalkingData's servers.
     */
    public static void onReward(double virtualCurrencyAmount, String reason) {
        synchronized (sRewards) {
            sRewards.add(virtualCurrencyAmount + " " + reason);
        }
        Log.d(TalkingDataGA.TAG, "reward " + virtualCurrencyAmount + " " + reason);
    }

    // What this API was given, read back.

    /** "requested|paid iapId amount type virtualAmount paymentType", null if unknown. */
    public static String getOrder(String orderId) {
        synchronized (sOrders) {
            return sOrders.get(orderId);
        }
    }

    public static List<String> getRewards() {
        synchronized (sRewards) {
            return new ArrayList<String>(sRewards);
        }
    }
}
