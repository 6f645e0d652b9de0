/*
 * Declares the Tencent calls an implementation must provide: setup, login and account state,
 * payments, QQ and WeChat sharing, platform checks, notices, location, store updates and QQ group
 * actions. It holds no state of its own. init is the only method that takes the app IDs, keys and
 * offer ID, so everything those values configure enters there. Calls that return something give an
 * int or a String, and the void calls report nothing back through this interface.
 */
package com.DorvaZo.sdk.tencent;

import android.app.Activity;

/**
 * The Tencent (MSDK + Midas) calls MirageTencentHelper forwards from the engine. The class named by
 * TencentConfig.IMPL implements it, extends DorvaZoSDK and has a public (Activity, Handler)
 * constructor.
 */
public interface MirageTencentInterface {
	void init(Activity activity, String qqAppID, String qqAppKey, String wxAppID, String wxAppKey, String offerID, boolean testing);

	int getLoginedPlatform();

	String getWakeUpInfo();

	String getAccountInfoJSON();

	void refreshUserInfo();

	void refreshGameFriendsInfo();

	/**
	 * platform is an int code of the same kind that getLoginedPlatform returns and that
	 * isPlatformSupportApi and isPlatformInstalled take.
	 */
	void login(int platform);

	int logout();

	/**
	 * isCanChange is a boolean here but an int in launchOpenServiceView, so callers of the two
	 * must convert it differently.
	 */
	void saveGameCoinsWithNum(String zoneId, String roleInfo, int payAmt, boolean isCanChange);

	void launchOpenServiceView(String serviceCode, String serviceName, String iconName, int iPrice, int isCanChange, String rechargeInfo);

	/**
	 * The parameter names carry no meaning, so only position matters: six strings and two ints, in
	 * exactly this order.
	 */
	void paySubscibeService(String arg0, String arg1, String arg2, String arg3, int arg4, int arg5, String arg6, String arg7);

	void sendToQQ(int flag, String title, String summary, String targetUrl, String imgURL);

	void sendToQQGameFriend(int actionType, String openID, String title, String summary, String targetUrl, String imgUrl, String extend, String gameTag);

	void sendToQQWithMusic(int scene, String title, String summary, String targetUrl, String musicUrl, String imgUrl);

	void sendToQQWithPhoto(int qqScene, String imgPath);

	void sendToWeChat(String title, String summary, String mediaTag, String imgUrl, String extend);

	void sendTextToWeChatGameFriend(String openID, String title, String textContent, String buttonType, String buttonParams, String extraInfo);

	void sendImgToWeChatGameFriend(String openID, String title, String content, String buttonType, String jsonButton, String imgPath, int mediaWidth, int mediaHeight);

	void sendVideoToWeChatGameFriend(String openID, String title, String content, String buttonType, String jsonButton, String imgPath, int mediaWidth, int mediaHeight, String videoPath);

	void sendLinkToWeChatGameFriend(String openID, String title, String content, String buttonType, String jsonButton, String imgUrl, String targetUrl);

	void sendToWeChatWithMusic(int scene, String title, String desc, String url, String musicUrl, String mediaTag, String imgUrl, String wakeupMessage, String action);

	void sendToWeChatWithPhoto(int scene, String wechatTag, String imgUrl, String wakeupMessage, String action);

	int isPlatformSupportApi(int platform);

	int isPlatformInstalled(int platform);

	void feedBack(String area, String serverId);

	void openAmsCenter(String activityId);

	void openUrl(String url);

	void reportEvent(String eventType, String eventParam, int dataType, int canMergeEvent);

	void showQMi();

	void hideQMi();

	void getNearbyPersonInfo();

	void cleanLocation();

	void checkYYBUpdate();

	void yybUpdate(int updateType);

	/**
	 * Returns the notice data as a String, while showNotice displays notices and returns nothing.
	 */
	String getNoticeData(int type, String language);

	void showNotice(int noticeAreaId, String pageType);

	void hideScrollNotice();

	void bindQQGroup(String groupName, String url1, String url2, String gameUrl);

	void joinQQGroup(String uniqueID);

	void addGameFriendToQQ(String openID, String nickName, String reason);

	String getMSdkVersion();
}
