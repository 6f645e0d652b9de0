/*
 * Checks how EventsUtil sends each app event to the AppsFlyer, Facebook and Firebase classes,
 * whose static EVENTS lists record what was logged and are emptied before each test. Some events
 * go out on every call and others only once, a purchase carries its price and order id to all
 * three, and a login schedules play-time milestones on the main looper, which the test reaches by
 * moving that looper's clock.
 */
package com.melretra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melretra.sdk.tracing.EventsUtil;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The analytics fan-out to Facebook, AppsFlyer and Firebase. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventsUtilTest {
    private Application app;

    @Before
    public void clear() {
        app = RuntimeEnvironment.getApplication();
        AppsFlyerLib.EVENTS.clear();
        AppEventsLogger.EVENTS.clear();
        FirebaseAnalytics.EVENTS.clear();
    }

    /**
     * Event names only, in logged order, for counting with filter or contains.
     */
    private static List<String> appsFlyer() {
        return AppsFlyerLib.EVENTS.stream().map(e -> e.name).collect(Collectors.toList());
    }

    private static List<String> facebook() {
        return AppEventsLogger.EVENTS.stream().map(e -> e.name).collect(Collectors.toList());
    }

    private static List<String> firebase() {
        return FirebaseAnalytics.EVENTS.stream().map(e -> e.name).collect(Collectors.toList());
    }

    @Test
    public void activationAndFirstPayAreSentOncePerInstall() {
        EventsUtil.activateApp(app);
        EventsUtil.activateApp(app);
        // Two activations: fb_mobile_activate_app and sign_up count 2, while ADJUST_A4 goes out
        // only on the first.
        assertEquals(2, facebook().stream().filter("fb_mobile_activate_app"::equals).count());
        assertEquals(1, facebook().stream().filter("ADJUST_A4"::equals).count());
        assertEquals(1, appsFlyer().stream().filter("ADJUST_A4"::equals).count());
        assertEquals(2, firebase().stream().filter("sign_up"::equals).count());

        EventsUtil.logCompletedPayEvent(app);
        EventsUtil.logCompletedPayEvent(app);
        // The first completed pay also logs ADJUST_A5 to AppsFlyer and Facebook; the second adds
        // only another ADJUST_A3.
        assertEquals(2, appsFlyer().stream().filter("ADJUST_A3"::equals).count());
        assertEquals(1, appsFlyer().stream().filter("ADJUST_A5"::equals).count());
        assertEquals(1, facebook().stream().filter("ADJUST_A5"::equals).count());
    }

    @Test
    public void purchaseGoesToAllThreeWithItsPrice() {
        EventsUtil.logPurchasedEvent(app, 4.5f, "cp-7", "gems", "uid-1");
        AppsFlyerLib.Event af = AppsFlyerLib.EVENTS.get(0);
        assertEquals("af_purchase", af.name);
        // The AppsFlyer revenue is kept as a Float, so it equals the boxed 4.5f exactly.
        assertEquals(4.5f, af.values.get("af_revenue"));
        assertEquals("cp-7", af.values.get("af_order_id"));
        AppEventsLogger.Event fb = AppEventsLogger.EVENTS.get(0);
        // Facebook takes the price as the summed value, a double compared with a tolerance.
        assertEquals(4.5, fb.valueToSum, 0.0001);
        assertEquals("cp-7", fb.parameters.getString("fb_content_id"));
        FirebaseAnalytics.LoggedEvent fire = FirebaseAnalytics.EVENTS.get(0);
        assertEquals("purchase", fire.name);
        // Firebase keeps the price as the text 4.5.
        assertEquals("4.5", fire.params.getString("price"));
    }

    @Test
    public void loginStartsThePlayTimeMilestones() {
        EventsUtil.logCompletedLoginrationEvent(app);
        EventsUtil.logCompletedLoginrationEvent(app); // a relogin
        assertTrue(appsFlyer().contains("ADJUST_A1"));
        assertTrue(firebase().contains("login"));
        // No milestone before the looper's clock moves.
        assertTrue(!appsFlyer().contains("ADJUST_A10"));
        // Moving the main looper 30 seconds ahead runs the first delayed milestone; two logins
        // still give a single ADJUST_A10, which goes to Facebook too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, appsFlyer().stream().filter("ADJUST_A10"::equals).count());
        assertTrue(facebook().contains("ADJUST_A10"));
        assertTrue(!appsFlyer().contains("ADJUST_A11"));
        // Another 30 seconds, 60 in all, brings ADJUST_A11.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(appsFlyer().contains("ADJUST_A11"));
        assertTrue(firebase().size() > 3);
    }
}
