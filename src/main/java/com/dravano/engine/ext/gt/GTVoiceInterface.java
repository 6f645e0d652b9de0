/*
 * Setup takes an int event dispatcher and an id, and activation takes account strings and a
 * signStr. The remaining calls show, hide or open the SDK view, set how messages are shown, and
 * edit user info. None of them returns a value.
 */
package com.dravano.engine.ext.gt;

/**
 * What GTVoiceHelper forwards the engine's GT voice calls to.
 */
public interface GTVoiceInterface
{
	public void MobiMiragecyGTSDKSetupWithAppKey(int eventDispatcher, String id);

	public void MobiMiragecyGTSDKActivateWithNickName(String id, String nickName, String gameId, String accountId,
			String version, String signStr, String extra);

	public void MobiMiragecyGTSDKDeActivate();

	public void MobiMirageshowCYGTSDK();

	public void MobiMiragehideCYGTSDK();

	public void MobiMirageopenCYGTSDKController();

	public void MobiMirageallowToShowShortMsgOutSide(int code);

	public void MobiMiragesendSpecialMsgWithTitle(String title, String index, String content);

	public void MobiMiragemodifyUsrInfoWithModifyType(int key, String text);
}
