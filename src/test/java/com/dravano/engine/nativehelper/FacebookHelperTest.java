/*
 * Starts the full game activity against a local AccountServer and waits until GameHost reports the
 * game showing. Each test then calls FacebookHelper's static share methods by name through
 * reflection, with string arguments pushed to the game's own center. Outcomes are read from
 * Robolectric shadows (dialogs, toasts, installed packages) and from the lists kept by
 * FacebookShare and WXShare. A new server runs for each test and is stopped afterwards, and the
 * static apiHost is cleared with it.
 */
package com.dravano.engine.nativehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.EvveTor.sdk.baseactivity.GameHost;
import com.gamebegin.sdk.share.FacebookShare;
import com.gamebegin.sdk.share.wechat.WXShare;
import com.melretra.sdk.core.WebApiUrl;

import dmh.ourgame.android.m7659.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.accountserver.AccountServer;

/** The engine's share calls: arguments pushed to the center, then FacebookHelper's static method. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-hdpi")
public class FacebookHelperTest {
	private AccountServer server;
	private DorvaZoBaseGameActivity game;
	private DorvaZoSDKCenter center;

	@After
	public void stopTheServer() {
		server.stop();
		// apiHost is static, so clearing it keeps one test's host from carrying over into the next
		// test.
		WebApiUrl.apiHost = null;
	}

	@Before
	public void startTheGame() throws Exception {
		// The server starts before the activity is built, so it is already listening while the
		// game starts up.
		server = AccountServer.startForApp("seldebex-gp");
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(GameHost.runUntilGameShows(game));
		center = GameHost.center(game);
	}

	private void call(String method, String... params) throws Exception {
		for (String p : params) {
			center.setStringParam(p);
		}
		center.endAddParams();
		// Helper methods take no Java arguments and read them from the center. Every share method
		// here must return the empty string.
		assertEquals("", FacebookHelper.class.getMethod(method).invoke(null));
		// Idling afterwards lets the work the helper posted, such as toasts and dialogs, run
		// before the test looks for it.
		GameHost.idle(10);
	}

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Registering the app package with the shadow package manager is what makes the helper
		// share instead of showing the "not installed" tip.
		shadowOf(game.getPackageManager()).installPackage(info);
	}

	/**
	 * Throws IndexOutOfBoundsException on an empty list, so the test also fails when nothing was
	 * recorded.
	 */
	private static <T> T last(List<T> list) {
		return list.get(list.size() - 1);
	}

	@Test
	public void photoFromTheProjectFolderIsPostedToFacebook() throws Exception {
		install("com.facebook.katana");
		File photo = new File(DorvaZoGlobal.getAppWorkPath(), "shot.png");
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		// The third argument is a file name relative to the app work path, and the wall records
		// the full path built from it.
		call("DorvaZoGBShare", "http://game.example/", "come play", "shot.png");
		assertEquals(photo.getPath(), last(FacebookShare.getWall()));
		assertTrue(center.getMethodParamsMap().isEmpty());
	}

	@Test
	public void withoutTheFacebookAppATipSaysSo() throws Exception {
		// No package is installed, so the helper answers with a titled alert dialog instead of
		// sharing.
		call("DorvaZoGBShare", "http://game.example/", "come play", "shot.png");
		AlertDialog tip = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Tip", shadowOf(tip).getTitle().toString());
		assertEquals("Facebook is not installed", shadowOf(tip).getMessage().toString());
	}

	@Test
	public void weChatSharesTextAndImagesAndToastsTheOutcome() throws Exception {
		install("com.tencent.mm");
		call("DorvaZoGBWXShareText", "join my guild");
		// The toast reports the share's result code and message.
		assertEquals("微信分享(code:0, msg:ok)", ShadowToast.getTextOfLatestToast());
		assertEquals("text:join my guild", last(WXShare.getSent()));

		File image = new File(DorvaZoGlobal.getAppWorkPath(), "wx.png");
		image.getParentFile().mkdirs();
		Files.write(image.toPath(), new byte[] { 1 });
		call("DorvaZoGBWXShareImage", image.getPath());
		assertEquals("image:" + image.getPath(), last(WXShare.getSent()));

		// A missing image is answered with code -1 and the missing path in the message, instead of
		// a share.
		call("DorvaZoGBWXShareImage", "/no/such.png");
		assertEquals("微信分享(code:-1, msg:image not found: /no/such.png)", ShadowToast.getTextOfLatestToast());
	}
}
