/*
 * Checks QQ and WeChat shares and the QQ group and friend actions made through the binding. Each
 * share becomes one WGPlatform request, read back with lastRequest. Its result reaches the engine
 * as onShareResult: 1 with eFlag_Succ, or 0 with a reason. Whether the share app is present is set
 * with WGPlatform.setInstalled. The last test pauses and restarts the activity. It checks that the
 * assistant and WGPlatform follow pause and resume, and that group and friend actions are reported
 * once after the return.
 */
package com.DorvaZo.sdk.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.seldebex.gp.EngineLog;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.eQQScene;
import com.tencent.msdk.api.eWechatScene;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.weixin.BtnApp;
import com.tencent.msdk.weixin.BtnRank;
import com.tencent.msdk.weixin.BtnWeb;
import com.tencent.msdk.weixin.MsgImage;
import com.tencent.qqgamemi.QmiSdkApi;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/** Jobs 6-8 and 14: QQ and WeChat shares, QQ group / friend actions, the lifecycle the binding follows. */
public class MirageTencentShareTest extends TencentGameTest {

	/**
	 * The newest request. Callers read it right after a call, so it belongs to that call.
	 */
	private static Object[] lastRequest() {
		List<Object[]> r = WGPlatform.requests();
		return r.get(r.size() - 1);
	}

