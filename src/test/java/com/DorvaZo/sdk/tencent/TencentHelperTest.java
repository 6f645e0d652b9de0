/*
 * Checks TencentHelper's entry points through plugin(), with login(0) and login(1) called on
 * MirageTencentHelper through engine(). TSS follows the activity lifecycle: status 1 when resumed
 * and 2 when paused. Its user follows the platform that logged in. Midas launches a pay request
 * for the logged-in QQ account and reports every outcome to the engine under the handle the engine
 * registered.
 */
package com.DorvaZo.sdk.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravano.engine.nativehelper.TencentHelper;
import com.seldebex.gp.EngineLog;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.tp.TssSdk;

import org.json.JSONObject;
import org.junit.Test;

/** Jobs 17-19: TSS start, status and data, Midas pay on an engine handle (TencentHelper -> MirageTencent). */
public class TencentHelperTest extends TencentGameTest {

	@Test
	public void tssFollowsTheGameAndHandsItsDataToTheEngine() {
		// Two accounts are set up: login(0) picks the QQ one (entry id 1, app id 1104) and
		// login(1) the WeChat one (entry id 2, app id wx55).
		WGPlatform.setAccount(WeGame.QQPLATID, account("qq-open-1", "qq_m", token(1, "qq-access"), token(2, "qq-pay")));
		WGPlatform.setAccount(WeGame.WXPLATID, account("wx-open-9", "wx_m", token(3, "wx-access")));
		startGame();
		// 2601 is QQ_TSS_GAME_ID from freshPlatform.
		assertEquals(2601, TssSdk.gameId());
		assertEquals(1, TssSdk.gameStatus());
		controller.pause();
		assertEquals(2, TssSdk.gameStatus());
		controller.resume();
		assertEquals(1, TssSdk.gameStatus());

		// "77" is the engine's handle and comes back as the first argument of nativeMessage.
		plugin(TencentHelper.class, "tencentTssAsInit", "77");
		EngineLog e = EngineLog.mark();
		engine("login", 0);
		assertEquals(1, TssSdk.user().entry_id);
		assertEquals("qq-open-1", TssSdk.user().uin_str);
		assertEquals("1104", TssSdk.user().app_id_str);
		await(e, "engine: DorvaZoGlobal.nativeMessage(77, 11000, \"null\")");
		e = EngineLog.mark();
		plugin(TencentHelper.class, "tencentTssGetData");
		// "2601|1|1104|qq-open-1" has 4+1+1+1+4+1+9 = 21 characters, so the engine must be handed
		// a 21-byte array; only the length is checked.
		int len = "2601|1|1104|qq-open-1".length();
		await(e, "engine: DorvaZoSDKCenter.setByteArrayResult(byte[" + len + "], " + len + ")");

		engine("login", 1);
		assertEquals(2, TssSdk.user().entry_id);
		assertEquals("wx55", TssSdk.user().app_id_str);
	}

	@Test
	public void midasPaysOnTheEnginesHandle() throws Exception {
		WGPlatform.setAccount(WeGame.QQPLATID, account("qq-open-1", "qq_m", token(1, "qq-access"), token(2, "qq-pay")));
		// The channel id appears inside the request's pf, shown below.
		WGPlatform.setChannelId("73");
		startGame();
		EngineLog e = EngineLog.mark();
		plugin(TencentHelper.class, "tencentMidasGetVersion");
		await(e, "engine: DorvaZoSDKCenter.setStringResult(\"" + APMidasPayAPI.VERSION + "\")");
		plugin(TencentHelper.class, "tencentMidasASInit", "88");

		// nobody logged in: the engine hears so and no pay screen opens
		e = EngineLog.mark();
		// With no one logged in, no request is launched and the engine hears 11004 on handle 88.
		plugin(TencentHelper.class, "tencentMidasLaunchMPSaveCurrencyView", "60", "1", "a1-s1-t1", "bank", "2",
				"http://game/d", "");
		await(e, "engine: DorvaZoGlobal.nativeMessage(88, 11004, \"null\")");
		assertTrue(APMidasPayAPI.launched().isEmpty());

		engine("login", 0);
		e = EngineLog.mark();
		plugin(TencentHelper.class, "tencentMidasLaunchMPSaveCurrencyView", "60", "1", "a1-s1-t1", "bank", "2",
				"http://game/d", "");
		// No result has been queued with payNext yet, and this launch ends as 11002 "not paid".
		assertEquals("engine: DorvaZoGlobal.nativeMessage(88, 11002, \"not paid\")",
				only(e, "engine: DorvaZoGlobal.nativeMessage(88, "));
		APMidasGameRequest request = (APMidasGameRequest) APMidasPayAPI.launched().get(0);
		// The pf is built from the account pf "qq_m", then "-1104*1*", the open id, then "a1",
		// channel "73", "s1" and "t1" split from "a1-s1-t1".
		assertEquals("qq_m-1104*1*qq-open-1*a1*73*s1*t1", request.pf);
		// The openKey is the type-2 token "qq-pay", not the access token.
		assertEquals("qq-pay", request.openKey);
		assertEquals("2", request.mpInfo.discountType);

		// an incomplete request fails once
		e = EngineLog.mark();
		// The second parameter is empty, and only() checks that exactly one 11002 line follows.
		plugin(TencentHelper.class, "tencentMidasLaunchMPSaveCurrencyView", "60", "", "a1-s1-t1", "bank", "2",
				"http://game/d", "");
		only(e, "engine: DorvaZoGlobal.nativeMessage(88, 11002, ");

		APMidasPayAPI.payNext(0, 0);
		e = EngineLog.mark();
		plugin(TencentHelper.class, "tencentMidasLaunchMPSaveCurrencyView", "60", "1", "a1-s1-t1", "bank", "2",
				"http://game/d", "");
		String line = only(e, "engine: DorvaZoGlobal.nativeMessage(88, 11001, ");
		// The JSON payload sits between the first and last double quote of the engine line.
		JSONObject paid = new JSONObject(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
		assertEquals(60, paid.getInt("realsavenum"));
		assertEquals("kp_actoken", paid.getString("session_type"));

		// too few parameters: nothing launched, the parameters are dropped
		int launched = APMidasPayAPI.launched().size();
		// With one parameter instead of seven, nothing is launched, and the stored parameters are
		// removed from the map.
		plugin(TencentHelper.class, "tencentMidasLaunchMPSaveCurrencyView", "60");
		assertEquals(launched, APMidasPayAPI.launched().size());
		assertTrue(!activity.sdkCenter().getMethodParamsMap().containsKey(activity.sdkCenter().getMethodMapKey()));
	}
}
