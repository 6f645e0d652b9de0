/*
 * Base class for the Tencent tests. Before each test it resets WGPlatform and APMidasPayAPI, sets
 * the engine globals and fills the properties the activity reads on its first resume; startGame
 * then builds and resumes the activity. The helpers call into MirageTencentHelper or a plug-in
 * helper as the engine would. Each call is followed by idle() and then drainGl(), so main-looper
 * work runs first and any GL work it queued has run before the test asserts. The EngineLog helpers
 * read what the engine was handed after a mark.
 */
package com.DorvaZo.sdk.tencent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.seldebex.gp.EngineLog;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Starts the game with the Tencent binding and calls the Java side the way the engine does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class TencentGameTest {
	/**
	 * Both are set only by startGame and stay null until a test calls it.
	 */
	protected ActivityController<TencentGameActivity> controller;
	protected TencentGameActivity activity;

	@Before
	public void freshPlatform() {
		// Without this, accounts, channel ids and launched requests from an earlier test would
		// carry over.
		WGPlatform.reset();
		APMidasPayAPI.reset();
		// the engine's part: it has started drawing, so results are handed to it at once
		DorvaZoGlobal.mIsStartedDraw = true;
		// Relative paths are resolved against this, for example "music/theme.mp3" becomes
		// "game/music/theme.mp3" in the WeChat share test.
		DorvaZoGlobal.ms_str_ProjectPath = "game";
		// PROPERTIES is static, so it is cleared first; the values must be in place before
		// startGame, because onResume reads them, for example TSS game id 2601 and QQ app id 1104.
		TencentGameActivity.PROPERTIES.clear();
		TencentGameActivity.PROPERTIES.setProperty("QQ_APPID", "1104");
		TencentGameActivity.PROPERTIES.setProperty("QQ_APPKEY", "qqkey");
		TencentGameActivity.PROPERTIES.setProperty("WX_APPID", "wx55");
		TencentGameActivity.PROPERTIES.setProperty("WX_APPKEY", "wxkey");
		TencentGameActivity.PROPERTIES.setProperty("OFFER_ID", "1450");
		TencentGameActivity.PROPERTIES.setProperty("QQ_TSS_GAME_ID", "2601");
	}

	protected void startGame() {
		// setup() runs create, start and resume, so onResume enters the game here.
		controller = Robolectric.buildActivity(TencentGameActivity.class).setup();
		activity = controller.get();
		idle();
		drainGl();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A QQ (type 1, 2 tokens) or WeChat (3, 4, 5) account. */
	protected static LoginRet account(String openId, String pf, TokenRet... tokens) {
		// pf_key is derived from pf, for example "qq_m" gives "qq_m-key".
		LoginRet ret = new LoginRet();
		ret.open_id = openId;
		ret.pf = pf;
		ret.pf_key = pf + "-key";
		for (TokenRet t : tokens) {
			ret.token.add(t);
		}
		return ret;
	}

	protected static TokenRet token(int type, String value) {
		// Every token gets the same lifetime of 7200.
		return new TokenRet(type, value, 7200);
	}

	/** The QQ or WeChat app opens the game for its account. */
	protected void wakeUpBy(int platId) {
		// Delivers the intent through onNewIntent with the platform id as an extra, then runs the
		// looper and GL work it causes.
		controller.newIntent(new Intent().putExtra(WGPlatform.EXTRA_PLATFORM, platId));
		idle();
		drainGl();
	}

	/** A MirageTencentHelper method called as the engine calls it (JNI reaches private ones too). */
	protected static Object engine(String name, Object... args) {
		// Matches by name and argument count only, so the first method reflection returns with
		// that shape wins; the invoke on null works only for static methods.
		for (Method m : MirageTencentHelper.class.getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length
					&& !java.lang.reflect.Modifier.isNative(m.getModifiers())) {
				try {
					m.setAccessible(true);
					Object r = m.invoke(null, args);
					idle();
					drainGl();
					return r;
				} catch (Exception e) {
					// Wraps reflection and invocation failures so the failing test names the
					// method.
					throw new AssertionError(name, e);
				}
			}
		}
		throw new AssertionError("no " + name);
	}

	/** A plug-in helper's entry point called as the engine calls it: parameters first, then the method. */
	protected void plugin(Class<?> helper, String name, String... params) {
		// The parameters are pushed one by one and closed with endAddParams; with no parameters
		// nothing is pushed and endAddParams is not called.
		if (params.length > 0) {
			for (String p : params) {
				activity.sdkCenter().setStringParam(p);
			}
			activity.sdkCenter().endAddParams();
		}
		try {
			helper.getMethod(name).invoke(null);
		} catch (Exception e) {
			throw new AssertionError(name, e);
		}
		idle();
		drainGl();
	}

	/** The engine lines since the mark that start with prefix. */
	protected static List<String> linesStarting(EngineLog e, String prefix) {
		List<String> found = new ArrayList<String>();
		for (String l : e.lines()) {
			if (l.startsWith(prefix)) {
				found.add(l);
			}
		}
		return found;
	}

	/** The one line starting with prefix, once the GL thread has handed it to the engine. */
	protected static String only(EngineLog e, String prefix) {
		// Polls for up to 500 × 10 ms = 5 s until a matching line appears.
		for (int i = 0; i < 500 && linesStarting(e, prefix).isEmpty(); i++) {
			sleep(10);
		}
		// The extra wait gives a second matching line time to arrive, so the count of exactly one
		// below can catch it.
		sleep(100);
		List<String> found = linesStarting(e, prefix);
		assertEquals(e.lines().toString(), 1, found.size());
		return found.get(0);
	}

	/** Waits (up to 5 s) for a line the GL thread hands to the engine. */
	protected static void await(EngineLog e, String line) {
		e.assertHas(line);
	}

	/** Waits (up to 5 s) until the GL thread has run what was queued so far. */
	protected static void drainGl() {
		// The latch opens only when the GL thread reaches this runnable, after everything queued
		// before it.
		final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				done.countDown();
			}
		});
		try {
			// The boolean result is ignored: after 5 s the test goes on whether or not the GL
			// thread got there.
			done.await(5, java.util.concurrent.TimeUnit.SECONDS);
		} catch (InterruptedException ie) {
			// Restores the interrupt flag that catching the exception cleared.
			Thread.currentThread().interrupt();
		}
	}

	/** Lets the GL thread run what was queued. */
	protected static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException ie) {
			Thread.currentThread().interrupt();
		}
	}
}
