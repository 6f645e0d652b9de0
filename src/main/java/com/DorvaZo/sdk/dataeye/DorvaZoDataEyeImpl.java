/*
 * Maps the project's analytics interface onto static calls of the DataEye SDK: DCAgent for
 * version, errors, report mode and session resume/pause, DCAccount for the player profile, DCEvent
 * for custom events, and DCCoin, DCItem, DCTask and DCCardsGame for the in-game economy. Each
 * method first logs its arguments under the DATAEYE tag; many then check required strings with
 * StringUtils.isBlank and drop the call without notice when one is blank. Building it from the
 * game activity registers it as a full lifecycle listener, so the activity's resume and pause
 * reach DCAgent without extra calls from the game.
 */
package com.DorvaZo.sdk.dataeye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.utils.StringUtils;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dataeye.DCAccount;
import com.dataeye.DCAgent;
import com.dataeye.DCCoin;
import com.dataeye.DCConfigParams;
import com.dataeye.DCEvent;
import com.dataeye.DCItem;
import com.dataeye.DCTask;
import com.dataeye.plugin.DCCardsGame;

public class DorvaZoDataEyeImpl implements DorvaZoDataEyeInterface,MirageActivityLifeCysleFullListener{

	/**
	 * Read only by DataEyeGetDeviceId; the constructors store it.
	 */
	private Context mContext;


    /**
     * This constructor does not register for lifecycle callbacks, so onResume and onPause here run
     * only if other code invokes them.
     */
    public DorvaZoDataEyeImpl(Context context)
    {
    	mContext = context;
    }

    public DorvaZoDataEyeImpl(DorvaZoBaseGameActivity activity){
		this.mContext = activity;
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeImpl DorvaZoBaseGameActivity");
		// Hands this object to the activity so the activity can drive the lifecycle methods below.
		activity.addFullLifeCyscleListener(this);
	}
    
    
	@Override
	public String DataEyeGetDeviceId() {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeGetDeviceId");
		// The device id is whatever MirageUtils.getMacAddress returns for the stored context; no
		// DataEye call is made.
		return MirageUtils.getMacAddress(mContext);
	}

