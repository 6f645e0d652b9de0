/*
 * Base for helper tests that need only a bare game activity: before each test it builds the
 * activity and a fresh SDK center. call passes typed arguments the way the engine does. idle and
 * waitFor run work that helpers posted to the main looper. onGlThread runs a blocking engine call
 * on its own thread, so this thread can run the posted task that releases it.
 */
package com.dravano.engine.nativehelper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * The host's part before the engine calls a plug-in helper: the game activity and its SDK center, made
 * as DorvaZoBaseGameActivity.splash() makes it (which finds and inits the helpers); then the engine's
 * calls, the way the engine makes them.
 */
public abstract class EngineCalls {
	protected DorvaZoBaseGameActivity activity;
	protected DorvaZoSDKCenter center;

	@Before
	public void makeCenter() {
		// Loaded before every test; System.loadLibrary ignores a repeated load of the same library
		// in one class loader.
		System.loadLibrary("kinside");
		activity = Robolectric.buildActivity(DorvaZoBaseGameActivity.class).get();
		center = new DorvaZoSDKCenter(activity, activity.baseGameActivtiyHandler, null, null);
	}

	/** Pushes the arguments (int, double or String), files them, then calls the helper's method. */
	protected String call(Callable<String> method, Object... args) {
		// The runtime type picks the setter: Integer goes to setIntParam, Double goes to
		// setDoubleParam, and anything else is cast to String. So 6 and 6.0 reach the helper as
		// different parameter types.
		for (Object a : args) {
			if (a instanceof Integer) {
				center.setIntParam((Integer) a);
			} else if (a instanceof Double) {
				center.setDoubleParam((Double) a);
			} else {
				center.setStringParam((String) a);
			}
		}
		// endAddParams closes this call's argument list. Tests then assert that the map is empty
		// to show the helper used the entry up.
		center.endAddParams();
		try {
			return method.call();
		} catch (Exception e) {
			// Checked exceptions from the helper become AssertionError, so the test fails with the
			// cause attached.
			throw new AssertionError(e);
		}
	}

	/** Runs what the helpers posted to the activity's handler. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until cond holds; 10 s at most. */
	protected static void waitFor(String what, BooleanSupplier cond) {
		// Each round runs the queued main-looper tasks, then sleeps 5 ms so background threads can
		// progress. The test fails only once 10000 ms have passed without the condition holding.
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Runs an engine call on its own thread, as the engine's GL thread does, while this (main) thread
	 * plays the UI thread; returns the milliseconds the call blocked its thread.
	 */
	protected static long onGlThread(Runnable engineCall) {
		// A one-element array carries the duration out of the lambda, which cannot assign a local.
		// It is read only after the thread has ended.
		final long[] took = new long[1];
		Thread gl = new Thread(() -> {
			long t0 = System.currentTimeMillis();
			engineCall.run();
			took[0] = System.currentTimeMillis() - t0;
		}, "GLThread");
		gl.start();
		// The UI thread runs the posted start once the engine thread waits for the online config.
		while (gl.getState() != Thread.State.TIMED_WAITING && gl.isAlive()) {
			Thread.yield();
		}
		waitFor("the engine call to return", () -> !gl.isAlive());
		// Seeing isAlive() return false makes the thread's write to took[0] visible here under the
		// Java memory model.
		return took[0];
	}
}
