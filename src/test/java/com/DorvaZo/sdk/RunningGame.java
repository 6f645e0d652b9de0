package com.DorvaZo.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.seldebex.gp.EngineLog;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;

/**
 * The game activity as the program runs it: once both start-up parts (asset copy 0, platform 1) are
 * done, its initClasses builds the subsystems the engine holds and shows the game view.
 */
public final class RunningGame {

	private RunningGame() {
	}

	public static DorvaZoBaseGameActivity start() {
		// each test is a fresh process: no Device singleton left from an earlier one
		try {
			Field device = Device.class.getDeclaredField("mDevice");
			device.setAccessible(true);
			device.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		DorvaZoBaseGameActivity game = Robolectric.buildActivity(DorvaZoBaseGameActivity.class).setup().get();
		game.baseGameActivtiyHandler.sendEmptyMessage(0);
		game.baseGameActivtiyHandler.sendEmptyMessage(1);
		idle();
		return game;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A part the activity keeps in a protected field (mInput, mMedia, mDownload, mEdit...). */
	@SuppressWarnings("unchecked")
	public static <T> T part(DorvaZoBaseGameActivity game, String name) {
		try {
			Field f = DorvaZoBaseGameActivity.class.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(game);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Waits (real time, at most 10 s) for a line to reach the engine: worker threads send them, and
	 * the game view hands them to its GL thread (queueEvent), which runs them on its own.
	 */
	public static void awaitLine(EngineLog engine, String line) {
		try {
			for (int i = 0; i < 1000 && !engine.lines().contains(line); i++) {
				Thread.sleep(10);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		engine.assertHas(line);
	}

	/** Lets the GL thread run what was queued (200 ms) before checking that nothing reached the engine. */
	public static void assertNoLineStartingWith(EngineLog engine, String prefix) {
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		for (String l : engine.lines()) {
			assertTrue("unexpected " + l, !l.startsWith(prefix));
		}
	}
}
