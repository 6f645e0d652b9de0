package com.DorvaZo.sdk.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Umeng analytics as the engine and the platform bindings see it. */
public abstract class DorvaZoUmeng {

	protected Context context;

	public DorvaZoUmeng(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public abstract void UMstartWithAppkey(String Appkey, int ch, String channel);
	public abstract void UMsetLogSendInterval(int arg0);
	public abstract void UMlogPageView(String arg0, int arg1);
	public abstract void UMbeginLogPageView(String arg0);
	public abstract void UMendLogPageView(String arg0);
	public abstract void UMevent(String arg0);
	public abstract void UMeventlabel(String arg0, String arg1);
	public abstract void UMeventacc(String arg0, int arg1);
	public abstract void UMeventlabelacc(String arg0, String arg1, int arg2);
	public abstract void UMbeginEvent(String arg0);
	public abstract void UMendEvent(String arg0);
	public abstract void UMbeginEventlabel(String arg0, String arg1);
	public abstract void UMendEventlabel(String arg0, String arg1);
	public abstract void UMeventdurations(String arg0, int arg1);
	public abstract void UMeventlabeldurations(String arg0, String arg1, int arg2);
	public abstract String UMgetConfigParams(String key);
	public abstract void UMcheckUpdate();
	public abstract void onResume(Activity activity);
	public abstract void onRestart(Activity activity);
	public abstract void onStart(Activity activity);
	public abstract void onPause(Activity activity);
	public abstract void onStop(Activity activity);
	public abstract void onDestroy(Activity activity);
	public abstract void onDestroy(Context context);
	public abstract void onNewIntent(Intent intent);
	public abstract void setDebugMode(boolean debug);
}
