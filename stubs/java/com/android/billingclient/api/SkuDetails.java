// Stand-in for Google Play Billing's com.android.billingclient.api (the library can't be had here).
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    /** The stand-in store has no price list: the price is unknown. */
    public String getOriginalPrice() {
        return "";
    }

    @Override
    public String toString() {
        return "SkuDetails: {\"productId\":\"" + sku + "\",\"type\":\"" + type + "\"}";
    }
}
