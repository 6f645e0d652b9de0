/*
 * Fans each tracking event out to FacebookEventLog, FirebaseAnalyticser and AppsFlyer, so callers
 * report an event once. Not every method reaches all three: registration skips Firebase, and
 * activation uses Facebook's activate call plus a one-time activation event. Two events are gated
 * by flags read and written through MultiSDKUtils. A login starts a static main-looper Handler
 * that posts ten play-time milestones over the next hour. The Handler and the Context it reports
 * with are static and shared by every caller. logDestory tears them down, and after that no
 * further milestones can be scheduled.
 */
package com.melretra.sdk.tracing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melretra.msdk.api.MultiSDKUtils;

public class EventsUtil {
    private static final String TAG = "EventsUtil";

    /**
     * Facebook's activation event goes out on every call, and AppsFlyer.activateApp is not called.
     * The ADJUST_A4 event goes out only while the stored activate flag is still false.
     */
    public static void activateApp(Context context) {
        FacebookEventLog.activateApp(context);
        logActivationLoginEvent(context);
    }

    /**
     * Only Facebook and AppsFlyer receive this event; FirebaseAnalyticser is not called here.
     */
    public static void logCompletedRegistrationEvent(Context context) {
        FacebookEventLog.logCompletedRegistrationEvent(context);
        AppsFlyer.logCompletedRegistrationEvent(context);
    }

    /**
     * All three SDKs get the same five arguments but use them differently. Facebook sends orderId
     * as its content id, while AppsFlyer sends contentId and orderId separately.
     */
    public static void logPurchasedEvent(Context context, float revenue, String orderId, String contentData, String contentId) {
        FacebookEventLog.logPurchasedEvent(context, revenue, orderId, contentData, contentId);
        AppsFlyer.logPurchasedEvent(context, revenue, orderId, contentData, contentId);
        FirebaseAnalyticser.initPurchase(context, revenue, orderId, contentData, contentId);
    }

    /**
     * Besides the login events, this starts the play-time milestone timers. While a set of ten
     * messages is still pending, a later login queues none.
     */
    public static void logCompletedLoginrationEvent(Context context) {
        FacebookEventLog.logCompletedLoginrationEvent(context);
        FirebaseAnalyticser.logCompletedLoginrationEvent(context);
        FirebaseAnalyticser.initLogin(context);
        AppsFlyer.logCompletedLoginrationEvent(context);

        // Called after the login events are sent, so milestone delays count from this call.
        createTimeHandler(context);
    }

    /**
     * Context from the most recent login; every milestone the Handler fires uses it until
     * logDestory clears it.
     */
    private static Context loginContext;

    // Schedules the play-time milestone events after login
    private static void createTimeHandler(Context context) {
        // Assigned before the scheduling check, so milestones still pending from an earlier login
        // fire with this newer Context.
        loginContext = context;

        // Delays in milliseconds, from 30 * 1000 = 30000 up to 60 * 60 * 1000 = 3600000. The
        // largest still fits in an int. After logDestory has nulled the handler, or while the
        // 60-minute message is pending, nothing is scheduled.
        if (timeHandler != null && !timeHandler.hasMessages(10)) {
            // Codes 1 to 10 match the switch cases in timeHandler. For example, code 3 waits 2 *
            // 60 * 1000 = 120000 ms and then fires the 2-minute event.
            timeHandler.sendEmptyMessageDelayed(1, 30 * 1000);
            timeHandler.sendEmptyMessageDelayed(2, 60 * 1000);
            timeHandler.sendEmptyMessageDelayed(3, 2 * 60 * 1000);
            timeHandler.sendEmptyMessageDelayed(4, 3 * 60 * 1000);
            timeHandler.sendEmptyMessageDelayed(5, 5 * 60 * 1000);
            timeHandler.sendEmptyMessageDelayed(6, 10 * 60 * 1000);
            timeHandler.sendEmptyMessageDelayed(7, 15 * 60 * 1000);
            timeHandler.sendEmptyMessageDelayed(8, 20 * 60 * 1000);
            timeHandler.sendEmptyMessageDelayed(9, 30 * 60 * 1000);
            timeHandler.sendEmptyMessageDelayed(10, 60 * 60 * 1000);
        }
    }

