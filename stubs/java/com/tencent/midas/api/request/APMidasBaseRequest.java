/*
 * Stand-in for Tencent Midas's pay request base (fields common to game-currency and monthly requests),
 * which can't be had here.
 */
package com.tencent.midas.api.request;

public abstract class APMidasBaseRequest {
    public String offerId;
    public String openId;
    public String openKey;
    public String sessionId;
    public String sessionType;
    public String zoneId;
    public String pf;
    public String pfKey;
    public String acctType;
    public String saveValue;
    public boolean isCanChange;
    public int resId;
    public final ExtendInfo extendInfo = new ExtendInfo();

    public static class ExtendInfo {
        /** the unit shown after the amount */
        public String unit;
    }
}
