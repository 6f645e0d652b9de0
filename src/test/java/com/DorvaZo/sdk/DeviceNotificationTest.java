/*
 * Checks local notifications set through Device.addLocalNotification and DorvaZoTools.Notification
 * against Robolectric's alarm and notification shadows. Each alarm is found by the text extra in
 * its saved intent and fired by sending its PendingIntent. The notification is then looked up by
 * the flag as tag and the flag's hashCode as id. The tests cover delay and alarm type, the repeat
 * interval picked by the third argument, Device's JSON list of pending records, removal, and the
 * adaptive launcher icon in MirageNotificationReceiver.
 */
package com.DorvaZo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.DorvaZo.sdk.reciver.MirageNotificationReceiver;

import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Local notifications the engine sets through Device and DorvaZoTools, fired by the alarm service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceNotificationTest {

	private DorvaZoBaseGameActivity game;
	private Device device;
	private AlarmManager alarms;

	@Before
	public void runGame() {
		game = RunningGame.start();
		device = Device.getInstance(game);
		// Starts every test with no stored records or alarms, so list positions and lengths below
		// count from zero.
		device.removeAllLocalNotification();
		alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
	}

	/** The alarm service fires an alarm: its PendingIntent's broadcast reaches the receiver. */
	private void fire(ScheduledAlarm alarm) throws Exception {
		// Sending the PendingIntent is what the alarm service does at trigger time; idle then runs
		// the delivered broadcast.
		alarm.operation.send();
		RunningGame.idle();
	}

	private ScheduledAlarm alarmFor(String text) {
		// Returns the first scheduled alarm whose saved intent carries this text, or null once it
		// is cancelled or was never set.
		for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			if (text.equals(i.getStringExtra("text"))) {
				return a;
			}
		}
		return null;
	}

	private Notification posted(String tag) {
		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		// The flag is used as tag and its hashCode as id, so both must match to find the
		// notification.
		return shadowOf(nm).getNotification(tag, tag.hashCode());
	}

	@Test
	public void aOneShotNotificationIsPostedWhenDueAndThenForgotten() throws Exception {
		// Taken before scheduling, so triggerAtTime minus it is the delay; the 2000 ms tolerance
		// covers the time the test itself takes.
		long before = System.currentTimeMillis();
		// The delay is in seconds, so 60 gives 60000 ms; repeat code 0 makes a one-shot alarm.
		device.addLocalNotification("daily_gift", 60, 0, "Your gift is ready");
		ScheduledAlarm alarm = alarmFor("Your gift is ready");
		assertNotNull(alarm);
		// RTC_WAKEUP means the trigger is wall-clock time and the alarm wakes the device.
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		long delay = alarm.triggerAtTime - before;
		assertEquals(60000, delay, 2000);
		assertEquals("daily_gift", new JSONArray(device.get_localNotificationListJSON()).getJSONObject(0).getString(Device.KEY_JSON_FLAG_KEY));

		fire(alarm);
		Notification n = posted("daily_gift");
		// The title is the app's label; only the text comes from the call.
		assertEquals(game.getApplicationInfo().loadLabel(game.getPackageManager()).toString(), n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your gift is ready", n.extras.getString(Notification.EXTRA_TEXT));
		// A one-shot notification drops its own record after it fires.
		assertEquals("[]", device.get_localNotificationListJSON());
		// the next one takes the freed slot with its own text
		device.addLocalNotification("daily_gift", 60, 0, "Gift 2");
		assertNotNull(alarmFor("Gift 2"));
	}

	@Test
	public void repeatsAndRemovalsKeepEachFlagsOwnRecordAndAlarm() throws Exception {
		// The third argument picks the repeat interval, as the asserts below show: 64 gives one
		// minute, 32 one hour and 16 one day.
		device.addLocalNotification("a", 10, 64, "text a");
		device.addLocalNotification("b", 20, 16, "text b");
		assertEquals(60000, alarmFor("text a").interval);
		assertEquals(AlarmManager.INTERVAL_DAY, alarmFor("text b").interval);
		// Removing by flag cancels that flag's alarm and record only; b's stay.
		device.removeLocalNotification("a");
		assertNull("a's alarm is cancelled", alarmFor("text a"));
		device.addLocalNotification("c", 30, 32, "text c");

		// Remaining records keep insertion order: b first, then c, which was added after a was
		// removed.
		JSONArray list = new JSONArray(device.get_localNotificationListJSON());
		assertEquals(2, list.length());
		assertEquals("text b", list.getJSONObject(0).getString(Device.KEY_JSON_TEXT_KEY));
		assertEquals("text c", list.getJSONObject(1).getString(Device.KEY_JSON_TEXT_KEY));
		assertNotNull("b still has its alarm", alarmFor("text b"));
		assertEquals(3600000, alarmFor("text c").interval);

		// a repeating notification stays listed after it fires
		fire(alarmFor("text b"));
		// Posted under tag "b", with the text of b's own record.
		assertEquals("text b", posted("b").extras.getString(Notification.EXTRA_TEXT));
		assertEquals(2, new JSONArray(device.get_localNotificationListJSON()).length());

		// Clears every record and cancels every alarm in one call.
		device.removeAllLocalNotification();
		assertEquals("[]", device.get_localNotificationListJSON());
		assertNull(alarmFor("text c"));
	}

	@Test
	public void toolsNotificationFiresOnceAfterItsDelay() throws Exception {
		long before = System.currentTimeMillis();
		// This path takes only a delay in seconds and a text; 5 gives about 5000 ms and fires
		// once.
		game.mTool.Notification(5, "Energy is full");
		ScheduledAlarm alarm = alarmFor("Energy is full");
		assertEquals(5000, alarm.triggerAtTime - before, 2000);
		fire(alarm);
		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		// This path has no known tag, so the notification is found by its text among all posted
		// ones.
		Notification n = shadowOf(nm).getAllNotifications().stream()
				.filter(x -> "Energy is full".equals(x.extras.getString(Notification.EXTRA_TEXT))).findFirst().get();
		assertEquals(game.getApplicationInfo().loadLabel(game.getPackageManager()).toString(), n.extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void anAdaptiveLauncherIconFillsTheOldLayout() {
		// Registers an AdaptiveIconDrawable as the app's icon, so setLatestEventInfo has to draw
		// that icon type into its layout.
		BitmapDrawable layer = new BitmapDrawable(game.getResources(), Bitmap.createBitmap(108, 108, Bitmap.Config.ARGB_8888));
		shadowOf(game.getPackageManager()).addDrawableResolution(game.getPackageName(), game.getApplicationInfo().icon,
				new AdaptiveIconDrawable(layer, layer));
		Notification.Builder builder = new Notification.Builder(game);
		new MirageNotificationReceiver().setLatestEventInfo(game, builder, "Seldebex", "Your gift is ready", null, 1);
		// A non-null contentView shows the custom layout was built from the adaptive icon.
		assertNotNull(builder.build().contentView);
	}
}
