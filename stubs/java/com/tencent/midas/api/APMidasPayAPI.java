/*
 * Stand-in for Tencent Midas's com.tencent.midas.api.APMidasPayAPI (the pay screen), which can't be had here.
 * Billing answers unpaid: a complete request comes back with resultCode 2 and nothing paid, unless a
 * test's own call (payNext) has the user pay the next one. A request without session key asks for a
 * login; one missing offer id, open id, zone or amount answers resultCode 3. Launched requests are kept.
 */
package com.tencent.midas.api;

import android.app.Activity;

import com.tencent.midas.api.request.APMidasBaseRequest;

import java.util.ArrayList;
import java.util.List;

public class APMidasPayAPI {
    /** Version of this stand-in plug-in. */
    public static final String VERSION = "1.0.0";

    private static Activity sActivity;
    private static String sEnv = "release";
    private static boolean sLogEnable;
    private static int[] sNextPayment;
    private static final List<APMidasBaseRequest> sLaunched = new ArrayList<APMidasBaseRequest>();

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static void setEnv(String env) {
        sEnv = env;
    }

    public static String getEnv() {
        return sEnv;
    }

    public static void setLogEnable(boolean enable) {
        sLogEnable = enable;
    }

    /** null until init has loaded the plug-in. */
    public static String getMidasPluginVersion() {
        return sActivity == null ? null : VERSION;
    }

    /** The user pays in the next pay screen; payState / provideState 0 paid / delivered, -1 not. */
    public static void payNext(int payState, int provideState) {
        sNextPayment = new int[]{payState, provideState};
    }

    public static List<APMidasBaseRequest> launched() {
        return sLaunched;
    }

    /** Forgets the plug-in state, launched requests and any pending payment. */
    public static void reset() {
        sActivity = null;
        sEnv = "release";
        sLogEnable = false;
        sNextPayment = null;
        sLaunched.clear();
    }

    private static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    public static void launchPay(Activity activity, APMidasBaseRequest request, IAPMidasPayCallBack callBack) {
        sLaunched.add(request);
        if (empty(request.openKey)) {
            callBack.MidasPayNeedLogin();
            return;
        }
        APMidasResponse response = new APMidasResponse();
        if (sActivity == null || empty(request.offerId) || empty(request.openId) || empty(request.zoneId)
                || empty(request.saveValue)) {
            response.resultCode = 3;
            response.resultMsg = "incomplete pay request";
        } else if (sNextPayment == null) {
            response.resultCode = 2;
            response.resultMsg = "not paid";
        } else {
            response.resultCode = 0;
            response.payChannel = 0;
            response.payState = sNextPayment[0];
            response.provideState = sNextPayment[1];
            response.realSaveNum = sNextPayment[0] == 0 ? Integer.parseInt(request.saveValue) : 0;
            sNextPayment = null;
        }
        // MidasPayCallBack (and MidasPayNeedLogin above) runs before launchPay returns, on the
        // calling thread; Midas answers only after its pay screen closes, so state the caller sets
        // after launchPay is not yet set when the answer arrives here.
        callBack.MidasPayCallBack(response);
    }
}
