/*
 * Stand-in for Tencent Midas's com.tencent.midas.api.request.APMidasMonthRequest (buy a monthly service), which can't be had here.
 */
package com.tencent.midas.api.request;

public class APMidasMonthRequest extends APMidasBaseRequest {
    public String serviceCode;
    public String serviceName;
}
