/*
 * Checks the binding's service calls other than login and pay: feedback, event reports, web pages,
 * the QmiSdkApi assistant, notices, the app-store update and the exit dialog. Calls made on
 * WGPlatform are read back in order from WGPlatform.requests. Each entry is an Object array whose
 * element 0 is the method name. Asynchronous answers are engine log lines found after an EngineLog
 * mark.
 */
package com.DorvaZo.sdk.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.seldebex.gp.EngineLog;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.qqgamemi.QmiSdkApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Vector;

/** Jobs 10-13: feedback, events, web pages and the assistant button, notices, app-store update, exit. */
public class MirageTencentServicesTest extends TencentGameTest {

	private static JSONObject json(String line) throws Exception {
		return new JSONObject(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
	}

	@Test
	public void feedbackEventsPagesAndTheAssistantButton() {
		WGPlatform.setAccount(WeGame.QQPLATID, account("qq-open-1", "qq_m", token(1, "qq-access"), token(2, "qq-pay")));
		startGame();
		EngineLog e = EngineLog.mark();
		// Feedback answers 0 before login and 1 after it.
		engine("feedBack", "game", "stuck at level 3");
		await(e, "engine: MirageTencentHelper.onFeedBackResult(0)");
		engine("login", 0);
		e = EngineLog.mark();
		engine("feedBack", "game", "stuck at level 3");
		await(e, "engine: MirageTencentHelper.onFeedBackResult(1)");

		engine("reportEvent", "levelup", "lv=3", 0, 1);
		// The event named ignored must add no request. The checks below take the last three
		// requests as the levelup report, the url and the AMS argument.
		engine("reportEvent", "ignored", "x", 1, 0);
		engine("openUrl", "http://game/news");
		engine("openAmsCenter", "act=5");
		int n = WGPlatform.requests().size();
		// The levelup report's final argument comes out as the boolean true.
		assertEquals(Arrays.asList("WGReportEvent", "levelup", "lv=3", true),
				Arrays.asList(WGPlatform.requests().get(n - 3)));
		assertEquals("http://game/news", WGPlatform.requests().get(n - 2)[1]);
		assertEquals("act=5", WGPlatform.requests().get(n - 1)[1]);

		engine("hideQMi");
		assertFalse(QmiSdkApi.isShown(activity));
		engine("showQMi");
		assertTrue(QmiSdkApi.isShown(activity));
		// The assistant is tagged NPEngine_mirage.
		assertEquals("NPEngine_mirage", QmiSdkApi.tag());
	}

	@Test
	public void noticesAnswerFromWhatWasSet() throws Exception {
		// Scene 10 matches only this notice and scene 20 only the other one. A type of 3 gives an
		// empty array even for scene 10.
		NoticeInfo notice = new NoticeInfo();
		notice.mNoticeId = "n1";
		notice.mNoticeScene = "10";
		notice.mNoticeTitle = "Maintenance";
		NoticeInfo other = new NoticeInfo();
		other.mNoticeScene = "20";
		WGPlatform.setNotices(new Vector<NoticeInfo>(Arrays.asList(notice, other)));
		startGame();

		// Keys are the NoticeInfo field names in lower case; for example, mNoticeTitle becomes
		// mnoticetitle.
		JSONArray notices = new JSONArray((String) engine("getNoticeData", 1, "10"));
		assertEquals(1, notices.length());
		JSONObject first = new JSONObject(notices.getString(0));
		assertEquals("Maintenance", first.getString("mnoticetitle"));
		assertEquals("n1", first.getString("mnoticeid"));
		assertEquals(1, new JSONArray((String) engine("getNoticeData", 2, "20")).length());
		assertEquals("[]", engine("getNoticeData", 3, "10"));

		// showNotice passes the scene on, and hideScrollNotice clears what WGPlatform reports as
		// shown.
		engine("showNotice", 7, "10");
		assertEquals("10", WGPlatform.shownNotice());
		engine("hideScrollNotice");
		assertNull(WGPlatform.shownNotice());
	}

	@Test
	public void appStoreUpdateReportsCheckAndProgress() throws Exception {
		startGame();
		EngineLog e = EngineLog.mark();
		engine("checkYYBUpdate");
		// Before setUpdate nothing is offered, so the status is UPDATE_NONE.
		assertEquals(WGPlatform.UPDATE_NONE, json(only(e, "engine: MirageTencentHelper.onCheckUpdateResult(")).getInt("status"));

		// The 5000000 comes back as newapksize and later as totaldatalen. The 120000 comes back as
		// receivedatalen during the download.
		WGPlatform.setUpdate(5000000L, "new levels", 120000L, "http://store/app.apk", 1);
		e = EngineLog.mark();
		engine("checkYYBUpdate");
		JSONObject check = json(only(e, "engine: MirageTencentHelper.onCheckUpdateResult("));
		assertEquals(WGPlatform.UPDATE_AVAILABLE, check.getInt("status"));
		assertEquals(5000000L, check.getLong("newapksize"));
		assertEquals("new levels", check.getString("newFeature"));
		assertEquals("http://store/app.apk", check.getString("updatedownloadurl"));

		e = EngineLog.mark();
		// Mode 0 reports progress phases 0 and 1, and mode 1 reports phases 2 and 3. Each phase is
		// one onUpdateProgress line with its own JSON.
		engine("yybUpdate", 0);
		assertEquals(5000000L, json(only(e, "engine: MirageTencentHelper.onUpdateProgress(0, ")).getLong("totaldatalen"));
		assertEquals(0, json(only(e, "engine: MirageTencentHelper.onUpdateProgress(1, ")).getInt("state"));
		e = EngineLog.mark();
		engine("yybUpdate", 1);
		assertEquals(120000L, json(only(e, "engine: MirageTencentHelper.onUpdateProgress(2, ")).getLong("receivedatalen"));
		assertEquals("http://store/app.apk", json(only(e, "engine: MirageTencentHelper.onUpdateProgress(3, ")).getString("url"));
	}

	@Test
	public void exitAsksAndFinishesOnlyOnConfirm() {
		startGame();
		activity.sdkCenter().exitApp();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog cannot be cancelled, so only its buttons decide. The negative button keeps
		// the activity, and the positive one finishes it within 300 ms of looper time.
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertFalse(activity.isFinishing());

		activity.sdkCenter().exitApp();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(activity.isFinishing());
	}
}
