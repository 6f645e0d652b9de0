// Stand-in for Google Play Billing's com.android.billingclient.api (the library can't be had here).
package com.android.billingclient.api;

public class Purchase {
    private final String orderId;
    private final String sku;
    private final String purchaseToken;
    private final int purchaseState;

    Purchase(String orderId, String sku, String purchaseToken, int purchaseState) {
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * This is always empty here; the library returns the developer payload the purchase carries.
     */
    public String getDeveloperPayload() {
        return "";
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }
}
