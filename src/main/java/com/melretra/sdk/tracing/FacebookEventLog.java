/*
 * Reports the same events to Facebook's App Events SDK, building a new AppEventsLogger from the
 * caller's Context in every method and holding no state between calls. Activation and registration
 * use standard Facebook event names, and purchases go through logPurchase, all with a fixed CNY
 * currency where one is given. Every other method sends an ADJUST_A* custom event whose name is
 * also its only parameter key and value, with a valueToSum of 1. EventsUtil calls these methods
 * together with the AppsFlyer and Firebase ones, and the ADJUST_A* names line up with those
 * AppsFlyer sends.
 */
package com.melretra.sdk.tracing;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookEventLog {
    private static final String LogTag = "DeleSDK_" + FacebookEventLog.class.getName();

    public static void activateApp(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        // A valueToSum of 1 is sent with the activation event; EventsUtil.activateApp sends this
        // on every activation, unlike the one-time ADJUST_A4.
        logger.logEvent("fb_mobile_activate_app", 1);
    }

    public static void logCompletedRegistrationEvent(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        // Every value except fb_num_items is a fixed literal, since the caller passes only a
        // Context; fb_currency is CNY, as in logPurchasedEvent.
        params.putString("fb_registration_method", "registrationMethod");
        params.putInt("fb_num_items", 1);
        params.putString("fb_content_type", "registrationMethod");
        params.putString("fb_content_id", "registrationMethod");
        params.putString("fb_currency", "CNY");
        logger.logEvent("fb_mobile_complete_registration", 1, params);
    }

    public static void logPurchasedEvent(Context context, float revenue, String orderId, String contentData, String contentId) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        // Only revenue and orderId are read: orderId is sent as fb_content_id, the content type is
        // the literal purchase, and contentData and contentId do not reach Facebook.
        Bundle params = new Bundle();
        params.putInt("fb_num_items", 1);
        params.putString("fb_content_type", "purchase");
        params.putString("fb_content_id", orderId);
        params.putString("fb_currency", "CNY");
        // BigDecimal.valueOf takes a double, so the float is widened first: 0.99f becomes
        // 0.9900000095367432, and both this log line and logPurchase receive that amount.
        Log.e("EventUtil", "facebook.price=" + BigDecimal.valueOf(revenue));
        // Currency.getInstance takes an ISO 4217 code and throws IllegalArgumentException on
        // unknown ones; CNY is a valid code.
        logger.logPurchase(BigDecimal.valueOf(revenue), Currency.getInstance("CNY"), params);
    }

    public static void logCompletedLoginrationEvent(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        // EventsUtil sends this on every completed login.
        String ADJUST_A1 = "ADJUST_A1";
        params.putString(ADJUST_A1, ADJUST_A1);
        logger.logEvent(ADJUST_A1, 1, params);
    }

    public static void logCompletedRegistEvent(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        // Sent for each completed registration, with no once-only check.
        String ADJUST_A2 = "ADJUST_A2";
        params.putString(ADJUST_A2, ADJUST_A2);
        logger.logEvent(ADJUST_A2, 1, params);
    }

    public static void logCompletedPayEvent(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        // Sent for every payment; a first payment additionally gets ADJUST_A5.
        String ADJUST_A3 = "ADJUST_A3";
        params.putString(ADJUST_A3, ADJUST_A3);
        logger.logEvent(ADJUST_A3, 1, params);
    }

    public static void logActivationLoginEvent(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        // Reaches Facebook only while the MultiSDKUtils activate flag is false, because EventsUtil
        // checks and sets that flag first.
        String ADJUST_A4 = "ADJUST_A4";
        params.putString(ADJUST_A4, ADJUST_A4);
        logger.logEvent(ADJUST_A4, 1, params);
    }

    public static void logFirstpayEvent(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        // Gated the same way, by the first-pay flag.
        String ADJUST_A5 = "ADJUST_A5";
        params.putString(ADJUST_A5, ADJUST_A5);
        logger.logEvent(ADJUST_A5, 1, params);
    }

    public static void logFacebookBindEvent(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        // Sent on every Facebook account bind.
        String ADJUST_A6 = "ADJUST_A6";
        params.putString(ADJUST_A6, ADJUST_A6);
        logger.logEvent(ADJUST_A6, 1, params);
    }

    public static void logGoogleBindEvent(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        String ADJUST_A7 = "ADJUST_A7";
        params.putString(ADJUST_A7, ADJUST_A7);
        logger.logEvent(ADJUST_A7, 1, params);
    }

    public static void logGameAccountBindEvent(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        String ADJUST_A9 = "ADJUST_A9";
        params.putString(ADJUST_A9, ADJUST_A9);
        logger.logEvent(ADJUST_A9, 1, params);
    }

    public static void logGameAstay30sEvent(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        // Timer code 1 sends this 30000 ms after a login.
        String ADJUST_A10 = "ADJUST_A10";
        params.putString(ADJUST_A10, ADJUST_A10);
        logger.logEvent(ADJUST_A10, 1, params);
    }

    public static void logGameAstay1mEvent(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        String ADJUST_A11 = "ADJUST_A11";
        params.putString(ADJUST_A11, ADJUST_A11);
        logger.logEvent(ADJUST_A11, 1, params);
    }

    public static void logGameAstay2mEvent(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        // Timer code 3 sends this 120000 ms after a login.
        String ADJUST_A12 = "ADJUST_A12";
        params.putString(ADJUST_A12, ADJUST_A12);
        logger.logEvent(ADJUST_A12, 1, params);
    }

    public static void logGameAstay3mEvent(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        String ADJUST_A13 = "ADJUST_A13";
        params.putString(ADJUST_A13, ADJUST_A13);
        logger.logEvent(ADJUST_A13, 1, params);
    }

    public static void logGameAstay5mEvent(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        String ADJUST_A14 = "ADJUST_A14";
        params.putString(ADJUST_A14, ADJUST_A14);
        logger.logEvent(ADJUST_A14, 1, params);
    }

    public static void logGameAstay10mEvent(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        // Timer code 6 sends this 10 * 60 * 1000 = 600000 ms after a login.
        String ADJUST_A15 = "ADJUST_A15";
        params.putString(ADJUST_A15, ADJUST_A15);
        logger.logEvent(ADJUST_A15, 1, params);
    }

    public static void logGameAstay15mEvent(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        String ADJUST_A16 = "ADJUST_A16";
        params.putString(ADJUST_A16, ADJUST_A16);
        logger.logEvent(ADJUST_A16, 1, params);
    }

    public static void logGameAstay20mEvent(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        String ADJUST_A17 = "ADJUST_A17";
        params.putString(ADJUST_A17, ADJUST_A17);
        logger.logEvent(ADJUST_A17, 1, params);
    }

    public static void logGameAstay30mEvent(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        // Timer code 9 sends this 1800000 ms after a login.
        String ADJUST_A18 = "ADJUST_A18";
        params.putString(ADJUST_A18, ADJUST_A18);
        logger.logEvent(ADJUST_A18, 1, params);
    }

    public static void logGameAstay60mEvent(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        // Timer code 10 sends this at 3600000 ms; it is the last milestone before
        // EventsUtil.logDestory.
        String ADJUST_A19 = "ADJUST_A19";
        params.putString(ADJUST_A19, ADJUST_A19);
        logger.logEvent(ADJUST_A19, 1, params);
    }
}
