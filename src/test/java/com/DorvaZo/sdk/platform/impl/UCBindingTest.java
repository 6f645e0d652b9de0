/*
 * Runs the UC binding inside ChannelBuild, as NdBindingTest does for the Nd binding. Setup clears
 * the UCGameSDK singleton's state, starts the activity with binding "uc", and waits for the game
 * view. Asynchronous answers are awaited as nativeMessage lines, getters are read as return
 * values, and SDK actions are matched in the UCGameSDK log tag. Unlike the Nd binding, this one
 * reports only a session id, answers a second login, and asks its own exit question on back.
 */
package com.DorvaZo.sdk.platform.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.uc.gamesdk.UCGameSDK;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.EvveTor.sdk.baseactivity.GameHost;
import com.seldebex.gp.EngineLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The UC binding handed to the game activity in place of NULL: each job from the engine's call to its result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-hdpi")
public class UCBindingTest {

	private ChannelBuild game;
	private DorvaZoSDKCenter center;
	private UCGameSDK uc = UCGameSDK.defaultSDK();

	@Before
	public void startTheUcBuild() throws Exception {
		// The singleton survives from test to test, so setup ends its session and clears the
		// account first.
		uc.exitSDK();
		uc.setLoginAccount(null);
		game = Robolectric.buildActivity(ChannelBuild.class, new Intent().putExtra("binding", "uc")).setup().get();
		assertTrue("game view shows once initSDK completed", GameHost.runUntilGameShows(game));
		center = game.center();
	}

	private String call(String method, String... params) throws Exception {
		for (String p : params) {
			center.setStringParam(p);
		}
		center.endAddParams();
		String r = (String) DorvaZoSDKCenter.class.getMethod(method).invoke(center);
		// Waits up to a second so that posted work and its answers run before the next call.
		GameHost.idle(1000);
		return r;
	}

	private String pay(String cb, String orderId) throws Exception {
		// callback, interface type 1 (the old layout), order, wares, custom, price, count
		return call("OtherPlatformPay", cb, "1", orderId, "gems", "role7", "6", "3");
	}

	@Test
	public void initShowsTheFloatButton() {
		ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
		boolean shown = false;
		for (int i = 0; i < decor.getChildCount(); i++) {
			View v = decor.getChildAt(i);
			// Scans every decor child; any visible TextView reading UC counts as the float button.
			shown |= v instanceof TextView && "UC".contentEquals(((TextView) v).getText()) && v.getVisibility() == View.VISIBLE;
		}
		assertTrue(shown);
	}

	@Test
	public void loginAnswersTheEngineAndTheSessionIsReadBack() throws Exception {
		uc.setLoginAccount("uc-sid-7");
		EngineLog engine = EngineLog.mark();
		call("OtherPlatformLogin", "11");
		GameHost.await(engine, "engine: DorvaZoGlobal.nativeMessage(11, 9000, \"null\")");
		assertEquals("uc-sid-7", call("OtherPlatformSessionID", "12"));
		// The UID and user name come back empty: this binding reports only the session.
		assertEquals("", call("OtherPlatformGetUID", "13"));
		assertEquals("", call("OtherPlatformGetUserName", "14"));
		engine.assertHas("engine: DorvaZoSDKCenter.setStringResult(\"uc-sid-7\")");
	}

	@Test
	public void loginCancelledOrRepeatedAnswersTheEngine() throws Exception {
		EngineLog engine = EngineLog.mark();
		// With no account, login answers 9001.
		call("OtherPlatformLogin", "21");
		GameHost.await(engine, "engine: DorvaZoGlobal.nativeMessage(21, 9001, \"null\")");
		uc.setLoginAccount("uc-sid-7");
		call("OtherPlatformLogin", "22");
		// A second login while already logged in answers 9002, and the SDK's sid is null
		// afterwards.
		call("OtherPlatformLogin", "23");
		GameHost.await(engine, "engine: DorvaZoGlobal.nativeMessage(23, 9002, \"null\")");
		assertEquals(null, uc.getSid());
	}

	@Test
	public void loginAfterTheSdksOwnLogoutOpensTheLoginScreen() throws Exception {
		uc.setLoginAccount("uc-sid-7");
		call("OtherPlatformLogin", "24");
		// After a logout inside the SDK, the next login from the engine answers 9000 again.
		uc.logout(); // the player logs out in the SDK's own screens
		GameHost.idle(1000);
		EngineLog engine = EngineLog.mark();
		call("OtherPlatformLogin", "25");
		GameHost.await(engine, "engine: DorvaZoGlobal.nativeMessage(25, 9000, \"null\")");
	}

	@Test
	public void logoutAnswersTheEngineWithLogoutSuccess() throws Exception {
		uc.setLoginAccount("uc-sid-7");
		call("OtherPlatformLogin", "11");
		EngineLog engine = EngineLog.mark();
		// Logout answers 9003, and the session id reads empty afterwards.
		call("OtherPlatformLogout", "31");
		GameHost.await(engine, "engine: DorvaZoGlobal.nativeMessage(31, 9003, \"null\")");
		assertEquals("", call("OtherPlatformSessionID", "32"));
	}

	@Test
	public void payIsUnpaidUnlessTheStoreIsToldOtherwise() throws Exception {
		EngineLog engine = EngineLog.mark();
		// Not logged in, this payment sends no answer at all; that is checked once the next
		// payment's answer has arrived.
		pay("41", "A1");

		uc.setLoginAccount("uc-sid-7");
		call("OtherPlatformLogin", "11");
		pay("42", "A2");
		// Here 9009 carries only the order id.
		GameHost.await(engine, "engine: DorvaZoGlobal.nativeMessage(42, 9009, \"A2\")");
		assertFalse("logged out: no answer", engine.lines().stream().anyMatch(l -> l.contains("nativeMessage(41,")));

		uc.setPayResult(0);
		pay("43", "A3");
		// await is given the start of the line and returns the whole line, whose tail must be the
		// order id, a colon and 32 hex characters.
		String paid = GameHost.await(engine, "engine: DorvaZoGlobal.nativeMessage(43, 9007, \"A3:");
		assertTrue(paid, paid.matches("engine: DorvaZoGlobal.nativeMessage\\(43, 9007, \"A3:[0-9a-f]{32}\"\\)"));
		// A price of 6 times a count of 3 gives the 18.0 the SDK logs, with the custom text role7
		// in brackets.
		assertTrue(ShadowLog.getLogsForTag("UCGameSDK").stream().anyMatch(l -> l.msg.equals("pay 18.0 server=1 [role7] -> 0")));
	}

	@Test
	public void personalCentreOpensOnTheEngineCall() throws Exception {
		call("OtherPlatformPersonalCenter", "51");
		assertTrue(ShadowLog.getLogsForTag("UCGameSDK").stream().anyMatch(l -> l.msg.startsWith("enterUserCenter")));
	}

	@Test
	public void backKeyAsksThenFinishes() {
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back first shows the binding's question; after confirming, the game finishes between 100
		// and 300 ms later.
		GameHost.idle(10);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("您确定退出Seldebex吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.idle(100);
		assertFalse(game.isFinishing());
		GameHost.idle(200);
		assertTrue(game.isFinishing());
	}
}
