/*
 * Stand-in for Tencent Midas's com.tencent.midas.api.request.APMidasGameRequest (buy game currency), which can't be had here.
 */
package com.tencent.midas.api.request;

public class APMidasGameRequest extends APMidasBaseRequest {
    public final MPInfo mpInfo = new MPInfo();

    /** discount shown on the pay screen */
    public static class MPInfo {
        public String discountType;
        public String discountUrl;
    }
}
