/*
 * Static test helpers placed in the activity's package so they can read its package-private
 * fields. The run and wait helpers move the paused main looper's clock forward and also sleep in
 * real time. That lets the asset-copy and GL threads progress while looper messages get delivered.
 * send() injects the start-up messages the activity's handler expects.
 */
package com.EvveTor.sdk.baseactivity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.seldebex.gp.EngineLog;

import java.time.Duration;

/** Test side of the host: runs the main looper (the asset copy has its own thread) and reads the activity's parts. */
public final class GameHost {

	private GameHost() {
	}

	/** Runs the main looper until the game view shows, for at most about 20 s of looper time. */
	public static boolean runUntilGameShows(DorvaZoBaseGameActivity game) throws InterruptedException {
		return runUntil(() -> gameShows(game));
	}

	/** Runs the main looper (100 ms steps; other threads get time too) until done, for at most 200 steps. */
	public static boolean runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		// 200 steps of 100 ms give 20 s of looper time, plus 10 ms of real sleep per step.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			idle(100);
			Thread.sleep(10);
		}
		// Checks once more after the loop and returns the result, so the caller can assert on it.
		return done.getAsBoolean();
	}

	public static boolean gameShows(DorvaZoBaseGameActivity game) {
		// All three must hold: the game view is visible, attached to a parent, and the splash is
		// gone.
		return game.mView.getVisibility() == View.VISIBLE && game.mView.getParent() != null
				&& game.mSplash.getVisibility() == View.GONE;
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Waits (at most 5 s) until the engine got a line starting with the given text: what is queued to the
	 * game view runs on its GL thread, a little later. The looper keeps running meanwhile.
	 */
	public static String await(EngineLog engine, String start) throws InterruptedException {
		// Up to 500 rounds of 10 ms looper time and 10 ms real sleep; returns the first matching
		// line.
		for (int i = 0; i < 500; i++) {
			for (String line : engine.lines()) {
				if (line.startsWith(start)) {
					return line;
				}
			}
			idle(10);
			Thread.sleep(10);
		}
		throw new AssertionError("engine lines " + engine.lines() + " lack " + start);
	}

	public static DorvaZoSDKCenter center(DorvaZoBaseGameActivity game) {
		return game.mSdkCenter;
	}

	public static java.util.Properties properties(DorvaZoBaseGameActivity game) {
		return game.mProperties;
	}

	/** The least time the splash image stays up (1000 ms in the app). */
	public static void setLogoMinTime(DorvaZoBaseGameActivity game, long ms) {
		game.mLogoMinTime = ms;
	}

	/** Sends a start-up message as the asset copy (0), the platform init (1) or an error (< 0) does. */
	public static void send(DorvaZoBaseGameActivity game, int what, Object obj) {
		// The message is delivered when the main looper next runs.
		game.baseGameActivtiyHandler.obtainMessage(what, obj).sendToTarget();
	}
}
