/*
 * Bridges the engine's analytics interface to the TalkingData game SDK. Init hands the stored
 * activity to the SDK. Event calls parse a JSON object label into a key-value map before sending.
 * Mission, virtual currency and item calls pass their arguments straight to static SDK methods and
 * need no account. The account calls share one TDGAAccount field. DorvaZoTDGAAccountsetAccount
 * must run first, because every other account setter returns silently while that field is null,
 * and calling it again replaces the object that later setters change.
 */
package com.dravano.engine.ext.tkdata;

import android.os.Handler;
import android.util.Log;

import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards engine analytics calls to the TalkingData game SDK. Account calls work only after
 * DorvaZoTDGAAccountsetAccount has stored an account. Mission, currency and item calls go
 * straight to static SDK methods.
 */
public class TKDataImpl implements TKDataInterface{
	
	/**
	 * Context given to the SDK at init and to each device ID lookup in
	 * DorvaZoTDGAAccountsetAccount.
	 */
	private DorvaZoBaseGameActivity mActivity;
	@SuppressWarnings("unused")
	private Handler mHandler;
	/**
	 * Stays null until DorvaZoTDGAAccountsetAccount runs; each account setter below checks it and
	 * does nothing while it is null.
	 */
	TDGAAccount account = null;
	
	public TKDataImpl(DorvaZoBaseGameActivity activity,Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	@Override
	public void DorvaZoTalkingDataGAonStart(String appID, String channelID) {
		Log.e("TalkingData", "初始化TalkingDataGA");
		// Relies on the activity passed to the constructor; the app and channel IDs reach the SDK
		// unchanged.
		TalkingDataGA.init(mActivity, appID, channelID);
	}

	@Override
	public void DorvaZoTalkingDataGAonEvent(String eventId, String eventLabel) {
		Log.e("TalkingData", "eventValue:" + eventLabel);
		
		try {
			Map<String,Object> map = new HashMap<String,Object>();
			// eventLabel must be JSON object text; for example {"level":"3","mode":"hard"} becomes
			// a map with keys level and mode and the string values "3" and "hard".
			JSONObject eventValue = new JSONObject(eventLabel);
			JSONArray keyArray = eventValue.names();
			// names() is null for an empty object
			if (keyArray != null) {
				// Every value is stored as the string from getString, even though the map is typed
				// to hold any object.
				for (int i=0; i<keyArray.length(); i++){
					String key = keyArray.getString(i);
					String value = eventValue.getString(key);
					Log.e("TalkingData", "key" + key + " value" + value);
					map.put(key, value);
				}
			}
			// Also reached for an empty object, so such an event is sent with an empty map.
			TalkingDataGA.onEvent(eventId, map);
		
		} catch (JSONException e) {
			// Malformed JSON ends up here, so no event is sent and the caller gets no sign of the
			// failure.
			e.printStackTrace();
		}
	}
	@Override
	public void DorvaZoTalkingDataGAsetLatitude(double latitude, double longitude) {
		Log.e("TalkingData", "设置经纬度");
	}
	@Override
	public void DorvaZoTalkingDataGAgetDeviceId() {
		Log.e("TalkingData", "获取设备id");
	}
	@Override
	public void DorvaZoTalkingDataGAsetDeviceToken(String token) {
		Log.e("TalkingData", "设置DeviceToken");
	}

	@Override
	public void DorvaZoTDGAAccountsetAccount(String accountID) {
		Log.e("TalkingData", "设置帐户");
		// A null ID, an empty ID and one equal to the device ID all fall back to the device ID, so
		// these three inputs give the same account; the device ID can be fetched twice on this
		// path.
		if (accountID==null||accountID.equals("")||accountID.equals(TalkingDataGA.getDeviceId(mActivity)))
			account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(mActivity));
		else
			account = TDGAAccount.setAccount(accountID);
	}

	@Override
	public void DorvaZoTDGAAccountsetAccountName(String nickName) {
		Log.e("TalkingData", "设置帐号名称");
		// Calling this before DorvaZoTDGAAccountsetAccount silently drops the name.
		if (account == null) {
			return ;
		}
		account.setAccountName(nickName);
	}

