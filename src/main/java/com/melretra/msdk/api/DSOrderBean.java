/*
 * Each setter turns null into an empty value, or into a new DSRoleInfo for the role, so the
 * getters never need null checks.
 */
package com.melretra.msdk.api;

/**
 * A game order handed to DeleSDKModel.pay: the CP order id, the product (its name is also the
 * Google Play SKU), the role that buys it, the CP extra, the price and the exchange ratio.
 * Strings are never null, because every value goes into a form field.
 */
public class DSOrderBean {
    private String cpOrderID = "";
    private String productName = "";
    /**
     * Starts as an empty role rather than null.
     */
    private DSRoleInfo roleInfo = new DSRoleInfo();
    private String cpExt = "";
    private float price = 0;
    /**
     * There is no setter, so getRatio always returns 10.
     */
    private int ratio = 10;

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID == null ? "" : cpOrderID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName == null ? "" : productName;
    }

    public DSRoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(DSRoleInfo roleInfo) {
        // A null role becomes a fresh DSRoleInfo with empty strings and level 1.
        this.roleInfo = roleInfo == null ? new DSRoleInfo() : roleInfo;
    }

    public String getCpExt() {
        return cpExt;
    }

    public void setCpExt(String cpExt) {
        this.cpExt = cpExt == null ? "" : cpExt;
    }

    public float getPrice() {
        return price;
    }

    /**
     * Stored as given; zero, which is the default, and negative values are not checked.
     */
    public void setPrice(float price) {
        this.price = price;
    }

    public int getRatio() {
        return ratio;
    }
}
