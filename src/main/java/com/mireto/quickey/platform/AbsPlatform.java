/*
 * Defines the contract every platform adapter implements: identity strings, initialisation, login
 * and logout, role reporting, payment, optional pages with matching has* queries, and forwarded
 * Activity lifecycle events. getInitLocation returns one of the two INIT_LOCATION constants, which
 * match the Application and Activity overloads of init. The only concrete state is two payment
 * flags that start true and can only be cleared by a subclass.
 */
package com.mireto.quickey.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mireto.quickey.callback.KExitCallback;
import com.mireto.quickey.callback.KLoginCallback;
import com.mireto.quickey.callback.KLogoutCallback;
import com.mireto.quickey.callback.KPayCallback;
import com.mireto.quickey.callback.KPlatformInitCallback;
import com.mireto.quickey.platform.bean.KPayInfo;
import com.mireto.quickey.platform.bean.KRoleInfo;

import org.json.JSONObject;

public abstract class AbsPlatform {

	public abstract String getPlatformID();

	public abstract String PakgeName();

	public abstract String Pcustom();

	public abstract String ProductVersion();

	public abstract String getPlatformVersion();

	public abstract void init(Activity activity, KPlatformInitCallback callback);

	public abstract void init(Application app, KPlatformInitCallback callback);

	public abstract void setParam(JSONObject param, boolean isLand, boolean isScreenMax);

	public abstract void showPausePage();

	public abstract void login(KLoginCallback callback);

	public abstract void realNameSignIn();

	public abstract boolean isLogin();

	public abstract void logout(KLogoutCallback callback);

	public abstract void enterGame(KRoleInfo roleInfo);

	public abstract void createRole(KRoleInfo roleInfo);

	public abstract void roleUpgrade(KRoleInfo roleInfo);

	public abstract void pay(String orderID, String customData, KPayInfo productInfo, KPayCallback callback);

	/**
	 * exitPage, userCenter, enterBBS and userFeedBack each pair with a has* query that the
	 * implementation answers to report support.
	 */
	public abstract void exitPage(KExitCallback callback);

	public abstract boolean hasExitPage();

	public abstract void userCenter();

	public abstract boolean hasUserCenter();

	public abstract void submitExtendData(KRoleInfo roleInfo);

	public abstract void enterBBS();

	public abstract boolean hasBBS();

	public abstract void userFeedBack();

	public abstract boolean hasFeedBack();

	public abstract void antiAddiction();

	public abstract void showBalance();

	public static final int INIT_LOCATION_APPLICATION = 0;
	public static final int INIT_LOCATION_ACTIVITY = 1;

	public abstract int getInitLocation();

	/**
	 * No method here sets either flag back to true, so once a subclass clears one it stays false
	 * for the life of the object.
	 */
	private boolean isNeedGetOrderID = true;
	private boolean isPayNeedLogin = true;

	/**
	 * Protected, so only subclasses or same-package code can clear the flag; isNeedGetOrderID
	 * returns false afterwards.
	 */
	protected void setNotNeedOrderID() {
		isNeedGetOrderID = false;
	}

	public boolean isNeedGetOrderID() {
		return isNeedGetOrderID;
	}

	/**
	 * Same one-way switch as setNotNeedOrderID, for the flag read through isPayNeedLogin.
	 */
	protected void setPayNotNeedLogin() {
		isPayNeedLogin = false;
	}

	public boolean isPayNeedLogin() {
		return isPayNeedLogin;
	}

	/**
	 * Activity lifecycle callbacks forwarded to the platform.
	 */
	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onNewIntent(Intent intent);

	public abstract void onConfigurationChanged(Configuration newConfig);

	public abstract void onStop(Activity activity);

	public abstract void onDestory(Activity activity);

	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	public abstract void onRestart(Activity activity);

	public abstract void onSaveInstanceState(Activity activity, Bundle outState);

	public abstract void onStart(Activity activity);
}
