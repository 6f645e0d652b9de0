/*
 * Checks the login side of the Tencent binding. Each test sets accounts, installed apps, persons
 * and location on WGPlatform, starts the game, then calls engine entry points by name through
 * engine. Synchronous answers are return values, while callbacks into MirageTencentHelper show up
 * as engine log lines after an EngineLog mark. The assertions fix the platform numbers:
 * getLoginedPlatform gives 0 for QQ, 1 for WeChat and 4 for nobody. A login argument of 2 takes
 * the account a wake-up offered.
 */
package com.DorvaZo.sdk.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.seldebex.gp.EngineLog;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.qqgamemi.QmiSdkApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.Vector;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

/** Jobs 1-4, 9, 15, 16: set-up, queries, login / switch / logout, wake-up, profile and friends. */
public class MirageTencentLoginTest extends TencentGameTest {

	@Test
	public void startsWithTheLocalLoginAndAnswersTheEngine() throws Exception {
		// the player signed in with QQ in an earlier run
		WGPlatform.setAccount(WeGame.QQPLATID, account("qq-open-1", "qq_m", token(1, "qq-access"), token(2, "qq-pay")));
		// Logging in on WGPlatform before startGame makes this the local account found at
		// start-up. As a result, platform 0 is answered without any engine login call.
		WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
		WGPlatform.setInstalled(EPlatform.ePlatform_QQ, "6.2");
		WGPlatform.setChannelId("10000144");
		// With QQ_DEBUG set to True, Midas is expected to run in its test environment, checked
		// below.
		TencentGameActivity.PROPERTIES.setProperty("QQ_DEBUG", "True");
		EngineLog e = EngineLog.mark();
		startGame();

		// The crash handler must be registered exactly once during start-up.
		assertEquals(1, linesStarting(e, "engine: CrashHandler.registSignalHandler(").size());
		assertEquals(1, engine("nativeInit"));
		assertEquals(0, engine("getLoginedPlatform"));
		JSONObject account = new JSONObject((String) engine("getAccountInfoJSON"));
		assertEquals("qq-open-1", account.getString("mopenid"));
		assertEquals("qq-access", account.getString("mqqaccesstoken"));
		assertEquals("qq-pay", account.getString("mqqpaytoken"));
		assertEquals("10000144", account.getString("channelid"));
		assertEquals("", engine("getWakeUpInfo"));
		// Built from 1.0.0, the QQ version 6.2 set above and an empty last part, joined by
		// underscores.
		assertEquals("1.0.0_6.2_", engine("getMSdkVersion"));
		// Only QQ was marked installed, so platform 0 answers 1 and platform 1 answers 0 for both
		// queries.
		assertEquals(1, engine("isPlatformInstalled", 0));
		assertEquals(0, engine("isPlatformInstalled", 1));
		assertEquals(1, engine("isPlatformSupportApi", 0));
		assertEquals(0, engine("isPlatformSupportApi", 1));
		assertEquals("test", APMidasPayAPI.getEnv());
		assertTrue(QmiSdkApi.isShown(activity));

		// These two SDK-center calls answer through setStringResult lines, not return values.
		activity.sdkCenter().getPlatformFlag();
		activity.sdkCenter().OtherPlatformGetVersion();
		await(e, "engine: DorvaZoSDKCenter.setStringResult(\"TENCENTMSDK:ANDROID\")");
		await(e, "engine: DorvaZoSDKCenter.setStringResult(\"1.3.5&1.0\")");

		// the local login was one start-up part; with the GL part the game starts
		activity.baseGameActivtiyHandler.sendEmptyMessage(0);
		// idleFor advances the main looper's clock. Any delayed step posted within two seconds
		// therefore runs before the visibility check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, activity.mView.getVisibility());
	}

