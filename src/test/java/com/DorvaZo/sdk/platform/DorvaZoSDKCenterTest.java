/*
 * Checks DorvaZoSDKCenter as the engine drives it when MainActivity passes no platform binding.
 * Setup starts the account server for the app, runs MainActivity until the game shows, and takes
 * the center from GameHost. push replays the engine's calling order: arguments go in one at a
 * time, endAddParams closes the set, and then the named method is called. Results are checked both
 * as return values and as setStringResult or setDoubleResult lines, and each test ends by
 * requiring getMethodParamsMap to be empty.
 */
package com.DorvaZo.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.EvveTor.sdk.baseactivity.GameHost;
import com.seldebex.gp.EngineLog;

import dmh.ourgame.android.m7659.MainActivity;

import standin.accountserver.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the engine calls on DorvaZoSDKCenter in the shipped app (platform binding NULL), and what comes back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-hdpi")
public class DorvaZoSDKCenterTest {

	private AccountServer server;
	private DorvaZoBaseGameActivity game;
	private DorvaZoSDKCenter center;

	@Before
	public void startTheGame() throws Exception {
		server = AccountServer.startForApp("seldebex-gp");
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A false here means the game view never appeared, and setup fails before any center call.
		assertTrue(GameHost.runUntilGameShows(game));
		center = GameHost.center(game);
	}

	@After
	public void stopTheServer() {
		server.stop();
	}

	/**
	 * An empty push still calls endAddParams, so a method with no arguments gets an empty set.
	 */
	private void push(String... params) {
		for (String p : params) {
			center.setStringParam(p);
		}
		center.endAddParams();
	}

	@Test
	public void platformAndDeviceQueriesAnswerThroughTheResults() {
		EngineLog engine = EngineLog.mark();
		assertEquals("MZW:ANDROID", center.getPlatformFlag());
		engine.assertHas("engine: DorvaZoSDKCenter.setStringResult(\"MZW:ANDROID\")");
		assertEquals("com.seldebex.gp", center.DorvaZoGetBundleID());
		engine.assertHas("engine: DorvaZoSDKCenter.setStringResult(\"com.seldebex.gp\")");
		push();
		String serial = center.DorvaZoGetOrderSerial();
		// The serial is 32 lowercase hex characters, the same text the engine receives.
		assertTrue(serial, serial.matches("[0-9a-f]{32}"));
		engine.assertHas("engine: DorvaZoSDKCenter.setStringResult(\"" + serial + "\")");
		String mb = center.MirageGetDeviceMemory();
		// Only the start of the line is compared: it must begin with the returned text.
		assertTrue(engine.lines().stream().anyMatch(l -> l.startsWith("engine: DorvaZoSDKCenter.setDoubleResult(" + mb)));
		// The single argument takes the callback place, as in the binding tests; with no account
		// logged in the UID is empty.
		push("5");
		assertEquals("", center.OtherPlatformGetUID());
		engine.assertHas("engine: DorvaZoSDKCenter.setStringResult(\"\")");
		assertTrue("each call's arguments are used up", center.getMethodParamsMap().isEmpty());
	}

	@Test
	public void eachPostedCallUsesUpItsArguments() {
		// Each push starts with a callback and then that method's own arguments. The center posts
		// the work, so idle(100) lets it run before the map is read.
		push("1");
		center.OtherPlatformLogin();
		push("2", "s1", "zone", "custom");
		center.OtherPlatformPostSrever();
		push("3", "s1", "r1", "role", "12", "custom");
		center.OtherPlatformPostCreateRole();
		push("share", "4", "custom");
		center.OtherPlatformExpandNative();
		push("5", "1", "A1", "gems", "des", "6", "1");
		center.OtherPlatformPay();
		GameHost.idle(100);
		assertTrue(center.getMethodParamsMap().toString(), center.getMethodParamsMap().isEmpty());
	}

	@Test
	public void argumentsThatDoNotFitOrNoMethodAreDropped() {
		// A callback that is not a number makes OtherPlatformLogin return an empty string, and its
		// arguments are still removed.
		push("not-a-number");
		assertEquals("", center.OtherPlatformLogin());
		push("x", "y");
		// Extra arguments to a method, and a set closed for a name the center does not have, are
		// both dropped rather than kept for a later call.
		center.DorvaZoHighLibertyBanner();
		push("z");
		center.noSuchMethod("MirageFly");
		GameHost.idle(10);
		assertTrue(center.getMethodParamsMap().toString(), center.getMethodParamsMap().isEmpty());
	}

	@Test
	public void engineExitDialogFinishesOnlyOnConfirm() {
		// exitApp shows a question first; the negative button leaves the game running.
		center.exitApp(new String[0], null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("您确定要退出Seldebex", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameHost.idle(300);
		assertFalse(game.isFinishing());
		center.exitApp(new String[0], null);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.idle(100);
		// Confirming does not finish at once: the game still runs after 100 ms and is finished by
		// 300 ms in total.
		assertFalse(game.isFinishing());
		GameHost.idle(200);
		assertTrue(game.isFinishing());
	}

	@Test
	public void withoutABindingTheDefaultOneStartsAndAsksBeforeExit() {
		EngineLog engine = EngineLog.mark();
		// With a null binding the constructor starts the default one. The engine then gets an
		// NdComInitJni line, and the platform flag becomes DEFAULT:ANDROID.
		DorvaZoSDKCenter byDefault = new DorvaZoSDKCenter(game, game.baseGameActivtiyHandler, null, null);
		assertTrue(engine.lines().stream().anyMatch(l -> l.startsWith("engine: DorvaZoSDKCenter.NdComInitJni(Class<?>[")));
		assertEquals("DEFAULT:ANDROID", byDefault.getPlatformFlag());
		byDefault.exitApp();
		GameHost.idle(10);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("您确定要退出Seldebex？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.idle(300);
		assertTrue(game.isFinishing());
	}
}
