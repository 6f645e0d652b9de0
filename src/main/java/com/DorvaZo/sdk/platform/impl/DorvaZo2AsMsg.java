/*
 * Forwards platform events to the game. Each call logs the event code and message, then hands both
 * to the global GL view's nativeMessage, together with the callback taken from the bean.
 */
package com.DorvaZo.sdk.platform.impl;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.bean.DorvaZoPlatformBeanInterface;
import com.DorvaZo.sdk.utils.DorvaZoLog;

public class DorvaZo2AsMsg {

    public static void send2AsMsg(DorvaZoPlatformBeanInterface platformBean, int eventType, String msg) {
        // A null message is only printed as the text null here; the null itself is passed on
        // unchanged.
        DorvaZoLog.d(DorvaZoLog.Tag.NATIVEMSG, "EventType : " + eventType + " msg : " + ((msg == null) ? "null" : msg));
        DorvaZoGlobal.ms_c_GLView.nativeMessage(platformBean.getAsCallBack(), eventType, msg);
    }
    
    public interface EventType {
        int LOGIN_SUCCESS         = 9000;
        int LOGIN_CANCEL          = 9001;
        int LOGIN_ERROR           = 9002;
        int LOGOUT_SUCCESS        = 9003;
        int LOGOUT_ERROR          = 9004;
        int PLATFORM_BACKGROUND   = 9005;
        int PERSONCENTER_UNLOGIN  = 9006;
        int PAY_UNLOGINI          = 9006; 
        int PAY_SUCCESS           = 9007;
        int PAY_ORDERS_SUBMIT     = 9008; 
        int PAY_CANCEL            = 9009;
        int PAY_ERROR             = 9010;
    }
    
}