	@Test
	public void loginSwitchAndLogoutReachTheEngine() throws Exception {
		WGPlatform.setAccount(WeGame.QQPLATID, account("qq-open-1", "qq_m", token(1, "qq-access"), token(2, "qq-pay")));
		WGPlatform.setAccount(WeGame.WXPLATID,
				account("wx-open-9", "wx_m", token(3, "wx-access"), token(4, "wx-code"), token(5, "wx-refresh")));
		startGame();
		// Accounts were only set, never logged in. The platform is 4, and the account JSON is an
		// empty string rather than an empty object.
		assertEquals(4, engine("getLoginedPlatform"));
		assertEquals("", engine("getAccountInfoJSON"));

		EngineLog e = EngineLog.mark();
		// login returns 1 at once, and the success itself arrives later as a callback.
		assertEquals(1, engine("login", 0));
		await(e, "engine: MirageTencentHelper.onLoginSucc()");
		assertEquals(0, engine("getLoginedPlatform"));

		// WeChat opens the game for another account: the engine lets the player choose
		e = EngineLog.mark();
		// The waking WeChat account differs from the logged-in QQ one, so the engine is asked to
		// choose. getWakeUpInfo then holds the waker's open id.
		wakeUpBy(WeGame.WXPLATID);
		await(e, "engine: MirageTencentHelper.onWakeUp(\"eFlag_NeedSelectAccount\")");
		assertEquals("wx-open-9", engine("getWakeUpInfo"));
		e = EngineLog.mark();
		// Argument 2 takes the offered account, leaving WeChat (1) logged in with its access, code
		// and refresh tokens.
		engine("login", 2);
		await(e, "engine: MirageTencentHelper.onLoginSucc()");
		assertEquals(1, engine("getLoginedPlatform"));
		JSONObject account = new JSONObject((String) engine("getAccountInfoJSON"));
		assertEquals("wx-open-9", account.getString("mopenid"));
		assertEquals("wx-access", account.getString("mwxaccesstoken"));
		assertEquals("wx-code", account.getString("mwxcode"));
		assertEquals("wx-refresh", account.getString("mwxrefreshtoken"));

		// no account to switch to any more
		e = EngineLog.mark();
		// Once that wake-up has been used, another login 2 has nothing to take and ends in
		// onLoginErr.
		engine("login", 2);
		await(e, "engine: MirageTencentHelper.onLoginErr(\"没有票据\")");

		// Logging out also clears the stored wake-up information.
		assertEquals(1, engine("logout"));
		assertEquals(4, engine("getLoginedPlatform"));
		assertEquals("", engine("getWakeUpInfo"));

		// WeChat holds no account: the player cancels there
		WGPlatform.setAccount(WeGame.WXPLATID, null);
		e = EngineLog.mark();
		engine("login", 1);
		await(e, "engine: MirageTencentHelper.onLoginErr(\"eFlag_WX_UserCancel\")");
		// and a wake-up by it asks for a login
		e = EngineLog.mark();
		// With nobody logged in, a wake-up asks for a login instead of offering a choice.
		wakeUpBy(WeGame.WXPLATID);
		await(e, "engine: MirageTencentHelper.onNeedLogin()");
	}

	@Test
	public void aWakeUpBeforeTheEngineAsksIsDeliveredOnce() throws Exception {
		WGPlatform.setAccount(WeGame.QQPLATID, account("qq-open-1", "qq_m", token(1, "qq-access"), token(2, "qq-pay")));
		startGame();
		EngineLog e = EngineLog.mark();
		// QQ opens the game before the engine has asked who is logged in: the login waits for it
		wakeUpBy(WeGame.QQPLATID);
		// No onLoginSucc may appear while the engine has not yet asked who is logged in.
		sleep(200);
		assertTrue(linesStarting(e, "engine: MirageTencentHelper.onLoginSucc").isEmpty());

		// The engine's first query releases the waiting login, and its success then arrives.
		assertEquals(0, engine("getLoginedPlatform"));
		await(e, "engine: MirageTencentHelper.onLoginSucc()");
		// The extra wait gives any second callback time to land before the count.
		Thread.sleep(300);
		assertEquals(1, linesStarting(e, "engine: MirageTencentHelper.onLoginSucc()").size());
	}

