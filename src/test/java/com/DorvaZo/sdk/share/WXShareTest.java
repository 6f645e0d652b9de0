/*
 * Drives WXShareImpl against a game activity run under Robolectric and checks both directions of a
 * WeChat share. Outbound, the helper starts an Intent toward the com.tencent.mm package. Inbound,
 * WeChat's answer arrives by opening the app's entry activity and must reach the engine as a
 * DorvaZoGlobal.send2Stage line. Each test starts a fresh game and registers the helper with an
 * app id before sharing. Engine reactions are read after an EngineLog mark, so only lines written
 * after the step under test count.
 */
package com.DorvaZo.sdk.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.seldebex.gp.EngineLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * WeChat share as the engine's helper drives it (WXShareImpl), and WeChat's answer coming back through
 * the activity WeChat opens for this app, to the engine's stage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WXShareTest {

	/**
	 * The running game activity that every helper and Intent in a test is built on. It is replaced
	 * before each test.
	 */
	private DorvaZoBaseGameActivity game;

	@Before
	public void runGame() {
		game = com.DorvaZo.sdk.RunningGame.start();
	}

	/**
	 * Registers a package named com.tencent.mm so the helper finds WeChat installed. Its
	 * versionCode is what DorvaZoWXgetApiVersion must return as a decimal string. The error-code
	 * test skips this step, because answers arrive through the entry activity alone.
	 */
	private void installWeChat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.versionCode = 0x21020001;
		shadowOf(game.getPackageManager()).installPackage(wechat);
	}

	/** WeChat opens <app id>.wxapi.WXEntryActivity with its answer in the extras. */
	private ActivityController<?> weChatAnswers(int errCode, String errStr) throws Exception {
		// The entry name is an alias, and its targetActivity names the class actually started. The
		// answer Intent is therefore aimed at that target rather than at the alias.
		ComponentName entry = new ComponentName(game, "com.seldebex.gp.wxapi.WXEntryActivity");
		ActivityInfo alias = game.getPackageManager().getActivityInfo(entry, 0);
		// Command type 2 with an error code forms a share response. The error string is put only
		// when given, so a null errStr leaves that extra absent.
		Intent answer = new Intent().setComponent(new ComponentName(game, alias.targetActivity))
				.putExtra("_wxapi_command_type", 2).putExtra("_wxapi_baseresp_errcode", errCode);
		if (errStr != null) {
			answer.putExtra("_wxapi_baseresp_errstr", errStr);
		}
		// Only create is run before the tests wait for the engine line and check isFinishing. The
		// answer must therefore be handled from creation alone.
		@SuppressWarnings("unchecked")
		Class<? extends android.app.Activity> target = (Class<? extends android.app.Activity>) Class.forName(alias.targetActivity);
		return Robolectric.buildActivity(target, answer).create();
	}

	@Test
	public void textShareGoesToWeChatAndItsAnswerReachesTheStage() throws Exception {
		installWeChat();
		WXShareImpl share = new WXShareImpl(game);
		share.DorvaZoWXregisterApp("wx55");
		assertEquals(1, share.DorvaZoWXisWXAppInstalled());
		assertEquals(1, share.DorvaZoWXisWXAppSupportApi());
		assertEquals(String.valueOf(0x21020001), share.DorvaZoWXgetApiVersion());
		// Scene 1 is passed straight through as the _wxapi_sendmessagetowx_req_scene extra.
		share.DorvaZoWXsendTextContent(1, "come and play");
		Intent toWeChat = shadowOf(game.getApplication()).getNextStartedActivity();
		assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
		assertEquals("come and play", toWeChat.getStringExtra("_wxtextobject_text"));
		assertEquals(1, toWeChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));

		EngineLog engine = EngineLog.mark();
		// Code 0 with no string reaches the stage as status 0 with an empty string.
		ActivityController<?> entry = weChatAnswers(0, null);
		com.DorvaZo.sdk.RunningGame.awaitLine(engine, "engine: DorvaZoGlobal.send2Stage(0, 0, \"\")");
		assertTrue("the answer screen closes", entry.get().isFinishing());
	}

	@Test
	public void eachWeChatErrorCodeIsToldAsItsStatus() throws Exception {
		new WXShareImpl(game).DorvaZoWXregisterApp("wx55");
		// Each pair is a WeChat code and the status the stage must get. The unlisted code 7 falls
		// into status 1, the same as -2. Each string, for example e-4 for code -4, arrives
		// unchanged as the third send2Stage argument.
		int[][] codeToStatus = {{-2, 1}, {-4, 2}, {-5, 3}, {-3, 4}, {-1, 5}, {7, 1}};
		for (int[] c : codeToStatus) {
			// A fresh mark per code stops an earlier iteration's line from satisfying the next
			// await.
			EngineLog engine = EngineLog.mark();
			weChatAnswers(c[0], "e" + c[0]);
			com.DorvaZo.sdk.RunningGame.awaitLine(engine, "engine: DorvaZoGlobal.send2Stage(0, " + c[1] + ", \"e" + c[0] + "\")");
		}
	}

	@Test
	public void imageFromTheWorkPathIsSentWithAThumbnailUnder32K() throws Exception {
		installWeChat();
		DorvaZoGlobal.ms_str_ProjectPath = "game";
		// Seeded random pixels make the PNG nearly incompressible. The full image therefore
		// exceeds 32 KB, and the thumbnail must be shrunk to fit.
		Bitmap noisy = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		Random random = new Random(1);
		for (int y = 0; y < 600; y++) {
			for (int x = 0; x < 800; x++) {
				noisy.setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
			}
		}
		File file = new File(DorvaZoGlobal.getAppWorkPath() + "share/shot.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			noisy.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		WXShareImpl share = new WXShareImpl(game);
		share.DorvaZoWXregisterApp("wx55");
		// the helper hands over <project path>/<image>
		share.DorvaZoWXsendImageContent(0, "game/share/shot.png");
		Intent toWeChat = shadowOf(game.getApplication()).getNextStartedActivity();
		byte[] thumb = toWeChat.getByteArrayExtra("_wxobject_thumbdata");
		assertTrue("thumbnail " + thumb.length, thumb.length > 0 && thumb.length <= 32 * 1024);
		// The full image data is above the 32 KB ceiling, which shows the thumbnail is a separate,
		// reduced copy.
		assertTrue(toWeChat.getByteArrayExtra("_wximageobject_imageData").length > 32 * 1024);

		EngineLog engine = EngineLog.mark();
		// A path with no file behind it is reported as status 4, with a message naming the path as
		// given.
		share.DorvaZoWXsendImageContent(0, "game/share/missing.png");
		com.DorvaZo.sdk.RunningGame.awaitLine(engine, "engine: DorvaZoGlobal.send2Stage(0, 4, \"image not found: game/share/missing.png\")");
	}
}
