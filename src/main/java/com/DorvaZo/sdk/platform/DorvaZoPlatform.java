/*
 * The String methods take no arguments and return the platform's reply. The onGameActivity methods
 * forward the game activity's lifecycle, result and new-intent events. noSuchMethod receives a
 * method name, and DorvaZoShowLibertyAd is the one String method given its input directly.
 */
package com.DorvaZo.sdk.platform;

import android.app.Activity;
import android.content.Intent;

/**
 * What the engine calls on the platform side. The String methods take their arguments from the
 * parameters the engine pushed before the call (DorvaZoSDKCenter.set*Param / endAddParams).
 */
public interface DorvaZoPlatform {
	String OtherPlatformGetVersion();

	String getPlatformFlag();

	String OtherPlatformLogin();

	String OtherPlatformLogout();

	String OtherPlatformGetUID();

	String OtherPlatformGetUserName();

	String OtherPlatformSessionID();

	String get_bundleID();

	String OtherPlatformPay();

	String exitApp();

	String OtherPlatformPersonalCenter();

	String OtherPlatformPostSrever();

	String OtherPlatformPostCreateRole();

	String OtherPlatformPostLoginRole();

	String OtherPlatformPostEnterApp();

	String OtherPlatformFeedBack();

	String OtherPlatformBBS();

	String OtherPlatformExpandNative();

	String DorvaZoExpandNative();

	void onGameActivityRestart(Activity activity);

	void onGameActivityStart(Activity activity);

	void onGameActivityResume(Activity activity);

	void onGameActivityPause(Activity activity);

	void onGameActivityStop(Activity activity);

	void onGameActivityDestroy(Activity activity);

	/**
	 * Unlike the other lifecycle calls this one gets no Activity, only the request code, the
	 * result code and the data.
	 */
	void onGameActivityResult(int requestCode, int resultCode, Intent data);

	void onGameActivityNewIntent(Intent intent);

	void noSuchMethod(String methodName);

	String DorvaZoShowLibertyBanner();

	String DorvaZoHighLibertyBanner();

	String DorvaZoShowLibertyAd(String UIInfo);
}