    /**
     * Bound to the main Looper, so handleMessage runs on the main thread whatever thread the login
     * came from. As a static initializer, it is built once when the class loads and never rebuilt
     * after logDestory nulls it.
     */
    private static Handler timeHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes outside 1 to 10 match no case and are dropped.
            switch (msg.what) {
                case 1:
                    logGameAstay30sEvent(loginContext);
                    break;
                case 2:
                    logGameAstay1mEvent(loginContext);
                    break;
                case 3:
                    logGameAstay2mEvent(loginContext);
                    break;
                case 4:
                    logGameAstay3mEvent(loginContext);
                    break;
                case 5:
                    logGameAstay5mEvent(loginContext);
                    break;
                case 6:
                    logGameAstay10mEvent(loginContext);
                    break;
                case 7:
                    logGameAstay15mEvent(loginContext);
                    break;
                case 8:
                    logGameAstay20mEvent(loginContext);
                    break;
                case 9:
                    logGameAstay30mEvent(loginContext);
                    break;
                case 10:
                    logGameAstay60mEvent(loginContext);
                    // Codes 1 to 9 of the same batch are due earlier and have already run. This
                    // call therefore mostly nulls the handler and loginContext, ending milestone
                    // tracking for the rest of the process.
                    logDestory();
                    break;
            }
        }
    };

    /**
     * No once-only check: every call sends ADJUST_A2 to all three SDKs.
     */
    public static void logCompletedRegistEvent(Context context) {
        FacebookEventLog.logCompletedRegistEvent(context);
        FirebaseAnalyticser.logCompletedRegistEvent(context);
        AppsFlyer.logCompletedRegistEvent(context);
    }

    /**
     * Every payment sends ADJUST_A3. The trailing logFirstpayEvent adds ADJUST_A5 only for the
     * first one, so a first payment yields both events in that order.
     */
    public static void logCompletedPayEvent(Context context) {
        FacebookEventLog.logCompletedPayEvent(context);
        FirebaseAnalyticser.logCompletedPayEvent(context);
        AppsFlyer.logCompletedPayEvent(context);
        logFirstpayEvent(context);
    }

    public static void logActivationLoginEvent(Context context) {
        // Runs on every call, outside the one-time check.
        FirebaseAnalyticser.initSingUp(context);
        if (!MultiSDKUtils.getActivate(context)) {
            // The flag is written before the three events go out, so if one of them throws,
            // activation is still marked done and is not sent again.
            MultiSDKUtils.setActivate(context, true);
            FacebookEventLog.logActivationLoginEvent(context);
            FirebaseAnalyticser.logActivationLoginEvent(context);
            AppsFlyer.logActivationLoginEvent(context);
        }
    }

    /**
     * Public, so a direct call before any payment takes the first-pay flag, and a later
     * logCompletedPayEvent then sends only ADJUST_A3.
     */
    public static void logFirstpayEvent(Context context) {
        if (!MultiSDKUtils.getFirstPay(context)) {
            MultiSDKUtils.setFirstPay(context, true);
            FacebookEventLog.logFirstpayEvent(context);
            FirebaseAnalyticser.logFirstpayEvent(context);
            AppsFlyer.logFirstpayEvent(context);
        }
    }

    /**
     * Bind events are forwarded on every call, with no flag check.
     */
    public static void logFacebookBindEvent(Context context) {
        FacebookEventLog.logFacebookBindEvent(context);
        FirebaseAnalyticser.logFacebookBindEvent(context);
        AppsFlyer.logFacebookBindEvent(context);
    }

    public static void logGoogleBindEvent(Context context) {
        FacebookEventLog.logGoogleBindEvent(context);
        FirebaseAnalyticser.logGoogleBindEvent(context);
        AppsFlyer.logGoogleBindEvent(context);
    }

    public static void logGameAccountBindEvent(Context context) {
        FacebookEventLog.logGameAccountBindEvent(context);
        FirebaseAnalyticser.logGameAccountBindEvent(context);
        AppsFlyer.logGameAccountBindEvent(context);
    }

    /**
     * Public as well as used by timer code 1, so a direct call sends the 30-second event without
     * waiting for any timer.
     */
    public static void logGameAstay30sEvent(Context context) {
        FacebookEventLog.logGameAstay30sEvent(context);
        FirebaseAnalyticser.logGameAstay30sEvent(context);
        AppsFlyer.logGameAstay30sEvent(context);

    }

    public static void logGameAstay1mEvent(Context context) {
        FacebookEventLog.logGameAstay1mEvent(context);
        FirebaseAnalyticser.logGameAstay1mEvent(context);
        AppsFlyer.logGameAstay1mEvent(context);
    }

    public static void logGameAstay2mEvent(Context context) {
        FacebookEventLog.logGameAstay2mEvent(context);
        FirebaseAnalyticser.logGameAstay2mEvent(context);
        AppsFlyer.logGameAstay2mEvent(context);
    }

    public static void logGameAstay3mEvent(Context context) {
        FacebookEventLog.logGameAstay3mEvent(context);
        FirebaseAnalyticser.logGameAstay3mEvent(context);
        AppsFlyer.logGameAstay3mEvent(context);
    }

    public static void logGameAstay5mEvent(Context context) {
        FacebookEventLog.logGameAstay5mEvent(context);
        FirebaseAnalyticser.logGameAstay5mEvent(context);
        AppsFlyer.logGameAstay5mEvent(context);
    }

    public static void logGameAstay10mEvent(Context context) {
        FacebookEventLog.logGameAstay10mEvent(context);
        FirebaseAnalyticser.logGameAstay10mEvent(context);
        AppsFlyer.logGameAstay10mEvent(context);
    }

    public static void logGameAstay15mEvent(Context context) {
        FacebookEventLog.logGameAstay15mEvent(context);
        FirebaseAnalyticser.logGameAstay15mEvent(context);
        AppsFlyer.logGameAstay15mEvent(context);
    }

    public static void logGameAstay20mEvent(Context context) {
        FacebookEventLog.logGameAstay20mEvent(context);
        FirebaseAnalyticser.logGameAstay20mEvent(context);
        AppsFlyer.logGameAstay20mEvent(context);
    }

    public static void logGameAstay30mEvent(Context context) {
        FacebookEventLog.logGameAstay30mEvent(context);
        FirebaseAnalyticser.logGameAstay30mEvent(context);
        AppsFlyer.logGameAstay30mEvent(context);
    }

    /**
     * Reached from timer code 10, just before logDestory tears down the handler.
     */
    public static void logGameAstay60mEvent(Context context) {
        FacebookEventLog.logGameAstay60mEvent(context);
        FirebaseAnalyticser.logGameAstay60mEvent(context);
        AppsFlyer.logGameAstay60mEvent(context);
    }

    /**
     * removeCallbacksAndMessages with a null token removes every pending milestone. Because the
     * handler is never rebuilt, calling this at any point stops all future milestones. The null
     * check makes a repeat call skip the handler, while loginContext is cleared each time.
     */
    public static void logDestory() {
        if (timeHandler != null) {
            timeHandler.removeCallbacksAndMessages(null);
            timeHandler = null;
        }
        loginContext = null;
    }
}
