/*
 * Base for the SDK tests: before each test it starts an AccountServer for APP_KEY and empties the
 * static event lists of the AppsFlyer, Facebook and Firebase classes, and after each test it stops
 * the server and clears WebApiUrl.apiHost. Server answers reach listeners through the main looper,
 * so tests wait with waitFor, which polls a condition while idling that looper. Answer records a
 * listener's success or failure, initSdk runs init and fails unless it succeeded, and nextStarted
 * and toast read what the SDK showed.
 */
package com.melretra.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melretra.sdk.core.DeleSDKListener;
import com.melretra.sdk.core.DeleSDKModel;
import com.melretra.sdk.core.WebApiUrl;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.accountserver.AccountServer;

/** Starts the account-server stand-in for each test and points the SDK's setting at it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public abstract class AccountSdkTestBase {
    /**
     * The key the server is started for; DeleSDKModelTest shows that a server started for another
     * key refuses init signed with this one.
     */
    protected static final String APP_KEY = "k-test-7f3a";
    /**
     * Class name handed to the account screens as mainActivity; switching accounts restarts this
     * class.
     */
    protected static final String MAIN = "dmh.ourgame.android.m7659.MainActivity";

    protected AccountServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AccountServer.startForApp(APP_KEY);
        // The event lists are static, so they are cleared here to keep one test's events out of
        // the next one's assertions.
        AppsFlyerLib.EVENTS.clear();
        AppEventsLogger.EVENTS.clear();
        FirebaseAnalytics.EVENTS.clear();
    }

    @After
    public void stopServer() {
        server.stop();
        // apiHost is static; clearing it keeps a later test from reaching this stopped server.
        WebApiUrl.apiHost = null;
    }

    /** Runs the main looper until cond holds (answers come from OkHttp's threads); 10 s at most. */
    public static void waitFor(String what, BooleanSupplier cond) {
        // Deadline in wall-clock time; the condition is checked first, so one that already holds
        // returns without waiting.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Runs the main-looper tasks posted so far, which is where answers reach listeners;
            // the short sleep then gives the network threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than a silently shortened wait.
                throw new AssertionError(e);
            }
        }
        // A final idle lets tasks posted just before the condition held run before the caller goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next app screen started (sign-in screens of the stand-ins are skipped). */
    protected Intent nextStarted() {
        // One-element array so the lambda can hand the intent out; each poll consumes the next
        // started intent, and one with no component is passed over while the wait goes on.
        final Intent[] next = new Intent[1];
        waitFor("an activity start", () -> {
            next[0] = shadowOf(app).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null;
        });
        return next[0];
    }

    /** The text of the latest toast, once the toasts posted to the main looper are shown. */
    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    protected boolean appsFlyerGot(String event) {
        // Reads the list under its own lock so the stream sees it in a steady state.
        synchronized (AppsFlyerLib.EVENTS) {
            return AppsFlyerLib.EVENTS.stream().anyMatch(e -> e.name.equals(event));
        }
    }

    /** A listener that keeps the answer it gets. */
    public static class Answer implements DeleSDKListener {
        /**
         * Volatile because the SDK may call the listener from another thread while waitFor polls
         * done on the test thread.
         */
        public volatile Bundle ok;
        public volatile String failure;

        @Override
        public void onSuccess(Bundle b) {
            ok = b;
        }

        @Override
        public void onFailture(int code, String msg) {
            // Code and message joined as code:msg, the form the tests compare, for example 0:sign
            // error.
            failure = code + ":" + msg;
        }

        /**
         * True once either callback ran; tests poll it with waitFor.
         */
        public boolean done() {
            return ok != null || failure != null;
        }
    }

    /** Inits the SDK as the channel does; a guest account is made on a first start. */
    protected DeleSDKModel initSdk() {
        // DeleSDKModel is created through an empty anonymous subclass.
        DeleSDKModel model = new DeleSDKModel() {
        };
        Answer answer = new Answer();
        model.init(app, APP_KEY, answer);
        waitFor("init", answer::done);
        // A failure carries its code and message into the test failure text.
        if (answer.ok == null) {
            fail("init failed: " + answer.failure);
        }
        return model;
    }
}
