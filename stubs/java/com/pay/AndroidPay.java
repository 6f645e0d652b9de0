/*
 * Stand-in for Tencent Midas's com.pay.AndroidPay (the pay plug-in's process-wide state), which can't be had here.
 * Destory unloads the pay plug-in: Midas needs init again.
 */
package com.pay;

import com.tencent.midas.api.APMidasPayAPI;

public class AndroidPay {
    public static void Destory() {
        APMidasPayAPI.init(null);
    }
}
