/*
 * Enters the game once, on the first onResume, handing enterGame what
 * MirageTencentHelper.initTencentHelper builds from this activity, its handler and the shared
 * PROPERTIES; sdkCenter() lets tests reach the SDK center.
 */
package com.DorvaZo.sdk.tencent;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.util.Properties;

/**
 * The game activity as a build for the Tencent channel starts it: after the first resume it enters
 * the game with the Tencent binding in place of NULL.
 */
public class TencentGameActivity extends DorvaZoBaseGameActivity {
	/**
	 * Static, so every instance sees the same values; tests must fill it before the activity
	 * resumes.
	 */
	static final Properties PROPERTIES = new Properties();
	private boolean mEntered;

	@Override
	protected void onResume() {
		super.onResume();
		// A resume after a pause skips entering the game again.
		if (!mEntered) {
			mEntered = true;
			enterGame(this, MirageTencentHelper.initTencentHelper(this, baseGameActivtiyHandler, PROPERTIES));
		}
	}

	DorvaZoSDKCenter sdkCenter() {
		return mSdkCenter;
	}
}
