/*
 * Starts a debug game, sends the home-key dialog-close broadcast and two phone-state broadcasts,
 * then reads what the activity logged under its tag. heard keeps only lines that begin with
 * onHomeKey or onPhoneCalling, so other logging on that tag does not matter. logsOff resets the
 * static debug-log switch, the information-service flag and the host log, so the next test starts
 * without them.
 */
package com.DorvaZo.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** The home key and an incoming call, as the system broadcasts them, reach the game activity (its log, DEBUG=true). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DorvaZoHomeAndPhoneWatcherTest {

	@After
	public void logsOff() {
		DorvaZoLog.showAllLogs = false;
		DorvaZoBaseGameActivity.mStartedInfomationService = false;
		RunningGame.forgetHostLog();
	}

	private static List<String> heard() {
		return ShadowLog.getLogsForTag("mobi2sns-gameactivity").stream().map(l -> l.msg)
				.filter(m -> m.startsWith("onHomeKey") || m.startsWith("onPhoneCalling")).collect(Collectors.toList());
	}

	/** The phone service changes the call state and broadcasts it. */
	private static void callState(TelephonyManager phone, int state, String extra) {
		// The shadow's call state is set before the broadcast, so a receiver that asks
		// TelephonyManager sees the same state as the extra. idle then lets the main looper
		// deliver the broadcast.
		shadowOf(phone).setCallState(state);
		DorvaZoGlobal.mGameActivity.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, extra));
		RunningGame.idle();
	}

	@Test
	public void homeKeyAndRingingReachTheGame() {
		DorvaZoBaseGameActivity game = RunningGame.start("DEBUG=true");
		TelephonyManager phone = game.getSystemService(TelephonyManager.class);

		game.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		callState(phone, TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
		callState(phone, TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
		// One onPhoneCalling line is expected for off-hook followed by ringing, so off-hook alone
		// must not log one.
		assertEquals(List.of("onHomeKey pause game", "onPhoneCalling pause game"), heard());
	}
}