	@Override
	public void DorvaZoTDGAAccountsetAccountType(int accountType) {
		Log.e("TalkingData", "设置帐号类型");
		if (account == null) {
			return ;
		}
		// Codes are not in enum order: 3 maps to QQ, 4 to QQ_WEIBO, 5 to ND91, and 11 through 20
		// to TYPE1 through TYPE10; any other code, such as 6 or 21, hits default and leaves the
		// current type unchanged.
		switch (accountType) {
		case 0:
			account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
			break;
		case 1:
			account.setAccountType(TDGAAccount.AccountType.REGISTERED);
			break;
		case 2:
			account.setAccountType(TDGAAccount.AccountType.SINA_WEIBO);
			break;
		case 4:
			account.setAccountType(TDGAAccount.AccountType.QQ_WEIBO);
			break;
		case 3:
			account.setAccountType(TDGAAccount.AccountType.QQ);
			break;
		case 11:
			account.setAccountType(TDGAAccount.AccountType.TYPE1);
			break;
		case 12:
			account.setAccountType(TDGAAccount.AccountType.TYPE2);
			break;
		case 13:
			account.setAccountType(TDGAAccount.AccountType.TYPE3);
			break;
		case 14:
			account.setAccountType(TDGAAccount.AccountType.TYPE4);
			break;
		case 15:
			account.setAccountType(TDGAAccount.AccountType.TYPE5);
			break;
		case 16:
			account.setAccountType(TDGAAccount.AccountType.TYPE6);
			break;
		case 17:
			account.setAccountType(TDGAAccount.AccountType.TYPE7);
			break;
		case 18:
			account.setAccountType(TDGAAccount.AccountType.TYPE8);
			break;
		case 19:
			account.setAccountType(TDGAAccount.AccountType.TYPE9);
			break;
		case 20:
			account.setAccountType(TDGAAccount.AccountType.TYPE10);
			break;
		case 5:
			account.setAccountType(TDGAAccount.AccountType.ND91);
			break;
		default:
			break;
		}
	}

	@Override
	public void DorvaZoTDGAAccountsetLevel(int level) {
		Log.e("TalkingData", "设置帐号等级");
		if (account == null) {
			return ;
		}
		account.setLevel(level);
	}

	@Override
	public void DorvaZoTDGAAccountsetGender(int genderType) {
		Log.e("TalkingData", "设置性别");
		if (account == null) {
			return ;
		}
		// Only 1 and 2 pick a real gender; 0 and every unlisted code, such as -1 or 3, set UNKNOW.
		switch (genderType) {
		case 0:
			account.setGender(TDGAAccount.Gender.UNKNOW);
			break;
		case 1:
			account.setGender(TDGAAccount.Gender.MALE);
			break;
		case 2:	
			account.setGender(TDGAAccount.Gender.FEMALE);
			break;
		default:
			account.setGender(TDGAAccount.Gender.UNKNOW);
			break;
		}
	}

	@Override
	public void DorvaZoTDGAAccountsetAge(int age) {
		Log.e("TalkingData", "设置年龄");
		if (account == null) {
			return ;
		}
		account.setAge(age);
	}
	
	@Override
	public void DorvaZoTDGAAccountsetGameServer(String gameServer) {
		Log.e("TalkingData", "设置区服");
		if (account == null) {
			return ;
		}
		account.setGameServer(gameServer);
	}

	@Override
	public void DorvaZoTDGAMissiononBegin(String missionID) {
		Log.e("TalkingData", "开始一项任务");
		// Mission, currency and item calls do not read the account field, so they work before
		// DorvaZoTDGAAccountsetAccount.
		TDGAMission.onBegin(missionID);
	}
	@Override
	public void DorvaZoTDGAMissiononCompleted(String missionID) {
		Log.e("TalkingData", "完成一项任务");
		TDGAMission.onCompleted(missionID);
	}
	@Override
	public void DorvaZoTDGAMissiononFailed(String missionID, String cause) {
		Log.e("TalkingData", "一项任务失败");
		TDGAMission.onFailed(missionID, cause);
	}

	@Override
	public void DorvaZoTDGAVirtualCurrencyonCharge(String orderID, String prodName,
			double currencyAmount, String currencyType, double virtualCurrencyAmount, String payType) {
		Log.e("TalkingData", "虚拟币充值请求");
		// All six arguments are forwarded in the same order in which they arrive.
		TDGAVirtualCurrency.onChargeRequest(orderID, prodName, currencyAmount, currencyType, virtualCurrencyAmount, payType);
	}
	@Override
	public void DorvaZoTDGAVirtualCurrencyonChargeSuccess(String orderID) {
		Log.e("TalkingData", "虚拟币充值成功");
		TDGAVirtualCurrency.onChargeSuccess(orderID);
	}
	@Override
	public void DorvaZoTDGAVirtualCurrencyonReward(double virtualCurrencyAmount, String reason) {
		Log.e("TalkingData", "跟踪赠予的虚拟币");
		TDGAVirtualCurrency.onReward(virtualCurrencyAmount, reason);
	}
	@Override
	public void DorvaZoTDGAItemonUse(String item, int itemNumber) {
		Log.e("TalkingData", "虚拟物品消耗");
		TDGAItem.onUse(item, itemNumber);
	}
	@Override
	public void DorvaZoTDGAItemonPurchase(String item, int itemNumber,
			double priceInVirtualCurrency) {
		// Unlike the other methods here, this one writes no log line before forwarding.
		TDGAItem.onPurchase(item, itemNumber, priceInVirtualCurrency);
	}
}
