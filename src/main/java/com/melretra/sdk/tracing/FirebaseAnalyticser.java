/*
 * Sends analytics events to Firebase Analytics through static helpers that keep no state, so they
 * can be called in any order from anywhere that has a Context. Each call looks up the
 * FirebaseAnalytics instance for that Context, fills a new Bundle and passes it to logEvent once.
 * The sign-up, login and purchase helpers use Firebase's predefined event and parameter names with
 * fixed item values. The rest log custom events named ADJUST_A followed by a number, whose only
 * parameter repeats the event name as both key and value.
 */
package com.melretra.sdk.tracing;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticser {
    private final static String LogTag="DeleSDK_"+AppsFlyer.class.getName();


    /**
     * Reports a sign-up with a fixed item id, name and content type, so every call sends the same
     * parameters; only the event constant sets it apart from initLogin.
     */
    public static void initSingUp(Context context){
        FirebaseAnalytics firebase= FirebaseAnalytics.getInstance(context);
        Bundle params=new Bundle();
        // The + here joins text, so "init"+1 yields the string "init1", not a number.
        params.putString(FirebaseAnalytics.Param.ITEM_ID,"init"+1);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME,"init"+1);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE,"startup");
        firebase.logEvent(FirebaseAnalytics.Event.SIGN_UP,params);
    }

    /**
     * Same fixed parameters as initSingUp, sent under the login event instead.
     */
    public static void initLogin(Context context){
        FirebaseAnalytics firebase=FirebaseAnalytics.getInstance(context);
        Bundle params=new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID,"init"+1);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME,"init"+1);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE,"startup");
        firebase.logEvent(FirebaseAnalytics.Event.LOGIN,params);
    }

    /**
     * Sends a purchase event that carries the startup item values plus the price and a currency
     * code.
     */
    public static void initPurchase(Context context,float price,String orderId,String contentData,String contentId){
        FirebaseAnalytics firebase=FirebaseAnalytics.getInstance(context);
        Bundle params=new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID,"init"+1);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME,"init"+1);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE,"startup");
        // The price is stored as text through String.valueOf, so 12.5f becomes "12.5" and 6f
        // becomes "6.0".
        params.putString(FirebaseAnalytics.Param.PRICE, String.valueOf(price));
        // The currency code is CNY on every call.
        params.putString(FirebaseAnalytics.Param.CURRENCY, "CNY");
        // Writes the price to logcat at error level, under the tag EventUtil, on each purchase
        // call.
        Log.e("EventUtil", "firebase.price="+String.valueOf(price));
        firebase.logEvent(FirebaseAnalytics.Event.PURCHASE,params);
    }

    /**
     * The custom events below all follow one pattern: the Bundle holds a single entry whose key
     * and value are the event name, and the same name is logged as the event. Changing the string
     * therefore renames both the event and its parameter.
     */
    public static void logCompletedLoginrationEvent(Context context){
        FirebaseAnalytics firebase=FirebaseAnalytics.getInstance(context);
        Bundle params=new Bundle();
        String eventkey="ADJUST_A1";
        params.putString(eventkey,eventkey);
        firebase.logEvent(eventkey,params);

    }

    public static void logCompletedRegistEvent(Context context){
        FirebaseAnalytics firebase=FirebaseAnalytics.getInstance(context);
        Bundle params=new Bundle();
        String eventkey="ADJUST_A2";
        params.putString(eventkey,eventkey);
        firebase.logEvent(eventkey,params);
    }

    public static void logCompletedPayEvent(Context context){
        FirebaseAnalytics firebase=FirebaseAnalytics.getInstance(context);
        Bundle params=new Bundle();
        String eventkey="ADJUST_A3";
        params.putString(eventkey,eventkey);
        firebase.logEvent(eventkey,params);
    }

    public static void logActivationLoginEvent(Context context){
        FirebaseAnalytics firebase=FirebaseAnalytics.getInstance(context);
        Bundle params=new Bundle();
        String eventkey="ADJUST_A4";
        params.putString(eventkey,eventkey);
        firebase.logEvent(eventkey,params);
    }

    public static void logFirstpayEvent(Context context){
        FirebaseAnalytics firebase=FirebaseAnalytics.getInstance(context);
        Bundle params=new Bundle();
        String eventkey="ADJUST_A5";
        params.putString(eventkey,eventkey);
        firebase.logEvent(eventkey,params);
    }

    /**
     * Fires ADJUST_A6 with the same self-named parameter; nothing here checks whether a binding
     * took place.
     */
    public static void logFacebookBindEvent(Context context){
        FirebaseAnalytics firebase=FirebaseAnalytics.getInstance(context);
        Bundle params=new Bundle();
        String eventkey="ADJUST_A6";
        params.putString(eventkey,eventkey);
        firebase.logEvent(eventkey,params);
    }

    public static void logGoogleBindEvent(Context context){
        FirebaseAnalytics firebase=FirebaseAnalytics.getInstance(context);
        Bundle params=new Bundle();
        String eventkey="ADJUST_A7";
        params.putString(eventkey,eventkey);
        firebase.logEvent(eventkey,params);
    }

    public static void logGameAccountBindEvent(Context context){
        FirebaseAnalytics firebase=FirebaseAnalytics.getInstance(context);
        Bundle params=new Bundle();
        String eventkey="ADJUST_A9";
        params.putString(eventkey,eventkey);
        firebase.logEvent(eventkey,params);
    }

    /**
     * From here down, the stay methods map durations to consecutive keys: 30s to ADJUST_A10, 1m to
     * A11, 2m to A12, and so on up to 60m at A19. None of them measures time, so the caller
     * decides when each one fires.
     */
    public static void logGameAstay30sEvent(Context context){
        FirebaseAnalytics firebase=FirebaseAnalytics.getInstance(context);
        Bundle params=new Bundle();
        String eventkey="ADJUST_A10";
        params.putString(eventkey,eventkey);
        firebase.logEvent(eventkey,params);
    }

    public static void logGameAstay1mEvent(Context context){
        FirebaseAnalytics firebase=FirebaseAnalytics.getInstance(context);
        Bundle params=new Bundle();
        String eventkey="ADJUST_A11";
        params.putString(eventkey,eventkey);
        firebase.logEvent(eventkey,params);
    }

    public static void logGameAstay2mEvent(Context context){
        FirebaseAnalytics firebase=FirebaseAnalytics.getInstance(context);
        Bundle params=new Bundle();
        String eventkey="ADJUST_A12";
        params.putString(eventkey,eventkey);
        firebase.logEvent(eventkey,params);
    }

    public static void logGameAstay3mEvent(Context context){
        FirebaseAnalytics firebase=FirebaseAnalytics.getInstance(context);
        Bundle params=new Bundle();
        String eventkey="ADJUST_A13";
        params.putString(eventkey,eventkey);
        firebase.logEvent(eventkey,params);
    }

    public static void logGameAstay5mEvent(Context context){
        FirebaseAnalytics firebase=FirebaseAnalytics.getInstance(context);
        Bundle params=new Bundle();
        String eventkey="ADJUST_A14";
        params.putString(eventkey,eventkey);
        firebase.logEvent(eventkey,params);
    }

    public static void logGameAstay10mEvent(Context context){
        FirebaseAnalytics firebase=FirebaseAnalytics.getInstance(context);
        Bundle params=new Bundle();
        String eventkey="ADJUST_A15";
        params.putString(eventkey,eventkey);
        firebase.logEvent(eventkey,params);
    }

    public static void logGameAstay15mEvent(Context context){
        FirebaseAnalytics firebase=FirebaseAnalytics.getInstance(context);
        Bundle params=new Bundle();
        String eventkey="ADJUST_A16";
        params.putString(eventkey,eventkey);
        firebase.logEvent(eventkey,params);
    }

    public static void logGameAstay20mEvent(Context context){
        FirebaseAnalytics firebase=FirebaseAnalytics.getInstance(context);
        Bundle params=new Bundle();
        String eventkey="ADJUST_A17";
        params.putString(eventkey,eventkey);
        firebase.logEvent(eventkey,params);
    }

    public static void logGameAstay30mEvent(Context context){
        FirebaseAnalytics firebase=FirebaseAnalytics.getInstance(context);
        Bundle params=new Bundle();
        String eventkey="ADJUST_A18";
        params.putString(eventkey,eventkey);
        firebase.logEvent(eventkey,params);
    }

    /**
     * Last of the stay series, logged as ADJUST_A19 with no extra parameters, like the others.
     */
    public static void logGameAstay60mEvent(Context context){
        FirebaseAnalytics firebase=FirebaseAnalytics.getInstance(context);
        Bundle params=new Bundle();
        String eventkey="ADJUST_A19";
        params.putString(eventkey,eventkey);
        firebase.logEvent(eventkey,params);
    }

}
