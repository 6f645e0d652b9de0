package com.dravano.engine.nativehelper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.seldebex.gp.EngineLog;

import dmh.ourgame.android.m7659.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;

import standin.accountserver.AccountServer;
import org.robolectric.android.controller.ActivityController;

/** Test side: starts the game as the launcher does, up to its running view, and reaches the center it made. */
final class GameStart {
	private GameStart() {
	}

	private static AccountServer server;

	/** Starts the game, with the account server its channel init asks; stop() ends the server. */
	static ActivityController<MainActivity> start() throws Exception {
		server = AccountServer.startForApp("seldebex-gp");
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
		for (int i = 0; i < 200 && !shows(game.get()); i++) {
			idle(100);
			Thread.sleep(10);
		}
		assertTrue("the game view shows", shows(game.get()));
		return game;
	}

	static void stop() {
		server.stop();
	}

	private static boolean shows(DorvaZoBaseGameActivity game) {
		return game.mView.getVisibility() == View.VISIBLE && game.mSplash.getVisibility() == View.GONE;
	}

	static DorvaZoSDKCenter center(DorvaZoBaseGameActivity game) throws Exception {
		Field f = DorvaZoBaseGameActivity.class.getDeclaredField("mSdkCenter");
		f.setAccessible(true);
		return (DorvaZoSDKCenter) f.get(game);
	}

	/** Waits (at most 5 s, the looper running) for the engine line: what goes to the GL view runs on its thread. */
	static void await(EngineLog engine, String line) throws InterruptedException {
		for (int i = 0; i < 250 && !engine.lines().contains(line); i++) {
			idle(10);
			Thread.sleep(10);
		}
		engine.assertHas(line);
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