	/** A picture the game saved in its work folder. */
	private static void savePicture(String name) throws Exception {
		// Names are relative to the work folder, so the shares below pass only snap.png.
		File f = new File(DorvaZoGlobal.getAppWorkPath() + name);
		f.getParentFile().mkdirs();
		Bitmap bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void qqSharesReportTheirResult() throws Exception {
		WGPlatform.setInstalled(EPlatform.ePlatform_QQ, "6.2");
		startGame();
		EngineLog e = EngineLog.mark();
		engine("sendToQQ", 0, "Title", "Summary", "http://game/t", "http://game/i.png");
		await(e, "engine: MirageTencentHelper.onShareResult(1, \"eFlag_Succ\")");
		// Scene 0 maps to QZone and scene 1 to the chat session.
		assertEquals(eQQScene.QQScene_QZone, lastRequest()[1]);

		engine("sendToQQWithMusic", 1, "Title", "Summary", "http://game/t", "http://game/m.mp3", "http://game/i.png");
		assertEquals("WGSendToQQWithMusic", lastRequest()[0]);
		assertEquals(eQQScene.QQScene_Session, lastRequest()[1]);

		engine("sendToQQGameFriend", 1, "qq-open-2", "Title", "Summary", "http://game/t", "http://game/i.png",
				"Come", "MSG_INVITE");
		// Element 2 of a game-friend request is the friend's open id.
		assertEquals("qq-open-2", lastRequest()[2]);

		savePicture("snap.png");
		e = EngineLog.mark();
		engine("sendToQQWithPhoto", 1, "snap.png");
		await(e, "engine: MirageTencentHelper.onShareResult(1, \"eFlag_Succ\")");
		assertEquals(eQQScene.QQScene_Session, lastRequest()[1]);
		// The photo name is resolved under the work folder, and the full path is what is sent.
		assertEquals(DorvaZoGlobal.getAppWorkPath() + "snap.png", lastRequest()[2]);

		// neither in the work folder nor in the assets: nothing is sent
		e = EngineLog.mark();
		engine("sendToQQWithPhoto", 0, "missing.png");
		// The reason is the exception's text, starting with its class name, under result code 0.
		assertTrue(only(e, "engine: MirageTencentHelper.onShareResult(").startsWith(
				"engine: MirageTencentHelper.onShareResult(0, \"java.io.FileNotFoundException"));

		WGPlatform.setInstalled(EPlatform.ePlatform_QQ, null);
		e = EngineLog.mark();
		engine("sendToQQ", 1, "Title", "Summary", "http://game/t", "http://game/i.png");
		// With QQ absent the result is 0 with unknown.
		await(e, "engine: MirageTencentHelper.onShareResult(0, \"unknown\")");
	}

	@Test
	public void weChatSharesCarryTheirPictureAndButton() throws Exception {
		WGPlatform.setInstalled(EPlatform.ePlatform_Weixin, "6.5");
		startGame();
		savePicture("snap.png");
		EngineLog e = EngineLog.mark();
		engine("sendToWeChat", "Title", "Summary", "MSG_INVITE", "snap.png", "ext");
		await(e, "engine: MirageTencentHelper.onShareResult(1, \"eFlag_Succ\")");
		// Element 4 holds thumbnail bytes made from the saved picture, kept within 32 KB.
		byte[] thumb = (byte[]) lastRequest()[4];
		assertTrue(thumb.length > 0 && thumb.length <= 32 * 1024);

		engine("sendToWeChatWithPhoto", 1, "MSG_SHARE", "snap.png", "wake", "act");
		// For WeChat, scene 1 is the timeline and scene 0 the session.
		assertEquals(eWechatScene.WechatScene_Timeline, lastRequest()[1]);
		engine("sendToWeChatWithMusic", 0, "Title", "Desc", "http://game/u", "http://game/m.mp3", "tag", "snap.png",
				"wake", "act");
		assertEquals(eWechatScene.WechatScene_Session, lastRequest()[1]);

		// The fourth argument names the button kind: rank, webView or app. Its JSON fields come
		// out in element 5 as a BtnRank, BtnWeb or BtnApp.
		engine("sendLinkToWeChatGameFriend", "wx-open-2", "Title", "Content", "rank",
				"{\"name\":\"Rank\",\"title\":\"Top 10\",\"rankViewButtonName\":\"See\",\"messageExt\":\"x\"}",
				"http://game/i.png", "http://game/t");
		assertEquals("Top 10", ((BtnRank) lastRequest()[5]).title);
		engine("sendTextToWeChatGameFriend", "wx-open-2", "Title", "Content", "webView",
				"{\"name\":\"Open\",\"webViewUrl\":\"http://game/w\"}", "extra");
		assertEquals("http://game/w", ((BtnWeb) lastRequest()[5]).webViewUrl);
		engine("sendImgToWeChatGameFriend", "wx-open-2", "Title", "Content", "app",
				"{\"name\":\"Play\",\"messageExt\":\"lvl3\"}", "http://game/i.png", 100, 80);
		assertEquals("lvl3", ((BtnApp) lastRequest()[5]).messageExt);
		// The width and height, 100 and 80, go into the MsgImage at element 4.
		assertEquals(100, ((MsgImage) lastRequest()[4]).width);

		// a button without its keys is not sent
		int sent = WGPlatform.requests().size();
		e = EngineLog.mark();
		// The rank button above also had title, rankViewButtonName and messageExt. With only name
		// the parse fails, the JSONException text becomes the reason, and the request count stays
		// the same.
		engine("sendVideoToWeChatGameFriend", "wx-open-2", "Title", "Content", "rank", "{\"name\":\"Rank\"}",
				"http://game/i.png", 100, 80, "http://game/v.mp4");
		assertTrue(only(e, "engine: MirageTencentHelper.onShareResult(").startsWith(
				"engine: MirageTencentHelper.onShareResult(0, \"org.json.JSONException"));
		assertEquals(sent, WGPlatform.requests().size());

		WGPlatform.setInstalled(EPlatform.ePlatform_Weixin, null);
		e = EngineLog.mark();
		engine("sendToWeChatWithPhoto", 0, "MSG_SHARE", "snap.png", "wake", "act");
		// With WeChat absent the reason is eFlag_WX_NotInstall, unlike QQ's unknown.
		await(e, "engine: MirageTencentHelper.onShareResult(0, \"eFlag_WX_NotInstall\")");
	}

	@Test
	public void qqGroupAndFriendActionsAreReportedOnReturn() {
		WGPlatform.setAccount(WeGame.QQPLATID, account("qq-open-1", "qq_m", token(1, "qq-access"), token(2, "qq-pay")));
		startGame();
		engine("login", 0);
		engine("bindQQGroup", "union-1", "Guild", "zone-1", "sig");
		engine("joinQQGroup", "group-key");
		engine("addGameFriendToQQ", "qq-open-2", "Hi", "Play with me");
		// The join is the test's second request, right after the bind.
		assertEquals("group-key", WGPlatform.requests().get(1)[1]);

		EngineLog e = EngineLog.mark();
		// Stopping hides the assistant and pauses WGPlatform, and restart with resume brings both
		// back.
		controller.pause().stop();
		assertFalse(QmiSdkApi.isShown(activity));
		assertFalse(WGPlatform.isResumed());
		controller.restart().resume();
		idle();
		assertTrue(QmiSdkApi.isShown(activity));
		assertTrue(WGPlatform.isResumed());
		// Each of the three actions is reported after the return with one callback.
		await(e, "engine: MirageTencentHelper.onBindGroupResult()");
		await(e, "engine: MirageTencentHelper.onJoinGroupResult()");
		await(e, "engine: MirageTencentHelper.onAddQQFriendResult()");
		// the game view is hidden on return and shown again shortly after
		assertEquals(View.INVISIBLE, activity.mView.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.VISIBLE, activity.mView.getVisibility());

		// reported once only
		e = EngineLog.mark();
		// A second pause and resume must not report them again.
		controller.pause().resume();
		idle();
		sleep(200);
		assertTrue(linesStarting(e, "engine: MirageTencentHelper.onBindGroupResult()").isEmpty());
	}
}
