/*
 * Sends install attribution and in-app events to the AppsFlyer SDK through static methods that
 * share only the stored developer key. setAFKey has to run before init. init passes whatever key
 * is stored at that moment to AppsFlyerLib, together with a listener that only writes conversion
 * and deep-link attribution results to the debug log, and then starts tracking. Each logging
 * method builds a fresh HashMap and hands it to logEvent on the AppsFlyerLib singleton. EventsUtil
 * calls these methods alongside FacebookEventLog, and the ADJUST_A* event names match the ones
 * sent to Facebook.
 */
package com.melretra.sdk.tracing;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyer {
    /**
     * The prefix is joined to the fully qualified class name, so listener lines appear under
     * DeleSDK_com.melretra.sdk.tracing.AppsFlyer.
     */
    private static final String LogTag = "DeleSDK_" + AppsFlyer.class.getName();
    /**
     * Not final, so setAFKey can replace it; init reads it once, so this class never passes a key
     * set after init to AppsFlyerLib.
     */
    private static String AF_DEV_KEY = "YOUR_AF_DEV_KEY";

    public static void activateApp(Context context) {
    }

    /**
     * No check is made here, so a null key is stored and later forwarded to init unchanged.
     */
    public static void setAFKey(String key){
        AF_DEV_KEY=key;
    }

    /**
     * init has to come before start on the same singleton, because start begins tracking with the
     * key and listener that init registered.
     */
    public static void init(Context context) {
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                // Values are Objects, so concatenation uses their toString and a null value prints
                // as null; each key costs a second lookup through map.get.
                for (String attrName : map.keySet())
                    Log.d(LogTag, "attribute: " + attrName + " = " + map.get(attrName));
            }

            @Override
            public void onConversionDataFail(String s) {
                // The failure text is only logged; nothing is retried or passed back to callers.
                Log.d(LogTag, "error getting conversion data: " + s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                // Deep-link attribution data arrives as String values and is logged one line per
                // key, in the map's iteration order.
                for (String attrName : map.keySet()) {
                    String value = map.get(attrName);
                    Log.d(LogTag, "attribute: " + attrName + " = " + value);
                }
            }

            @Override
            public void onAttributionFailure(String s) {
                // As with conversion failures, the reason is logged and otherwise ignored.
                Log.d(LogTag, "error onAttributionFailure : " + s);
            }
        };

        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, context);
        AppsFlyerLib.getInstance().start(context);
    }

    /**
     * af_registration_method always carries the literal registrationMethod, because the caller
     * passes only a Context; EventsUtil.logCompletedRegistrationEvent is the shown caller.
     */
    public static void logCompletedRegistrationEvent(Context context) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_registration_method", "registrationMethod");
        AppsFlyerLib.getInstance().logEvent(context, "af_complete_registration", eventValue);
    }

    /**
     * Revenue, orderId, content data (as the content type) and content id come from the caller.
     * The currency is fixed, so every purchase is reported in CNY.
     */
    public static void logPurchasedEvent(Context context, float revenue, String orderId, String contentData, String contentId) {
        // revenue is autoboxed to a Float in the map rather than turned into a String.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", revenue);
        eventValue.put("af_content_type", contentData);
        eventValue.put("af_content_id", contentId);
        eventValue.put("af_order_id", orderId);
        eventValue.put("af_currency", "CNY");
        // Logged at error level under the tag EventUtil, the same tag FacebookEventLog uses for
        // its price line. Here 0.99f prints as 0.99, while the Facebook line shows the widened
        // double 0.9900000095367432.
        Log.e("EventUtil", "appsflyer.price=" + revenue);
        AppsFlyerLib.getInstance().logEvent(context, "af_purchase", eventValue);
    }

    /**
     * ADJUST_A1 is sent as the event name and as its only key and value; EventsUtil reaches this
     * on every completed login, with no once-only check.
     */
    public static void logCompletedLoginrationEvent(Context context) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        String ADJUST_A1 = "ADJUST_A1";
        eventValue.put(ADJUST_A1, ADJUST_A1);
        AppsFlyerLib.getInstance().logEvent(context, ADJUST_A1, eventValue);
    }

    /**
     * ADJUST_A2 is sent on each completed registration reported through
     * EventsUtil.logCompletedRegistEvent.
     */
    public static void logCompletedRegistEvent(Context context) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        String ADJUST_A2 = "ADJUST_A2";
        eventValue.put(ADJUST_A2, ADJUST_A2);
        AppsFlyerLib.getInstance().logEvent(context, ADJUST_A2, eventValue);
    }

    /**
     * ADJUST_A3 goes out for every payment; the one-time first-payment event is ADJUST_A5 below.
     */
    public static void logCompletedPayEvent(Context context) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        String ADJUST_A3 = "ADJUST_A3";
        eventValue.put(ADJUST_A3, ADJUST_A3);
        AppsFlyerLib.getInstance().logEvent(context, ADJUST_A3, eventValue);
    }

    /**
     * EventsUtil calls this only while the MultiSDKUtils activate flag is still false, and it sets
     * the flag before this runs.
     */
    public static void logActivationLoginEvent(Context context) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        String ADJUST_A4 = "ADJUST_A4";
        eventValue.put(ADJUST_A4, ADJUST_A4);
        AppsFlyerLib.getInstance().logEvent(context, ADJUST_A4, eventValue);
    }

    /**
     * ADJUST_A5 is reached only through EventsUtil's first-pay flag check.
     */
    public static void logFirstpayEvent(Context context) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        String ADJUST_A5 = "ADJUST_A5";
        eventValue.put(ADJUST_A5, ADJUST_A5);
        AppsFlyerLib.getInstance().logEvent(context, ADJUST_A5, eventValue);
    }

    /**
     * ADJUST_A6 is sent without any check on each Facebook account bind.
     */
    public static void logFacebookBindEvent(Context context) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        String ADJUST_A6 = "ADJUST_A6";
        eventValue.put(ADJUST_A6, ADJUST_A6);
        AppsFlyerLib.getInstance().logEvent(context, ADJUST_A6, eventValue);
    }

    /**
     * ADJUST_A7 is the Google bind counterpart of ADJUST_A6.
     */
    public static void logGoogleBindEvent(Context context) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        String ADJUST_A7 = "ADJUST_A7";
        eventValue.put(ADJUST_A7, ADJUST_A7);
        AppsFlyerLib.getInstance().logEvent(context, ADJUST_A7, eventValue);
    }

    /**
     * ADJUST_A9 marks binding a game account; FacebookEventLog sends the same name.
     */
    public static void logGameAccountBindEvent(Context context) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        String ADJUST_A9 = "ADJUST_A9";
        eventValue.put(ADJUST_A9, ADJUST_A9);
        AppsFlyerLib.getInstance().logEvent(context, ADJUST_A9, eventValue);
    }

    /**
     * First play-time milestone: EventsUtil's timer code 1 calls this 30 * 1000 = 30000 ms after a
     * login.
     */
    public static void logGameAstay30sEvent(Context context) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        String ADJUST_A10 = "ADJUST_A10";
        eventValue.put(ADJUST_A10, ADJUST_A10);
        AppsFlyerLib.getInstance().logEvent(context, ADJUST_A10, eventValue);
    }

    /**
     * Timer code 2 calls this 60000 ms after a login.
     */
    public static void logGameAstay1mEvent(Context context) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        String ADJUST_A11 = "ADJUST_A11";
        eventValue.put(ADJUST_A11, ADJUST_A11);
        AppsFlyerLib.getInstance().logEvent(context, ADJUST_A11, eventValue);
    }

    public static void logGameAstay2mEvent(Context context) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        String ADJUST_A12 = "ADJUST_A12";
        eventValue.put(ADJUST_A12, ADJUST_A12);
        AppsFlyerLib.getInstance().logEvent(context, ADJUST_A12, eventValue);
    }

    public static void logGameAstay3mEvent(Context context) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        String ADJUST_A13 = "ADJUST_A13";
        eventValue.put(ADJUST_A13, ADJUST_A13);
        AppsFlyerLib.getInstance().logEvent(context, ADJUST_A13, eventValue);
    }

    /**
     * Timer code 5 calls this 5 * 60 * 1000 = 300000 ms after a login.
     */
    public static void logGameAstay5mEvent(Context context) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        String ADJUST_A14 = "ADJUST_A14";
        eventValue.put(ADJUST_A14, ADJUST_A14);
        AppsFlyerLib.getInstance().logEvent(context, ADJUST_A14, eventValue);
    }

    public static void logGameAstay10mEvent(Context context) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        String ADJUST_A15 = "ADJUST_A15";
        eventValue.put(ADJUST_A15, ADJUST_A15);
        AppsFlyerLib.getInstance().logEvent(context, ADJUST_A15, eventValue);
    }

    public static void logGameAstay15mEvent(Context context) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        String ADJUST_A16 = "ADJUST_A16";
        eventValue.put(ADJUST_A16, ADJUST_A16);
        AppsFlyerLib.getInstance().logEvent(context, ADJUST_A16, eventValue);
    }

    public static void logGameAstay20mEvent(Context context) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        String ADJUST_A17 = "ADJUST_A17";
        eventValue.put(ADJUST_A17, ADJUST_A17);
        AppsFlyerLib.getInstance().logEvent(context, ADJUST_A17, eventValue);
    }

    /**
     * Timer code 9 calls this 1800000 ms after a login.
     */
    public static void logGameAstay30mEvent(Context context) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        String ADJUST_A18 = "ADJUST_A18";
        eventValue.put(ADJUST_A18, ADJUST_A18);
        AppsFlyerLib.getInstance().logEvent(context, ADJUST_A18, eventValue);
    }

    /**
     * Last milestone, from timer code 10 at 3600000 ms; right after it, EventsUtil shuts its timer
     * down.
     */
    public static void logGameAstay60mEvent(Context context) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        String ADJUST_A19 = "ADJUST_A19";
        eventValue.put(ADJUST_A19, ADJUST_A19);
        AppsFlyerLib.getInstance().logEvent(context, ADJUST_A19, eventValue);
    }
}
