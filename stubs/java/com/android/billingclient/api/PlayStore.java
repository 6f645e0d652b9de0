// Stand-in for Google Play Billing's com.android.billingclient.api (the library can't be had here).
// The store side of the stand-in: the open purchase screen and the purchases made. Nothing is paid
// unless a test calls pay(); cancel() closes the screen as the user's back button does.
package com.android.billingclient.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PlayStore {
    private static String openSku;
    private static PurchasesUpdatedListener openListener;
    private static final Set<String> owned = new HashSet<>();
    private static int orders;

    static synchronized void open(String sku, PurchasesUpdatedListener listener) {
        openSku = sku;
        openListener = listener;
    }

    static synchronized boolean consume(String purchaseToken) {
        return owned.remove(purchaseToken);
    }

    /** The SKU whose purchase screen is open, or null. */
    public static synchronized String openSku() {
        return openSku;
    }

    /** A test's own call: pays the open purchase. Returns the purchase, or null if none is open. */
    public static Purchase pay() {
        final Purchase purchase;
        final PurchasesUpdatedListener listener;
        synchronized (PlayStore.class) {
            if (openSku == null) {
                return null;
            }
            purchase = new Purchase("GPA.STANDIN-" + (++orders), openSku, UUID.randomUUID().toString(), Purchase.PurchaseState.PURCHASED);
            owned.add(purchase.getPurchaseToken());
            listener = openListener;
            openSku = null;
            openListener = null;
        }
        Log.i(BillingClient.TAG, "paid " + purchase.getSku() + " order " + purchase.getOrderId());
        BillingClient.onMain(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""), new ArrayList<>(Collections.singletonList(purchase)));
            }
        });
        return purchase;
    }

    /** Closes the open purchase screen unpaid. */
    public static void cancel() {
        final PurchasesUpdatedListener listener;
        synchronized (PlayStore.class) {
            listener = openListener;
            openSku = null;
            openListener = null;
        }
        if (listener != null) {
            BillingClient.onMain(new Runnable() {
                @Override
                public void run() {
                    listener.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.USER_CANCELED, "cancelled"), null);
                }
            });
        }
    }
}
