/*
 * Starts DorvaZoBaseGameActivity the way the program does, and waits for work that other threads
 * hand to the engine. A test must begin with start or startMain. Both clear the Device singleton,
 * then have the activity's handler receive start-up messages 0 and 1 and run the main looper. The
 * other helpers read protected fields by reflection, run code on the GL thread, and poll an
 * EngineLog with real sleeps, because those lines come from threads the Robolectric looper does
 * not drive.
 */
package com.DorvaZo.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.seldebex.gp.EngineLog;

import dmh.ourgame.android.m7659.MainActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

/**
 * The game activity as the program runs it: once both start-up parts (asset copy 0, platform 1) are
 * done, its initClasses builds the subsystems the engine holds and shows the game view.
 */
public final class RunningGame {

	/**
	 * Only static helpers; never instantiated.
	 */
	private RunningGame() {
	}

	/** config: "KEY=value" lines that stand in assets/config.properties (e.g. "DEBUG=true"). */
	public static DorvaZoBaseGameActivity start(String... config) {
		freshProcess();
		DorvaZoBaseGameActivity game = Robolectric.buildActivity(DorvaZoBaseGameActivity.class).setup().get();
		// The properties are changed after setup but before the start-up messages, so initClasses
		// sees the test's values.
		Properties properties = part(game, "mProperties");
		for (String line : config) {
			// Each line needs an '='; the text before it becomes the key.
			properties.setProperty(line.split("=")[0], line.split("=")[1]);
		}
		// Both parts are only queued here; idle then runs them in order on the main looper, and
		// without it initClasses never runs.
		game.baseGameActivtiyHandler.sendEmptyMessage(0);
		game.baseGameActivtiyHandler.sendEmptyMessage(1);
		idle();
		return game;
	}

	/**
	 * The app's own game screen: MainActivity's onCreate starts the asset copy (part 0); the test plays
	 * the platform's part (1) and runs the main looper until the game runs (10 s at most).
	 */
	public static DorvaZoBaseGameActivity startMain() throws InterruptedException {
		freshProcess();
		DorvaZoBaseGameActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		game.baseGameActivtiyHandler.sendEmptyMessage(1);
		// Polls up to 1000 times with 10 ms sleeps, about 10 s, until getMedia is non-null. It
		// returns even if the game never got there, so the caller checks the result.
		for (int i = 0; i < 1000 && game.getMedia() == null; i++) {
			idle();
			Thread.sleep(10);
		}
		return game;
	}

	// each test is a fresh process: no Device singleton left from an earlier one
	private static void freshProcess() {
		try {
			Field device = Device.class.getDeclaredField("mDevice");
			device.setAccessible(true);
			// mDevice is static, so clearing it affects the whole JVM that Robolectric reuses from
			// test to test.
			device.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * With logs on (DEBUG=true) DorvaZoLog mirrors them to /sdcard/Android.log, which on this host is a
	 * real path: a test that turned them on removes the file (and the folder, if it made it).
	 */
	public static void forgetHostLog() {
		File sdcard = new File("/sdcard");
		new File(sdcard, "Android.log").delete();
		// Deleting a folder only succeeds when it is empty, so an /sdcard that holds other files
		// stays.
		sdcard.delete();
	}

	public static void idle() {
		// Runs every main-looper task that is due now, including ones those tasks post.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A part the activity keeps in a protected field (mInput, mMedia, mDownload, mEdit...). */
	@SuppressWarnings("unchecked")
	public static <T> T part(DorvaZoBaseGameActivity game, String name) {
		try {
			Field f = DorvaZoBaseGameActivity.class.getDeclaredField(name);
			f.setAccessible(true);
			// Unchecked cast: a wrong T shows up as a ClassCastException at the caller, and a
			// wrong field name as an AssertionError.
			return (T) f.get(game);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs r on the game view's GL thread, where the engine makes its calls, and waits for it (10 s at most). */
	public static void onGLThread(Runnable r) {
		CountDownLatch done = new CountDownLatch(1);
		DorvaZoGlobal.ms_c_GLView.queueEvent(() -> {
			r.run();
			// The latch opens only after r returns, so if r throws, the wait below fails after 10
			// s.
			done.countDown();
		});
		try {
			assertTrue("the GL thread ran it", done.await(10, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Waits (real time, at most 10 s) for a line to reach the engine: worker threads send them, and
	 * the game view hands them to its GL thread (queueEvent), which runs them on its own.
	 */
	public static void awaitLine(EngineLog engine, String line) {
		try {
			// 1000 rounds of 10 ms. An interrupt ends the wait early but keeps the flag set, and
			// assertHas then decides the result.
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
			// A fixed pause, not a poll: a line that arrives after 200 ms is not seen.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		for (String l : engine.lines()) {
			assertTrue("unexpected " + l, !l.startsWith(prefix));
		}
	}
}