	/**
	 * Every person gets the same city so the profile's city can be checked. isFriend and distance
	 * decide which lists include them.
	 */
	private static PersonInfo person(String openId, String nick, boolean friend, int distance) {
		PersonInfo p = new PersonInfo();
		p.openId = openId;
		p.nickName = nick;
		p.isFriend = friend;
		p.distance = distance;
		p.city = "Shenzhen";
		return p;
	}

	/**
	 * Returns the text between the first and last double quote of a log line, which is the
	 * callback's single string argument.
	 */
	private static String arg(String line) {
		return line.substring(line.indexOf('"') + 1, line.lastIndexOf('"'));
	}

	@Test
	public void profileFriendsAndNearbyPlayersComeBackAsJson() throws Exception {
		WGPlatform.setAccount(WeGame.QQPLATID, account("qq-open-1", "qq_m", token(1, "qq-access"), token(2, "qq-pay")));
		Vector<PersonInfo> persons = new Vector<PersonInfo>();
		// This person carries the logged-in open id and becomes the profile. Of the other two,
		// only qq-open-2 is a friend.
		persons.add(person("qq-open-1", "Me", false, 0));
		persons.add(person("qq-open-2", "Friend", true, 120));
		persons.add(person("qq-open-3", "Stranger", false, 800));
		WGPlatform.setPersons(persons);
		startGame();
		engine("login", 0);

		EngineLog e = EngineLog.mark();
		engine("refreshUserInfo");
		// Gender, never set on the person, comes out as an empty string.
		JSONObject me = new JSONObject(arg(only(e, "engine: MirageTencentHelper.onGetUserInfo(")));
		assertEquals("Me", me.getString("nickname"));
		assertEquals("Shenzhen", me.getString("city"));
		assertEquals("", me.getString("gender"));

		e = EngineLog.mark();
		engine("refreshGameFriendsInfo");
		JSONArray friends = new JSONArray(arg(only(e, "engine: MirageTencentHelper.onGetGameFriendsInfo(")));
		// Only the friend is listed, and its boolean appears as the string true.
		assertEquals(1, friends.length());
		JSONObject friend = new JSONObject(friends.getString(0));
		assertEquals("qq-open-2", friend.getString("openid"));
		assertEquals("true", friend.getString("isfriend"));
		// the next profile query is answered as a profile again
		e = EngineLog.mark();
		engine("refreshUserInfo");
		only(e, "engine: MirageTencentHelper.onGetUserInfo(");

		e = EngineLog.mark();
		// With location off, the code is 0 and comes with the platform's message. Once location is
		// enabled, code 1 lists two persons, the second carrying the distance 800 as a string.
		engine("getNearbyPersonInfo");
		await(e, "engine: MirageTencentHelper.onGetNearbyPersonInfo(0, \"需要引导用户开启定位服务\")");
		WGPlatform.setLocationEnabled(true);
		e = EngineLog.mark();
		engine("getNearbyPersonInfo");
		String line = only(e, "engine: MirageTencentHelper.onGetNearbyPersonInfo(1, ");
		JSONArray near = new JSONArray(arg(line));
		assertEquals(2, near.length());
		assertEquals("800", new JSONObject(near.getString(1)).getString("distance"));
		e = EngineLog.mark();
		// cleanLocation answers through the same callback, with code 1 and an empty array.
		engine("cleanLocation");
		await(e, "engine: MirageTencentHelper.onGetNearbyPersonInfo(1, \"[]\")");

		// logged out, the platform has no profile to give
		engine("logout");
		e = EngineLog.mark();
		engine("refreshUserInfo");
		await(e, "engine: MirageTencentHelper.onGetUserInfo(\"{}\")");
	}

	@Test
	public void theTssToServerStubsAnswerEmpty() {
		startGame();
		EngineLog e = EngineLog.mark();
		// Both to-server queries answer empty, null and 0. The send-data event still reaches the
		// engine as onNeedSendDataToSvr.
		assertNull(engine("getToSvrData"));
		assertEquals(0, engine("getToSvrDataSize"));
		MirageTencentHelper.onNeedSendDataEvent();
		await(e, "engine: MirageTencentHelper.onNeedSendDataToSvr()");
	}
}
