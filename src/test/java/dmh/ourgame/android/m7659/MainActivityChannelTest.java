/*
 * Starts MainActivity against a local account server and checks what the channel layer reports. It
 * checks that init's listener starts the game and the engine hears success, and that a restart
 * with action changeAccount logs the newly registered account in. It also checks that the engine's
 * anti-addiction and real-name calls open the real-name page, whose close button sends an answer.
 * Progress on other threads is awaited with waitFor, and the engine's side is read from EngineLog
 * marks taken just before the calls under test.
 */
package dmh.ourgame.android.m7659;

import static com.dorvazo.kinside.Kinside4cppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.DorvaZo.sdk.RunningGame;
import com.dorvazo.kinside.Kinside4cpp;
import com.dorvazo.kinside.Kinside4cppTest;
import com.melretra.sdk.bean.AccountBean;
import com.melretra.sdk.AccountSdkTestBase;
import com.melretra.sdk.core.WebApiManager;
import com.melretra.sdk.core.WebApiUrl;
import com.mireto.quickey.AnyChannel;
import com.seldebex.gp.EngineLog;
import com.seldebex.gp.R;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.accountserver.AccountServer;

/** From the game activity's start: channel init through AnyChannel reaches its listener, which starts the game. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-hdpi")
public class MainActivityChannelTest {
	private AccountServer server;

	@Before
	public void startServer() throws Exception {
		// A fresh server per test, keyed by the app key the channel is set up with.
		server = AccountServer.startForApp(Kinside4cppTest.APP_KEY);
	}

	@After
	public void stop() {
		server.stop();
		// apiHost is a static field, so it is cleared to keep this server's address from carrying
		// into the next test.
		WebApiUrl.apiHost = null;
	}

	@Test
	public void channelInitStartsTheGameAndTheEngineHearsIt() {
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The listener logs "go" under tag renzhe when it starts the game; that log is the signal
		// that init has completed.
		waitFor("the init listener's go()", () -> ShadowLog.getLogsForTag("renzhe").stream().anyMatch(l -> "go".equals(l.msg)));
		waitFor("the game view", () -> game.mView.getVisibility() == View.VISIBLE && game.mView.getParent() != null);
		// Marked after the view shows, so only lines caused by the init call below are checked.
		EngineLog engine = EngineLog.mark();
		Kinside4cpp.init();
		engine.assertHas("engine: Kinside4cpp.initSuccess()");
		assertEquals("DELE", AnyChannel.getInstance().getPlatformKey());
	}

	@Test
	public void reentryAfterAnAccountChangeLogsTheNewAccountIn() {
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor("first start", () -> ShadowLog.getLogsForTag("renzhe").stream().anyMatch(l -> "go".equals(l.msg)));
		Kinside4cpp.init();
		// The uid current after the first start and init, kept to show the later login is a
		// different account.
		String guest = AccountBean.getCurrentAccount(RuntimeEnvironment.getApplication()).getUid();

		// What the account screens do: register an account, make it current, restart the game with action=changeAccount.
		AccountSdkTestBase.Answer reg = new AccountSdkTestBase.Answer();
		// Registers player7 over the web API against the server; reg holds the answer, with its
		// uid and token.
		new WebApiManager(RuntimeEnvironment.getApplication()).requestUserRegPwd(Kinside4cppTest.APP_KEY, "player7", "secret77", reg);
		waitFor("registration", reg::done);
		AccountBean account = new AccountBean();
		account.setUid(reg.ok.getString("uid"));
		account.setUserName("player7");
		account.setPassword("secret77");
		account.setToken(reg.ok.getString("token"));
		// Saving makes this account current, which is what the restarted activity picks up.
		account.saveCurrentAccountToCache(RuntimeEnvironment.getApplication());

		// Marked before the restart, so the login line found below is the new one and not the
		// first start's.
		EngineLog engine = EngineLog.mark();
		Intent again = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("action", "changeAccount");
		Robolectric.buildActivity(MainActivity.class, again).setup();
		waitFor("login", () -> engine.lines().stream().anyMatch(l -> l.startsWith("engine: Kinside4cpp.onLoginSuccess(")));
		AccountServer.Account player = server.accountByName("player7");
		assertNotEquals(guest, player.uid);
		// The line's arguments are the uid, the token, the name twice and two empty strings, with
		// uid and token as the server recorded them.
		engine.assertHas("engine: Kinside4cpp.onLoginSuccess(\"" + player.uid + "\", \"" + player.token + "\", \"player7\", \"player7\", \"\", \"\")");
	}

	/**
	 * The started game, its guest logged in; then the engine's call, made on the GL thread, opens the real-name
	 * page (yx_m_config: realname=1) and the user closes it. Answers what the channel's listener (Kinside4cpp's) heard.
	 */
	private static List<String> closeRealNamePageOpenedBy(Runnable engineCall) {
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor("the game view", () -> game.mView.getVisibility() == View.VISIBLE && game.mView.getParent() != null);
		EngineLog engine = EngineLog.mark();
		// Login runs on the GL thread, as an engine call would; its success line is what the wait
		// looks for.
		RunningGame.onGLThread(Kinside4cpp::login);
		waitFor("login", () -> engine.lines().stream().anyMatch(l -> l.startsWith("engine: Kinside4cpp.onLoginSuccess(")));
		RunningGame.onGLThread(engineCall);
		// The page is the latest dialog; the wait ends once it is showing.
		waitFor("the real-name page", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog page = ShadowDialog.getLatestDialog();
		page.findViewById(R.id.user_adult_close).performClick();
		assertFalse(page.isShowing());
		// Messages logged under tag "tag" are returned, so the caller can look for its own result
		// line.
		return ShadowLog.getLogsForTag("tag").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	@Test
	public void engineAntiAddictionOpensTheRealNamePageAndItsCloseAnswers() {
		// Closing the page opened by antiAddiction reports the nonage state.
		assertTrue(closeRealNamePageOpenedBy(Kinside4cpp::antiAddiction).contains("onAntiAddictionResult----e_stateNONAGE"));
	}

	@Test
	public void engineRealNameSignInOpensTheRealNamePageAndItsCloseAnswers() {
		assertTrue(closeRealNamePageOpenedBy(Kinside4cpp::realNameSignIn).contains("onRealNameSignInResult----e_stateREAL_NAME_SIGNIN_OVER"));
	}
}
