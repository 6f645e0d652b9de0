/*
 * Runs the Nd binding inside ChannelBuild and follows each engine call to the platform and back.
 * Setup clears the NdCommplatform singleton's session and account, starts the activity with
 * binding "nd", waits for the game view, and checks that the input subsystem started. call plays
 * the engine: it pushes arguments, invokes the named center method by reflection, and runs the
 * looper for up to a second. Answers are then awaited as nativeMessage lines, and platform actions
 * are matched in the NdCommplatform log tag.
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

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.EvveTor.sdk.baseactivity.GameHost;
import com.nd.commplatform.NdCommplatform;
import com.seldebex.gp.EngineLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The 91 (Nd) binding handed to the game activity in place of NULL: each job from the engine's call to its result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-hdpi")
public class NdBindingTest {

	private ActivityController<ChannelBuild> controller;
	private ChannelBuild game;
	private DorvaZoSDKCenter center;
	/**
	 * The singleton outlives each test, which is why setup logs out and clears the account before
	 * starting.
	 */
	private NdCommplatform nd = NdCommplatform.getInstance();

	@Before
	public void startTheNdBuild() throws Exception {
		nd.ndLogout(1, null);
		nd.setLoginAccount(null, null, null);
		EngineLog engine = EngineLog.mark();
		controller = Robolectric.buildActivity(ChannelBuild.class, new Intent().putExtra("binding", "nd")).setup();
		game = controller.get();
		assertTrue("game view shows once ndInit completed", GameHost.runUntilGameShows(game));
		center = game.center();
		engine.assertHas("engine: DorvaZoInput.InputInitJni()");
	}

	/** The engine pushes its arguments, then calls the named platform method. */
	private String call(String method, String... params) throws Exception {
		for (String p : params) {
			center.setStringParam(p);
		}
		center.endAddParams();
		// getMethod finds only public methods with no parameters; any other name fails with
		// NoSuchMethodException.
		String r = (String) DorvaZoSDKCenter.class.getMethod(method).invoke(center);
		GameHost.idle(1000);
		return r;
	}

	private static List<String> pay(String cb, String orderId) {
		List<String> p = new ArrayList<>();
		// callback, interface type (not 1: the new layout), server, uid, order, wares, price, count, custom
		for (String s : new String[] {cb, "2", "s1", "u1", orderId, "gems", "6", "2", "role7,zone1"}) {
			p.add(s);
		}
		return p;
	}

	@Test
	public void initShowsTheToolBarAndLifecycleHidesAndShowsIt() {
		// Init is logged with app id 100010, the same id the app-centre call later shows.
		assertTrue(ndLogged("ndInit appId=100010"));
		assertTrue(toolBarShows());
		// Pausing hides the tool bar and resuming shows it again, so the binding follows the
		// activity lifecycle.
		controller.pause();
		assertFalse(toolBarShows());
		controller.resume();
		assertTrue(toolBarShows());
	}

	private static boolean ndLogged(String start) {
		return ShadowLog.getLogsForTag("NdCommplatform").stream().anyMatch(l -> l.msg.startsWith(start));
	}

	private boolean toolBarShows() {
		android.view.ViewGroup decor = (android.view.ViewGroup) game.getWindow().getDecorView();
		for (int i = 0; i < decor.getChildCount(); i++) {
			android.view.View v = decor.getChildAt(i);
			// The tool bar is found as a decor child TextView reading 91; if there is none, the
			// result is false, the same as hidden.
			if (v instanceof android.widget.TextView && "91".contentEquals(((android.widget.TextView) v).getText())) {
				return v.getVisibility() == android.view.View.VISIBLE;
			}
		}
		return false;
	}

	@Test
	public void loginAnswersTheEngineAndTheAccountIsReadBack() throws Exception {
		// The account is set before login, so login answers 9000 and the getters read that account
		// back.
		nd.setLoginAccount("9001234", "Lin", "sess-1");
		EngineLog engine = EngineLog.mark();
		call("OtherPlatformLogin", "11");
		GameHost.await(engine, "engine: DorvaZoGlobal.nativeMessage(11, 9000, \"null\")");
		// Each getter takes its own callback, returns its value, and also sends it as
		// setStringResult.
		assertEquals("9001234", call("OtherPlatformGetUID", "12"));
		assertEquals("Lin", call("OtherPlatformGetUserName", "13"));
		assertEquals("sess-1", call("OtherPlatformSessionID", "14"));
		engine.assertHas("engine: DorvaZoSDKCenter.setStringResult(\"9001234\")");
		engine.assertHas("engine: DorvaZoSDKCenter.setStringResult(\"Lin\")");
		engine.assertHas("engine: DorvaZoSDKCenter.setStringResult(\"sess-1\")");
		assertTrue("the call's arguments are used up", center.getMethodParamsMap().isEmpty());
	}

	@Test
	public void cancelledLoginTellsTheEngineOnlyAfterTheTipIsConfirmed() throws Exception {
		EngineLog engine = EngineLog.mark();
		// With no account, login shows a tip dialog and sends nothing until its button is pressed.
		call("OtherPlatformLogin", "21");
		AlertDialog tip = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("先登录,再进行游戏哈!", shadowOf(tip).getMessage().toString());
		assertFalse(engine.lines().stream().anyMatch(l -> l.contains("nativeMessage(21,")));
		tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.idle(10);
		GameHost.await(engine, "engine: DorvaZoGlobal.nativeMessage(21, 9001, \"null\")");
		// Exactly one line for callback 21, so confirming the tip sends a single answer.
		assertEquals(1, engine.lines().stream().filter(l -> l.contains("nativeMessage(21,")).count());
	}

	@Test
	public void logoutAnswersTheEngineAndForgetsTheAccount() throws Exception {
		nd.setLoginAccount("9001234", "Lin", "sess-1");
		call("OtherPlatformLogin", "11");
		EngineLog engine = EngineLog.mark();
		// Logout answers 9003; afterwards the UID is empty and the platform no longer counts as
		// logged in.
		call("OtherPlatformLogout", "31");
		GameHost.await(engine, "engine: DorvaZoGlobal.nativeMessage(31, 9003, \"null\")");
		assertEquals("", call("OtherPlatformGetUID", "32"));
		assertFalse(nd.isLogined());
	}

	@Test
	public void payIsUnpaidUnlessTheStoreIsToldOtherwise() throws Exception {
		EngineLog engine = EngineLog.mark();
		// Not logged in: payment answers 9006.
		call("OtherPlatformPay", pay("41", "A1").toArray(new String[0]));
		GameHost.await(engine, "engine: DorvaZoGlobal.nativeMessage(41, 9006, \"null\")");

		nd.setLoginAccount("9001234", "Lin", "sess-1");
		call("OtherPlatformLogin", "11");
		// Logged in, with the store's default result: 9009 with the order id repeated on both
		// sides of a colon.
		call("OtherPlatformPay", pay("42", "A2").toArray(new String[0]));
		GameHost.await(engine, "engine: DorvaZoGlobal.nativeMessage(42, 9009, \"A2:A2\")");

		// After setPayResult(0) the answer is 9007. The log shows the order, wares, count 2, price
		// 6.0 and the custom text the binding passed on.
		nd.setPayResult(0);
		call("OtherPlatformPay", pay("43", "A3").toArray(new String[0]));
		GameHost.await(engine, "engine: DorvaZoGlobal.nativeMessage(43, 9007, \"A3:A3\")");
		assertTrue(ndLogged("ndUniPayAsyn A3 gems x2 6.0 [role7,zone1] -> 0"));
	}

	@Test
	public void platformPagesOpenOnTheEngineCalls() throws Exception {
		// Each page call is checked only through the line the platform logs, not through an engine
		// answer.
		call("OtherPlatformPersonalCenter", "51");
		call("OtherPlatformPostEnterApp", "52");
		call("OtherPlatformFeedBack", "53");
		call("OtherPlatformBBS", "54");
		assertTrue(ndLogged("ndEnterPlatform(0)"));
		assertTrue(ndLogged("ndEnterAppCenter(0, 100010)"));
		assertTrue(ndLogged("ndUserFeedback"));
		assertTrue(ndLogged("ndEnterAppBBS(0)"));
	}

	@Test
	public void backKeyExitsThroughTheNdExitPage() {
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back goes through the exit page: the game is not finished after 100 ms but is by 300 ms.
		GameHost.idle(100);
		assertFalse(game.isFinishing());
		GameHost.idle(200);
		assertTrue(game.isFinishing());
	}
}
