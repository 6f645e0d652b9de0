/*
 * Stores the game activity in a static field through initWXShareHelper; a later call replaces the
 * stored activity.
 */
package com.DorvaZo.sdk.share;

import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

/**
 * Keeps the game activity for WeChat sharing. The share service itself is set up by the plug-in
 * (WeChatShareHelper and WXShareImpl) when the WeChat SDK is present, so this never needs it.
 */
public class WXShareHelper {

	private static DorvaZoBaseGameActivity mActivity;

	public static void initWXShareHelper(DorvaZoBaseGameActivity activity) {
		mActivity = activity;
	}
}
