/*
 * Checks Kinside4cpp from the engine's side against a local account server started for APP_KEY.
 * Each test loads the kinside library and builds a plain Activity. Engine calls are made to run
 * inline. AnyChannel is initialized, and the test waits for its success before Kinside4cpp.init
 * must report initSuccess. The tests log in, pay through PlayStore and check the server's requests
 * and the lines the engine received. Afterwards the purchase is cancelled, the server stopped and
 * the static API host cleared.
 */
package com.dorvazo.kinside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.PlayStore;
import com.melretra.sdk.core.WebApiUrl;
import com.melretra.sdk.views.AccountSetting;
import com.mireto.quickey.AnyChannel;
import com.mireto.quickey.callback.AnyChannelAdapterListener;
import com.mireto.quickey.callback.AnyChannelInitListener;
import com.mireto.quickey.callback.KExitCallback;
import com.seldebex.gp.EngineLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.accountserver.AccountServer;

/**
 * The engine's calls into Kinside4cpp reach the channel (AnyChannel → channel.Channel → account SDK) and the
 * results come back to the engine's natives.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class Kinside4cppTest {
	/** The account server's key: DELE.appKey in assets/quickey.cfg. */
	public static final String APP_KEY = "seldebex-gp";

	private AccountServer server;
	private Activity activity;
	/**
	 * The channel's init and exit callbacks append here, in the order they fire.
	 */
	private final List<String> host = new ArrayList<>();

	/** Idles the main looper (its clock moves on too) until cond holds; 10 s at most. */
	public static void waitFor(String what, BooleanSupplier cond) {
		// A wall-clock limit of 10 s; each round moves the looper 100 ms and sleeps 10 ms, and
		// fail() throws once the limit is passed.
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static void waitForEngine(EngineLog engine, String line) {
		// Needs an exact match of the whole line, not a prefix.
		waitFor(line, () -> engine.lines().contains(line));
	}

	@Before
	public void startChannel() throws Exception {
		// Repeated loads of the same library in the same class loader are ignored by Java, so this
		// can run before every test.
		System.loadLibrary("kinside");
		server = AccountServer.startForApp(APP_KEY);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The host's part, as MainActivity.go() does: engine calls run on the GL thread.
		Kinside4cpp.threadEnqueue = r -> r.run();
		AnyChannel.getInstance().initPlatform(activity, new AnyChannelInitListener() {
			@Override
			public void onSuccess() {
				host.add("init ok");
			}

			@Override
			public void onFailed(String msg) {
				host.add("init failed " + msg);
			}
		});
		AnyChannel.getInstance().setKExitListener(new KExitCallback() {
			@Override
			public void exit() {
				host.add("exit");
			}

			@Override
			public void enterBBS() {
				host.add("bbs");
			}
		});
		// The init listener fires through the looper, so the test waits for it before checking
		// that init succeeded.
		waitFor("channel init", () -> !host.isEmpty());
		assertEquals("[init ok]", host.toString());
		EngineLog engine = EngineLog.mark();
		// Called after the channel init succeeded, so the engine hears initSuccess.
		Kinside4cpp.init();
		engine.assertHas("engine: Kinside4cpp.initSuccess()");
	}

	@After
	public void stop() {
		PlayStore.cancel();
		server.stop();
		// apiHost is static, so it is reset and does not carry into the next test.
		WebApiUrl.apiHost = null;
	}

	private String login() {
		EngineLog engine = EngineLog.mark();
		Kinside4cpp.login();
		// Waits for any onLoginSuccess line, then checks its exact arguments: uid, token, the user
		// name twice, and two empty strings.
		waitFor("login", () -> engine.lines().stream().anyMatch(l -> l.startsWith("engine: Kinside4cpp.onLoginSuccess(")));
		// The server account is looked up by the uid AnyChannel now holds.
		AccountServer.Account account = server.account(AnyChannel.getInstance().getUid());
		String uname = account.uname;
		engine.assertHas("engine: Kinside4cpp.onLoginSuccess(\"" + account.uid + "\", \"" + account.token + "\", \"" + uname + "\", \"" + uname + "\", \"\", \"\")");
		return account.uid;
	}

	@Test
	public void loginAndPaidPurchaseReachTheEngine() {
		String uid = login();
		EngineLog engine = EngineLog.mark();
		Kinside4cpp.enterGame("s1", "Server 1", "Hero", uid, "r9", 12);
		Kinside4cpp.pay("s1", uid, "game-order-7", "gem_60", 6.0, 1, "cp-ext", "", 0);
		// The purchase screen is open once PlayStore shows product "gem_60"; the order-create
		// request must carry the game's order id as "doid".
		waitFor("purchase screen", () -> "gem_60".equals(PlayStore.openSku()));
		assertEquals("game-order-7", server.lastRequest("/order/create").params.get("doid"));
		PlayStore.pay();
		waitFor("pay result", () -> engine.lines().stream().anyMatch(l -> l.startsWith("engine: Kinside4cpp.onPay")));
		// The server's order id comes from the pay callback and must appear in onPaySuccess
		// between the game order id and "cp-ext".
		String moid = server.lastRequest("/pay/callback").params.get("moid");
		engine.assertHas("engine: Kinside4cpp.onPaySuccess(\"game-order-7\", \"" + moid + "\", \"cp-ext\")");
		assertTrue(server.order(moid).paid);
	}


	@Test
	public void payNeedsALoginAndARefusedOrderFails() {
		EngineLog engine = EngineLog.mark();
		// Without a login the engine hears onPayUnLogin, and no order-create request reaches the
		// server.
		Kinside4cpp.pay("s1", "", "game-order-8", "gem_60", 6.0, 1, "cp-ext", "", 0);
		engine.assertHas("engine: Kinside4cpp.onPayUnLogin(\"not login\")");
		assertEquals(null, server.lastRequest("/order/create"));

		login();
		EngineLog paying = EngineLog.mark();
		Kinside4cpp.pay("s1", "", "game-order-8", "", 6.0, 1, "cp-ext", "", 0); // no product: the server refuses the order
		waitFor("pay result", () -> paying.lines().stream().anyMatch(l -> l.startsWith("engine: Kinside4cpp.onPay")));
		// The first engine line after the mark must be a failure, and no purchase screen is open.
		assertTrue(paying.lines().toString(), paying.lines().get(0).startsWith("engine: Kinside4cpp.onPayFailed("));
		assertEquals(null, PlayStore.openSku());
	}

	@Test
	public void whatTheSdkLacksAnswersNoAndTheUserCentreOpens() {
		// Features the SDK lacks answer 0; the user centre answers 1.
		assertEquals(0, Kinside4cpp.hasExitPage());
		assertEquals(0, Kinside4cpp.hasBBS());
		assertEquals(0, Kinside4cpp.hasFeedBack());
		assertEquals(1, Kinside4cpp.hasUserCenter());
		assertEquals("1", Kinside4cpp.getChannel()); // pid of yx_config.xml

		// Opens AccountSetting with the app key and the launching activity's class name as extras.
		Kinside4cpp.userCenter();
		Intent centre = shadowOf(activity).getNextStartedActivity();
		assertEquals(AccountSetting.class.getName(), centre.getComponent().getClassName());
		assertEquals(APP_KEY, centre.getStringExtra("appKey"));
		assertEquals(Activity.class.getName(), centre.getStringExtra("mainActivity"));

		EngineLog engine = EngineLog.mark();
		// The engine hears onRealExit and the host's exit callback runs, so host gains "exit".
		Kinside4cpp.exitPage();
		engine.assertHas("engine: Kinside4cpp.onRealExit()");
		assertEquals("[init ok, exit]", host.toString());
	}

	@Test
	public void engineLogoutLogsOutThenTheSdkOffersItsAccountScreen() {
		login();
		EngineLog engine = EngineLog.mark();
		Kinside4cpp.logout();
		waitForEngine(engine, "engine: Kinside4cpp.onLogoutSuccess()");
		// The engine-side uid is empty after logout.
		assertEquals("", Kinside4cpp.getUid());
		// The SDK is still signed in: its login opens the account screen to change account.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AccountSetting.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aSuccessReportedAfterTheEngineAskedStillReachesIt() {
		// The adapter callback is taken directly, so an SDK result can be reported before the
		// engine calls init.
		AnyChannelAdapterListener sdk = Kinside4cpp.getKinsideAdapterCallback();
		sdk.onInitializeResult(AnyChannelAdapterListener.INITIALIZE_STATE.INIT_FAILED, "offline");
		EngineLog engine = EngineLog.mark();
		Kinside4cpp.init();
		// The earlier failure's message "offline" is not passed on; the engine gets an empty
		// string.
		engine.assertHas("engine: Kinside4cpp.initFailed(\"\")");
		sdk.onInitializeResult(AnyChannelAdapterListener.INITIALIZE_STATE.INIT_SUCCESS, "");
		engine.assertHas("engine: Kinside4cpp.initSuccess()");
	}
}
