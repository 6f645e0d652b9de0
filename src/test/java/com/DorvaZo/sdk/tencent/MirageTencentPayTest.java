/*
 * Checks Midas payments from end to end. The engine's pay calls become Midas requests, read back
 * from APMidasPayAPI.launched. The outcome queued beforehand with payNext comes back to the engine
 * as onPaySucc, onPayErr, onPayUnknow or onNeedLogin. The asserted fields show how the logged-in
 * account, channel and item string are spread over the request and the result JSON.
 */
package com.DorvaZo.sdk.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seldebex.gp.EngineLog;
import com.seldebex.gp.R;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasMonthRequest;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.WGPlatform;

import org.json.JSONObject;
import org.junit.Test;

/** Job 5: Midas pay from the engine's call to its pay result. */
public class MirageTencentPayTest extends TencentGameTest {

	/**
	 * Parses as JSON the callback's single string argument, taken between the first and last
	 * double quote.
	 */
	private static JSONObject json(String line) throws Exception {
		return new JSONObject(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
	}

	@Test
	public void gameCoinsAnswerUnpaidUnlessThePlayerPays() throws Exception {
		WGPlatform.setAccount(WeGame.QQPLATID, account("qq-open-1", "qq_m", token(1, "qq-access"), token(2, "qq-pay")));
		WGPlatform.setChannelId("73");
		startGame();
		// nobody logged in yet: Midas asks for a login
		EngineLog e = EngineLog.mark();
		// With nobody logged in, the call ends in onNeedLogin.
		engine("saveGameCoinsWithNum", "1", "1001-Hero-30", 60, false);
		await(e, "engine: MirageTencentHelper.onNeedLogin()");

		engine("login", 0);
		// Clearing launched makes index 0 below the request from the next call.
		APMidasPayAPI.launched().clear();
		e = EngineLog.mark();
		engine("saveGameCoinsWithNum", "1", "1001-Hero-30", 60, true);
		// Without a queued payNext outcome, the result is onPayErr with not paid.
		await(e, "engine: MirageTencentHelper.onPayErr(\"not paid\")");
		APMidasGameRequest request = (APMidasGameRequest) APMidasPayAPI.launched().get(0);
		// pf joins qq_m from the account, 1104, the open id, item id 1001, channel 73 from
		// setChannelId, and Hero and 30 split from the item string.
		assertEquals("qq_m-1104*1*qq-open-1*1001*73*Hero*30", request.pf);
		assertEquals("1450", request.offerId);
		// For a QQ account the open key is the pay token, the session is openid with kp_actoken,
		// and the amount is a string.
		assertEquals("qq-pay", request.openKey);
		assertEquals("openid", request.sessionId);
		assertEquals("kp_actoken", request.sessionType);
		assertEquals("60", request.saveValue);
		assertFalse(request.isCanChange);
		assertEquals(R.drawable.sample_yuanbao, request.resId);

		// payNext(0, 0) queues a paid outcome. The result JSON then carries the access token as
		// openkey, with the pay token separately.
		APMidasPayAPI.payNext(0, 0);
		e = EngineLog.mark();
		engine("saveGameCoinsWithNum", "1", "1001-Hero-30", 60, false);
		JSONObject paid = json(only(e, "engine: MirageTencentHelper.onPaySucc("));
		assertEquals(60, paid.getInt("realsavenum"));
		assertEquals("openid", paid.getString("session_id"));
		assertEquals("kp_actoken", paid.getString("session_type"));
		assertEquals("qq-access", paid.getString("openkey"));
		assertEquals("qq-pay", paid.getString("pay_token"));
		assertEquals("qq-open-1", paid.getString("openid"));

		// paid, but the delivery is not confirmed
		APMidasPayAPI.payNext(0, -1);
		e = EngineLog.mark();
		engine("saveGameCoinsWithNum", "1", "1001-Hero-30", 60, false);
		only(e, "engine: MirageTencentHelper.onPayUnknow(");
		assertTrue(linesStarting(e, "engine: MirageTencentHelper.onPayErr(").isEmpty());
	}

	@Test
	public void aWeChatPlayersMonthlyServiceCarriesTheWeChatSession() throws Exception {
		WGPlatform.setAccount(WeGame.WXPLATID,
				account("wx-open-9", "wx_m", token(3, "wx-access"), token(4, "wx-code"), token(5, "wx-refresh")));
		startGame();
		engine("login", 1);
		APMidasPayAPI.payNext(0, 0);
		EngineLog e = EngineLog.mark();
		engine("launchOpenServiceView", "VIPSVC", "Gold VIP", "vip", 30, 1, "first month");
		JSONObject paid = json(only(e, "engine: MirageTencentHelper.onPaySucc("));
		// For a WeChat login the session becomes hy_gameid with wc_actoken, and the open key is
		// the WeChat access token.
		assertEquals("hy_gameid", paid.getString("session_id"));
		assertEquals("wc_actoken", paid.getString("session_type"));
		assertEquals("wx-access", paid.getString("openkey"));
		assertEquals(3, paid.getInt("realsavenum"));

		APMidasMonthRequest request = (APMidasMonthRequest) APMidasPayAPI.launched().get(0);
		assertEquals("VIPSVC", request.serviceCode);
		assertEquals("Gold VIP", request.serviceName);
		assertEquals("1", request.zoneId);
		assertEquals("wx-access", request.openKey);
		assertEquals("wx_m", request.pf);
		// Unlike the game-coin request, the monthly request lets the player change the amount.
		assertTrue(request.isCanChange);
		assertEquals("个月", request.extendInfo.unit);
		assertEquals(R.drawable.mirage_vip, request.resId);
	}
}
