/*
 * Stand-in for Tencent Midas's com.tencent.midas.api.IAPMidasPayCallBack (the game's pay listener), which can't be had here.
 */
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
    void MidasPayCallBack(APMidasResponse response);

    void MidasPayNeedLogin();
}
