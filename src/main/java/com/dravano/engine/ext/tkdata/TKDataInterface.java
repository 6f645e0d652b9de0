/*
 * Groups TalkingData calls by what they act on: the GA session, the account profile, missions,
 * virtual currency and items. Every call returns nothing.
 */
package com.dravano.engine.ext.tkdata;

/**
 * TalkingData calls the engine makes through TalkingDataHelper.
 */
public interface TKDataInterface {
	void DorvaZoTalkingDataGAonStart(String appID, String channelID);

	void DorvaZoTalkingDataGAonEvent(String eventId, String eventLabel);

	void DorvaZoTalkingDataGAsetLatitude(double latitude, double longitude);

	/**
	 * Returns void, so the device id does not come back through this call.
	 */
	void DorvaZoTalkingDataGAgetDeviceId();

	void DorvaZoTalkingDataGAsetDeviceToken(String token);

	void DorvaZoTDGAAccountsetAccount(String accountID);

	void DorvaZoTDGAAccountsetAccountName(String nickName);

	void DorvaZoTDGAAccountsetAccountType(int accountType);

	void DorvaZoTDGAAccountsetLevel(int level);

	void DorvaZoTDGAAccountsetGender(int genderType);

	void DorvaZoTDGAAccountsetAge(int age);

	void DorvaZoTDGAAccountsetGameServer(String gameServer);

	void DorvaZoTDGAMissiononBegin(String missionID);

	void DorvaZoTDGAMissiononCompleted(String missionID);

	/**
	 * Unlike begin and completed, a failure also takes a cause string.
	 */
	void DorvaZoTDGAMissiononFailed(String missionID, String cause);

	/**
	 * onChargeSuccess takes only orderID, so it must be given the same id passed here.
	 */
	void DorvaZoTDGAVirtualCurrencyonCharge(String orderID, String prodName, double currencyAmount,
			String currencyType, double virtualCurrencyAmount, String payType);

	void DorvaZoTDGAVirtualCurrencyonChargeSuccess(String orderID);

	void DorvaZoTDGAVirtualCurrencyonReward(double virtualCurrencyAmount, String reason);

	void DorvaZoTDGAItemonUse(String item, int itemNumber);

	void DorvaZoTDGAItemonPurchase(String item, int itemNumber, double priceInVirtualCurrency);
}
