// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger (the SDK can't be had
// here). Each event is logged and kept in EVENTS, where the caller can read it back.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    private static final String TAG = "FacebookEventsStandIn";

    /** One logged event: name, value to sum, parameters. */
    public static class Event {
        public final String name;
        public final double valueToSum;
        public final Bundle parameters;

        Event(String name, double valueToSum, Bundle parameters) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.parameters = parameters;
        }
    }

    public static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, double valueToSum) {
        logEvent(eventName, valueToSum, new Bundle());
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        // Unlike the SDK, which batches events and uploads them to Facebook, nothing leaves the
        // device here.
        Log.i(TAG, "logEvent " + eventName + " " + valueToSum + " " + parameters);
        EVENTS.add(new Event(eventName, valueToSum, parameters));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        // The SDK puts an empty Bundle in place of null parameters; this stub has no such check.
        Bundle params = new Bundle(parameters);
        params.putString("fb_currency", currency.getCurrencyCode());
        logEvent("fb_mobile_purchase", purchaseAmount.doubleValue(), params);
    }
}
