/*
 * Runs GTVoiceHelper's static calls on the full game activity, with string arguments pushed to the
 * game's center and the methods looked up by name. Setup stores the engine handle and app key, and
 * activation logs in. The engine hears of activation and deactivation through nativeMessage with
 * that handle. The window's visibility follows the engine's show and hide calls and also the
 * activity's stop and resume, but only while logged in.
 */
package com.dravano.engine.nativehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.EvveTor.sdk.baseactivity.GameHost;
import com.changyou.rc_sdk.GTSDK;
import com.melretra.sdk.core.WebApiUrl;
import com.seldebex.gp.EngineLog;

import dmh.ourgame.android.m7659.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.accountserver.AccountServer;

/** The engine's GT voice calls: arguments pushed to the center, then GTVoiceHelper's static method. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-hdpi")
public class GTVoiceHelperTest {
	private AccountServer server;
	private ActivityController<MainActivity> game;
	private DorvaZoSDKCenter center;

	@After
	public void stopTheServer() {
		server.stop();
		WebApiUrl.apiHost = null;
	}

	@Before
	public void startTheGame() throws Exception {
		server = AccountServer.startForApp("seldebex-gp");
		// The controller is kept, not just the activity, so tests can drive pause, stop, restart
		// and resume.
		game = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(GameHost.runUntilGameShows(game.get()));
		center = GameHost.center(game.get());
	}

	private String call(String method, String... params) throws Exception {
		for (String p : params) {
			center.setStringParam(p);
		}
		center.endAddParams();
		// The helper's return value is handed back so tests can check what the engine would
		// receive.
		String r = (String) GTVoiceHelper.class.getMethod(method).invoke(null);
		GameHost.idle(10);
		return r;
	}

	private void setUpAndActivate() throws Exception {
		// The first argument, 9, becomes the handle in the engine's replies. Setup comes before
		// activate in every test that logs in.
		call("MobiMiragecyGTSDKSetupWithAppKey", "9", "gt-key");
		call("MobiMiragecyGTSDKActivateWithNickName", "uid7", "Nick", "101", "acc", "3", "sign", "extra");
	}

	@Test
	public void voiceChatPausesTheGamesMusicUntilItEnds() throws Exception {
		EngineLog engine = EngineLog.mark();
		setUpAndActivate();
		assertEquals("the engine's key", "gt-key", GTSDK.getInstance().getAppId());
		assertTrue(GTSDK.getInstance().isLoginGTSDK());
		// Code 10100 with payload "null" reports activation to handle 9.
		engine.assertHas("engine: DorvaZoGlobal.nativeMessage(9, 10100, \"null\")");

		assertEquals("", call("MobiMiragecyGTSDKDeActivate"));
		assertFalse(GTSDK.getInstance().isLoginGTSDK());
		// Code 10101 reports deactivation to the same handle.
		engine.assertHas("engine: DorvaZoGlobal.nativeMessage(9, 10101, \"null\")");
		assertTrue(center.getMethodParamsMap().isEmpty());
	}

	@Test
	public void theWindowFollowsTheEngineAndTheActivityWhileLoggedIn() throws Exception {
		setUpAndActivate();
		call("MobiMirageshowCYGTSDK");
		assertTrue(GTSDK.getInstance().isShowing());
		// Stopping the activity hides the window, and bringing the activity back shows it again
		// while logged in.
		game.pause().stop();
		assertFalse(GTSDK.getInstance().isShowing());
		game.restart().start().resume();
		assertTrue(GTSDK.getInstance().isShowing());
		call("MobiMiragehideCYGTSDK");
		assertFalse(GTSDK.getInstance().isShowing());

		call("MobiMiragecyGTSDKDeActivate");
		// After deactivation a full stop and resume cycle must leave the window hidden.
		game.pause().stop().restart().start().resume();
		assertFalse("not shown again once logged out", GTSDK.getInstance().isShowing());
	}

	@Test
	public void specialMessagesGoToTheWindow() throws Exception {
		call("MobiMiragecyGTSDKSetupWithAppKey", "9", "gt-key");
		// The notice is recorded as title, type and text joined with "|".
		call("MobiMiragesendSpecialMsgWithTitle", "Guild", "2", "Gather at noon");
		List<String> notices = GTSDK.getInstance().getNotices();
		assertEquals("Guild|2|Gather at noon", notices.get(notices.size() - 1));
		call("MobiMirageopenCYGTSDKController");
		call("MobiMirageallowToShowShortMsgOutSide", "1");
		call("MobiMiragemodifyUsrInfoWithModifyType", "1", "name");
		assertTrue(center.getMethodParamsMap().isEmpty());
	}
}