	@Override
	public void DataEyeonStart(Activity activity, String appKey, String channel) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeonStart:"+activity+", "+appKey+", "+channel);

	}
	

	@Override
	public void DataEyesetVersion(String version) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyesetVersion : " + version);
		DCAgent.setVersion(version);
	}

	@Override
	public void DataEyereportError(String title, String error) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyereportError : "+ title + ", " + error);
		DCAgent.reportError(title, error);
	}


	@Override
	public void DataEyelogin(String accountId) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyelogin : " + accountId);
		// A blank account id is not sent, so DCAccount keeps its previous login state.
		if (!StringUtils.isBlank(accountId))
		{
			DCAccount.login(accountId);
		}
	}

	@Override
	public void DataEyelogout() {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyelogout");
		DCAccount.logout();
	}
	
	@Override
	public void DataEyeTag(String tag) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeTag : " + tag);
	}

	@Override
	public void DataEyeunTag(String tag) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeunTag : " + tag);
	}

	/**
	 * The profile setters forward the int unchecked; any range check is left to DCAccount.
	 */
	@Override
	public void DataEyeSetAccountType(int type) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeSetAccountType : " + type);
		DCAccount.setAccountType(type);
	}

	@Override
	public void DataEyeSetLevel(int level) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeSetLevel : " + level);
		DCAccount.setLevel(level);
	}

	@Override
	public void DataEyeSetGender(int gender) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeSetGender : " + gender);
		DCAccount.setGender(gender);
	}

	@Override
	public void DataEyeSetAge(int age) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeSetAge : " + age);
		DCAccount.setAge(age);
	}

	@Override
	public void DataEyeGameServer(String server) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeGameServer : " + server);
		// A blank server name is skipped rather than sent.
		if (!StringUtils.isBlank(server))
		{
			DCAccount.setGameServer(server);
		}
	}

	@Override
	public void DataEyeonCharge(String orderId, float amount, String currency,
			String payType) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeonCharge : "+ orderId + ", "+ amount + ", " + currency + ", " + payType);
		if (!StringUtils.isBlank(orderId) && !StringUtils.isBlank(currency) && !StringUtils.isBlank(payType))
		{
			
		}
	}

	@Override
	public void DataEyeonChargeSuccess(String orderId) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeonChargeSuccess : " + orderId);
	}

	@Override
	public void DataEyeonChargeOnlySuccess(String orderId, float amount, String currency,
			String payType) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeonChargeOnlySuccess : " + amount + ", " + currency + ", " + payType);
	}

	@Override
	public void DataEyeonEventCount(String eventId, int number) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeonEventCount : " + eventId + ", " + number);
		// Only eventId is required; number is passed as given, zero or negative included.
		if (!StringUtils.isBlank(eventId))
		{
			DCEvent.onEventCount(eventId, number);
		}
	}

	@Override
	public void DataEyeonEvent(String eventId) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeonEvent : " + eventId);
		if (!StringUtils.isBlank(eventId))
		{
			DCEvent.onEvent(eventId);
		}
	}

	@Override
	public void DataEyeonEventlabel(String eventId, String label) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeonEventlabel : "+ eventId + ", " + label);
		// Both strings are required, so a blank label drops the whole event instead of falling
		// back to the unlabeled DCEvent.onEvent.
		if (!StringUtils.isBlank(eventId) && !StringUtils.isBlank(label))
		{
			DCEvent.onEvent(eventId, label);
		}
	}

	@Override
	public void DataEyeonEventDuration(String eventId, int duration) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeonEventDuratio : " + eventId + ", " + duration);
		if (!StringUtils.isBlank(eventId))
		{
			DCEvent.onEventDuration(eventId, duration);
		}
	}

	@Override
	public void DataEyeonEventlabelDuration(String eventId, String label, int duration) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeonEventlabelDuration : " + eventId +", " + label + ", " + duration);
		// Same rule as the labeled event: a blank label drops the call rather than reporting a
		// plain duration.
		if (!StringUtils.isBlank(eventId) && !StringUtils.isBlank(label))
		{
			DCEvent.onEventDuration(eventId, label, duration);
		}
	}

	@Override
	public void DataEyeonEventBegin(String eventId) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeonEventBegin : " + eventId);
		// Begin and end use the same blank check, so a blank id is dropped at both ends alike.
		if (!StringUtils.isBlank(eventId))
		{
			DCEvent.onEventBegin(eventId);
		}
	}

	@Override
	public void DataEyeonEventEnd(String eventId) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeonEventEnd : " + eventId);
		if (!StringUtils.isBlank(eventId))
		{
			DCEvent.onEventEnd(eventId);
		}
	}

	@Override
	public void DataEyesetCoinNum(int coinNum,String coinType) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyesetCoinNum : " + coinNum + " coinType:" +coinType);
		// Forwarded without checks, a blank coinType included.
		DCCoin.setCoinNum(coinNum,coinType);
	}

	@Override
	public void DataEyelostCoin(String item, String coinType,long amount,long balance) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyelostCoin : " + item + ", " + amount + ", " + balance);
		// Only item is checked; coinType may be blank, and amount and balance are longs passed as
		// given.
		if(!StringUtils.isBlank(item)){
			DCCoin.lost(item, coinType, amount,balance);
		}
	}

	@Override
	public void DataEyegainCoin(String item, String coinType,long amount,long balance) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyegainCoin : " + item + ", " + amount + ", " + balance);
		if(!StringUtils.isBlank(item)){
			DCCoin.gain(item, coinType, amount,balance);
		}
	}

	@Override
	public void DataEyeonMonitor(String eventId, int value, int duration) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeonMonitor : " + eventId + ", " + value + ", " + duration);
		if (!StringUtils.isBlank(eventId))
		{
			DCEvent.onEventDuration(eventId, duration);
		}
	}

	@Override
	public void DataEyegetConfigParams(String key, String defaultValue) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyegetConfigParams : " + key + ", " + defaultValue);
		if (!StringUtils.isBlank(key) && !StringUtils.isBlank(defaultValue))
		{
			DCConfigParams.getParameterString(key, defaultValue);
		}
	}

	@Override
	public int DataEyegetParameterInt(String key, int defaultValue) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyegetParameterInt : " + key + ", " + defaultValue);
		// Unlike most methods, key is not checked; DCConfigParams decides whether the stored value
		// or defaultValue is returned.
		return DCConfigParams.getParameterInt(key, defaultValue);
	}

	@Override
	public void DataEyeCardsplay(String roomId, String roomType, String coinType, int loseCoin, int taxCoin,int leftCoin) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyelogin : "+ roomId + ", " + roomType + ", " + loseCoin);
		// roomId and roomType are required; coinType and the three coin counts are passed
		// unchecked.
		if (!StringUtils.isBlank(roomId) && !StringUtils.isBlank(roomType))
		{
			DCCardsGame.play(roomId, roomType, coinType, loseCoin,taxCoin,leftCoin);
		}
		
	}

	@Override
	public void DataEyeCardslostCoin(String roomId, String roomType, String coinType,
			int lostCoin, int leftCoin) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeCardslostCoin : " + roomId + ", " + roomType + ", " + lostCoin + ", " + leftCoin);
		// Same guard as play: a blank room id or room type drops the loss record.
		if (!StringUtils.isBlank(roomId) && !StringUtils.isBlank(roomType))
		{
			DCCardsGame.lost(roomId, roomType, coinType, lostCoin,leftCoin);
		}
		
	}

	@Override
	public void DataEyeCardsgainCoin(String roomId, String roomType, String coinType,
			int gainCoin, int leftCoin) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeCardsgainCoin : " + roomId + ", " + roomType + ", " + leftCoin);
		// Same guard again; gainCoin and leftCoin go to DCCardsGame.gain unchanged.
		if (!StringUtils.isBlank(roomId) && !StringUtils.isBlank(roomType))
		{
			DCCardsGame.gain(roomId, roomType, coinType, gainCoin,leftCoin);
		}
	}

	@Override
	public void DataEyesetReportMode(int mode) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyesetReportMode:"+mode);
		// The mode is forwarded unvalidated; its meaning is defined by DCAgent.
		DCAgent.setReportMode(mode);
	}
	
	@Override
	public void onResume(Activity activity) {
		// Called by the registering activity on resume; together with onPause it marks session
		// boundaries for DCAgent.
		DCAgent.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		DCAgent.onPause(activity);
	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onRestart(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {

	}

	@Override
	public void DataEyepaymentSuccess(String orderId, float amount, String currency,
			String payType) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyepaymentSuccess:"+orderId+", "+amount+", "+currency +", "+payType);
	}

	@Override
	public void DataEyebuy(String itemId, String itemType, int itemCount, int virtualCurrency,
			String currencyType, String consumePoint) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyebuy:"+itemId+", "+itemType+", "+itemCount +", "+virtualCurrency +", "+consumePoint );
		// The item methods forward every argument with no blank checks, unlike the event and coin
		// methods.
		DCItem.buy(itemId, itemType, itemCount, virtualCurrency,currencyType, consumePoint );
	}

	@Override
	public void DataEyeconsume(String itemId, String itemType, int itemCount, String reason) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeconsume:"+itemId+", "+itemType+", "+itemCount +", "+reason );
		DCItem.consume(itemId, itemType, itemCount, reason );
	}

	@Override
	public void DataEyeget(String itemId, String itemType, int itemCount, String reason) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeget:"+itemId+", "+itemType+", "+itemCount +", "+reason);
		DCItem.get(itemId, itemType, itemCount, reason);
	}

	@Override
	public void DataEyeDCTaskbegin(String taskId, int taskType) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeDCTaskbegin:"+taskId+", "+taskType);
		// The task id and type reach DCTask unchecked.
		DCTask.begin(taskId, taskType);
	}


	@Override
	public void DataEyestartWithAppkey(Activity activity, String appKey, String channel) {
		// Makes the same DCAgent.onResume call as the lifecycle hook; appKey and channel reach
		// only the log.
		DCAgent.onResume(activity);
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyestartWithAppkey not impl");
	}
}
