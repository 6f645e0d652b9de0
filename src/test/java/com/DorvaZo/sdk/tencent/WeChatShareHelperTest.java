/*
 * Checks WeChatShareHelper's entry points as the engine calls them. WeChat is installed in
 * Robolectric's package manager and the app is registered with "wx55". Each send is then read back
 * as the next activity started by the application: one intent per call, with the shared content in
 * its extras. Without WeChat, or with parameters that don't parse, nothing is started; the engine
 * hears of a failed send through send2Stage.
 */
package com.DorvaZo.sdk.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.dravano.engine.nativehelper.WeChatShareHelper;
import com.seldebex.gp.EngineLog;

import org.junit.Test;

/** Jobs 20-21: the engine's WeChat calls on WeChatShareHelper, through WXShareImpl to WeChat. */
public class WeChatShareHelperTest extends TencentGameTest {

	private void installWeChat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// The same number comes back, as a decimal string, from DorvaZoWXgetApiVersion.
		wechat.versionCode = 0x21020001;
		shadowOf(activity.getPackageManager()).installPackage(wechat);
	}

	private Intent toWeChat() {
		// Each call takes one intent off the queue and returns null when none is left.
		return shadowOf(activity.getApplication()).getNextStartedActivity();
	}

	@Test
	public void registerAndQueryWeChat() {
		startGame();
		EngineLog e = EngineLog.mark();
		plugin(WeChatShareHelper.class, "DorvaZoWXisWXAppInstalled");
		// Before WeChat is installed the engine gets 0.
		e.assertHas("engine: DorvaZoSDKCenter.setIntResult(0)");

		installWeChat();
		plugin(WeChatShareHelper.class, "DorvaZoWXregisterApp", "wx55");
		e = EngineLog.mark();
		plugin(WeChatShareHelper.class, "DorvaZoWXisWXAppInstalled");
		plugin(WeChatShareHelper.class, "DorvaZoWXisWXAppSupportApi");
		plugin(WeChatShareHelper.class, "DorvaZoWXgetApiVersion");
		plugin(WeChatShareHelper.class, "DorvaZoWXgetWXAppInstallUrl");
		// The lines arrive in the order of the four calls: installed 1, API supported 1, the
		// version, and the install address.
		assertEquals("[engine: DorvaZoSDKCenter.setIntResult(1), engine: DorvaZoSDKCenter.setIntResult(1), "
				+ "engine: DorvaZoSDKCenter.setStringResult(\"" + 0x21020001 + "\"), "
				+ "engine: DorvaZoSDKCenter.setStringResult(\"http://weixin.qq.com/\")]", e.lines().toString());
	}

	@Test
	public void sharesGoToWeChatWithTheirUrls() {
		startGame();
		installWeChat();
		plugin(WeChatShareHelper.class, "DorvaZoWXregisterApp", "wx55");

		// The first parameter is the scene: "1" goes into the request's scene extra as 1.
		plugin(WeChatShareHelper.class, "DorvaZoWXsendTextContent", "1", "come and play");
		Intent text = toWeChat();
		assertEquals("come and play", text.getStringExtra("_wxtextobject_text"));
		assertEquals(1, text.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));

		plugin(WeChatShareHelper.class, "DorvaZoWXsendLinkContent", "0", "Title", "Desc", "http://game.example/p",
				"http://game.example/i.png");
		assertEquals("http://game.example/p", toWeChat().getStringExtra("_wxwebpageobject_webpageUrl"));
		plugin(WeChatShareHelper.class, "DorvaZoWXsendMusicContent", "0", "Title", "Desc", "music/theme.mp3",
				"http://game.example/m.mp3", "http://game.example/i.png");
		// The relative path is resolved against the project path "game"; the http address given
		// with it does not become the music URL.
		assertEquals("game/music/theme.mp3", toWeChat().getStringExtra("_wxmusicobject_musicUrl"));
		plugin(WeChatShareHelper.class, "DorvaZoWXsendVideoContent", "0", "Title", "Desc", "http://game.example/v.mp4",
				"http://game.example/i.png");
		assertEquals("http://game.example/v.mp4", toWeChat().getStringExtra("_wxvideoobject_videoUrl"));

		// https addresses go as given; an https image is sent as its url
		String https = "https://game.example/";
		plugin(WeChatShareHelper.class, "DorvaZoWXsendLinkContent", "0", "T", "D", https + "p", https + "i.png");
		assertEquals(https + "p", toWeChat().getStringExtra("_wxwebpageobject_webpageUrl"));
		// An https image is sent as its address in the image-URL extra.
		plugin(WeChatShareHelper.class, "DorvaZoWXsendImageContent", "0", https + "i.png");
		assertEquals(https + "i.png", toWeChat().getStringExtra("_wximageobject_imageUrl"));
		plugin(WeChatShareHelper.class, "DorvaZoWXsendMusicContent", "0", "T", "D", https + "m.mp3", https + "m.mp3",
				https + "i.png");
		assertEquals(https + "m.mp3", toWeChat().getStringExtra("_wxmusicobject_musicUrl"));
		plugin(WeChatShareHelper.class, "DorvaZoWXsendVideoContent", "0", "T", "D", https + "v.mp4", https + "i.png");
		assertEquals(https + "v.mp4", toWeChat().getStringExtra("_wxvideoobject_videoUrl"));

		// parameters that don't fit are dropped, nothing is sent
		plugin(WeChatShareHelper.class, "DorvaZoWXsendTextContent", "timeline", "come");
		assertNull(toWeChat());
		assertFalse(activity.sdkCenter().getMethodParamsMap().containsKey(activity.sdkCenter().getMethodMapKey()));
	}

	@Test
	public void withoutWeChatTheEngineHearsTheSendFailed() {
		startGame();
		// WeChat is not installed in this test, so the send fails and the engine hears it on
		// send2Stage(0, 4, …).
		plugin(WeChatShareHelper.class, "DorvaZoWXregisterApp", "wx55");
		EngineLog e = EngineLog.mark();
		plugin(WeChatShareHelper.class, "DorvaZoWXsendImageContent", "0", "http://game.example/i.png");
		await(e, "engine: DorvaZoGlobal.send2Stage(0, 4, \"sendReq failed\")");
	}
}
