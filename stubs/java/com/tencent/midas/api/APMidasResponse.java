/*
 * Stand-in for Tencent Midas's com.tencent.midas.api.APMidasResponse (the outcome of a pay screen), which can't be had here.
 * resultCode: 0 the screen completed, 2 the user left it unpaid, 3 the request was incomplete.
 * payState / provideState: 0 paid / delivered, -1 not.
 */
package com.tencent.midas.api;

public class APMidasResponse {
    public int resultCode;
    public String resultMsg = "";
    public int payChannel = -1;
    public int payState = -1;
    public int provideState = -1;
    public int realSaveNum;
    public String extendInfo = "";
}
