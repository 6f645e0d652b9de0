/*
 * A game activity that chooses its platform binding from the intent extra "binding": "uc" selects
 * DorvaZoUCSdkImpl, and any other value, or none, selects DorvaZoNdSDK. onCreate sets the project
 * path from the properties, starts the asset copy, and enters the game with that binding; center
 * then exposes the DorvaZoSDKCenter the engine calls.
 */
package com.DorvaZo.sdk.platform.impl;

import android.os.Bundle;

import com.DorvaZo.sdk.DorvaZoAssets;
import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

/**
 * The game activity of a build for another channel: it hands its platform binding (extra "binding":
 * "nd" or "uc") to the game in place of NULL, as MainActivity's go() hands NULL. The shipped app is unchanged.
 */
public class ChannelBuild extends DorvaZoBaseGameActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DorvaZoGlobal.ms_str_ProjectPath = mProperties.getProperty("projectPath");
		new DorvaZoAssets(this).Copy(baseGameActivtiyHandler);
		DorvaZoSDK binding = "uc".equals(getIntent().getStringExtra("binding"))
				? new DorvaZoUCSdkImpl(this, baseGameActivtiyHandler)
				: new DorvaZoNdSDK(this, baseGameActivtiyHandler);
		enterGame(this, binding);
	}

	/** What the engine holds to call the platform (the object NdComInitJni came from). */
	public DorvaZoSDKCenter center() {
		return mSdkCenter;
	}
}
