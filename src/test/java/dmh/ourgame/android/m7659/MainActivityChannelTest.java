package dmh.ourgame.android.m7659;

import static com.dorvazo.kinside.Kinside4cppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.view.View;

import com.dorvazo.kinside.Kinside4cpp;
import com.dorvazo.kinside.Kinside4cppTest;
import com.melretra.sdk.bean.AccountBean;
import com.melretra.sdk.AccountSdkTestBase;
import com.melretra.sdk.core.WebApiManager;
import com.melretra.sdk.core.WebApiUrl;
import com.mireto.quickey.AnyChannel;
import com.seldebex.gp.EngineLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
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
		server = AccountServer.startForApp(Kinside4cppTest.APP_KEY);
	}

	@After
	public void stop() {
		server.stop();
		WebApiUrl.apiHost = null;
	}

	@Test
	public void channelInitStartsTheGameAndTheEngineHearsIt() {
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor("the init listener's go()", () -> ShadowLog.getLogsForTag("renzhe").stream().anyMatch(l -> "go".equals(l.msg)));
		waitFor("the game view", () -> game.mView.getVisibility() == View.VISIBLE && game.mView.getParent() != null);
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
		String guest = AccountBean.getCurrentAccount(RuntimeEnvironment.getApplication()).getUid();

		// What the account screens do: register an account, make it current, restart the game with action=changeAccount.
		AccountSdkTestBase.Answer reg = new AccountSdkTestBase.Answer();
		new WebApiManager(RuntimeEnvironment.getApplication()).requestUserRegPwd(Kinside4cppTest.APP_KEY, "player7", "secret77", reg);
		waitFor("registration", reg::done);
		AccountBean account = new AccountBean();
		account.setUid(reg.ok.getString("uid"));
		account.setUserName("player7");
		account.setPassword("secret77");
		account.setToken(reg.ok.getString("token"));
		account.saveCurrentAccountToCache(RuntimeEnvironment.getApplication());

		EngineLog engine = EngineLog.mark();
		Intent again = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("action", "changeAccount");
		Robolectric.buildActivity(MainActivity.class, again).setup();
		waitFor("login", () -> engine.lines().stream().anyMatch(l -> l.startsWith("engine: Kinside4cpp.onLoginSuccess(")));
		AccountServer.Account player = server.accountByName("player7");
		assertNotEquals(guest, player.uid);
		engine.assertHas("engine: Kinside4cpp.onLoginSuccess(\"" + player.uid + "\", \"" + player.token + "\", \"player7\", \"player7\", \"\", \"\")");
	}
}
