/*
 * Each method name joins a DataEye prefix to the analytics action, so callers reach analytics only
 * through this interface. It covers session start, account and player attributes, charges, custom
 * events and durations, virtual coins, card-room coin flows, item trade and tasks, plus onResume
 * and onPause for the activity lifecycle.
 */
package com.DorvaZo.sdk.dataeye;

import android.app.Activity;
/** DataEye analytics as the engine and the platform bindings see it. */
public interface DorvaZoDataEyeInterface {
	String DataEyeGetDeviceId();
	/**
	 * Takes the activity with an app key and a channel; DataEyestartWithAppkey has the same shape.
	 */
	void DataEyeonStart(Activity activity, String appKey, String channel);
	void DataEyesetVersion(String version);
	void DataEyereportError(String title, String error);
	void DataEyelogin(String accountId);
	void DataEyelogout();
	void DataEyeTag(String tag);
	void DataEyeunTag(String tag);
	void DataEyeSetAccountType(int type);
	void DataEyeSetLevel(int level);
	void DataEyeSetGender(int gender);
	void DataEyeSetAge(int age);
	void DataEyeGameServer(String server);
	void DataEyeonCharge(String orderId, float amount, String currency, String payType);
	/**
	 * DataEyeonChargeSuccess takes only an order ID, while the other two charge calls also carry
	 * amount, currency and pay type.
	 */
	void DataEyeonChargeSuccess(String orderId);
	void DataEyeonChargeOnlySuccess(String orderId, float amount, String currency, String payType);
	void DataEyeonEventCount(String eventId, int number);
	void DataEyeonEvent(String eventId);
	void DataEyeonEventlabel(String eventId, String label);
	void DataEyeonEventDuration(String eventId, int duration);
	void DataEyeonEventlabelDuration(String eventId, String label, int duration);
	void DataEyeonEventBegin(String eventId);
	void DataEyeonEventEnd(String eventId);
	void DataEyesetCoinNum(int coinNum,String coinType);
	/**
	 * Coin loss and gain take long amount and balance, unlike the int coin values of the card-room
	 * calls.
	 */
	void DataEyelostCoin(String item, String coinType,long amount,long balance);
	void DataEyegainCoin(String item, String coinType,long amount,long balance);
	void DataEyeonMonitor(String eventId, int value, int duration);
	/**
	 * DataEyegetConfigParams returns void, while DataEyegetParameterInt returns an int.
	 */
	void DataEyegetConfigParams(String key, String defaultValue);
	int DataEyegetParameterInt(String key, int defaultValue);
	void DataEyeCardsplay(String roomId, String roomType, String coinType, int loseCoin, int taxCoin,int leftCoin);
	void DataEyeCardslostCoin(String roomId, String roomType, String coinType, int lostCoin, int leftCoin);
	void DataEyeCardsgainCoin(String roomId, String roomType, String coinType, int gainCoin, int leftCoin);
	void DataEyesetReportMode(int mode);
	void onResume(Activity activity);
	void onPause(Activity activity);
	void DataEyepaymentSuccess(String orderId, float amount, String currency, String payType);
	void DataEyebuy(String itemId, String itemType, int itemCount, int virtualCurrency, String currencyType, String consumePoint);
	void DataEyeconsume(String itemId, String itemType, int itemCount, String reason);
	void DataEyeget(String itemId, String itemType, int itemCount, String reason);
	void DataEyeDCTaskbegin(String taskId, int taskType);
	void DataEyestartWithAppkey(Activity activity, String appKey, String channel);
}
