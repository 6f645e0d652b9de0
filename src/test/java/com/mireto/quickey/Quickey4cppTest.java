/*
 * Wires Quickey4cpp to the native kinside library and an AccountServer started for
 * Kinside4cppTest's app key. threadEnqueue is replaced by a runner that counts each task and runs
 * it at once. AnyChannel.initPlatform gets the Quickey listener, and a queued task shows that init
 * has reported back. Init, login and logout are then driven and checked against EngineLog lines.
 * Teardown stops the server, clears WebApiUrl.apiHost and puts the Kinside listener back into the
 * AnyChannel singleton, because that state outlives the test.
 */
package com.mireto.quickey;

import static com.dorvazo.kinside.Kinside4cppTest.waitFor;
import static com.dorvazo.kinside.Kinside4cppTest.waitForEngine;

import android.app.Activity;

import com.dorvazo.kinside.Kinside4cpp;
import com.dorvazo.kinside.Kinside4cppTest;
import com.melretra.sdk.core.WebApiUrl;
import com.mireto.quickey.callback.AnyChannelAdapterListener;
import com.seldebex.gp.EngineLog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.accountserver.AccountServer;

/** The Quickey variant of the bridge: a host hands its listener to initPlatform, and the engine hears through it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class Quickey4cppTest {
	private AccountServer server;

	@After
	public void stop() throws Exception {
		server.stop();
		WebApiUrl.apiHost = null;
		// Back to the listener the app wires.
		Field f = AnyChannel.class.getDeclaredField("mAdapterListener");
		f.setAccessible(true);
		f.set(AnyChannel.getInstance(), Kinside4cpp.getKinsideAdapterCallback());
	}

	@Test
	public void initLoginAndLogoutReachTheEngineThroughTheHandedInListener() throws Exception {
		// The native library must be loaded before any Quickey4cpp call reaches the engine.
		System.loadLibrary("kinside");
		server = AccountServer.startForApp(Kinside4cppTest.APP_KEY);
		AtomicInteger queued = new AtomicInteger();
		Quickey4cpp.threadEnqueue = r -> {
			queued.incrementAndGet();
			r.run();
		};
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AnyChannelAdapterListener listener = Quickey4cpp.getQuickeyAdapterCallback();
		AnyChannel.getInstance().initPlatform(activity, listener);
		waitFor("init result", () -> queued.get() > 0);

		EngineLog engine = EngineLog.mark();
		Quickey4cpp.init();
		engine.assertHas("engine: Quickey4cpp.initSuccess()");
		Quickey4cpp.login();
		waitFor("login", () -> engine.lines().stream().anyMatch(l -> l.startsWith("engine: Quickey4cpp.onLoginSuccess(")));
		// The expected line carries the uid, then the token, then the user name twice, then two
		// empty strings.
		AccountServer.Account account = server.account(Quickey4cpp.getUid());
		engine.assertHas("engine: Quickey4cpp.onLoginSuccess(\"" + account.uid + "\", \"" + account.token + "\", \"" + account.uname + "\", \""
				+ account.uname + "\", \"\", \"\")");
		Quickey4cpp.logout();
		waitForEngine(engine, "engine: Quickey4cpp.onLogoutSuccess()");
	}
}
