/*
 * Abstract base for the Umeng analytics binding: it keeps only the Context it was built with and
 * leaves every UM* call and lifecycle hook to a subclass. A caller holding an instance gets the
 * Context back through getContext, and subclasses can also read the field directly.
 */
package com.DorvaZo.sdk.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Umeng analytics as the engine and the platform bindings see it. */
public abstract class DorvaZoUmeng {

	/**
	 * Set only by the constructor and has no setter, so it stays the context passed at
	 * construction unless a subclass reassigns it.
	 */
	protected Context context;

	public DorvaZoUmeng(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public abstract void UMstartWithAppkey(String appkey, int sendPolicy, String channel);
	public abstract void UMsetLogSendInterval(int interval);
	public abstract void UMlogPageView(String pageName, int duration);
	public abstract void UMbeginLogPageView(String pageName);
	public abstract void UMendLogPageView(String pageName);
	public abstract void UMevent(String eventId);
	public abstract void UMeventlabel(String eventId, String label);
	public abstract void UMeventacc(String eventId, int acc);
	public abstract void UMeventlabelacc(String eventId, String label, int acc);
	public abstract void UMbeginEvent(String eventId);
	public abstract void UMendEvent(String eventId);
	public abstract void UMbeginEventlabel(String eventId, String label);
	public abstract void UMendEventlabel(String eventId, String label);
	public abstract void UMeventdurations(String eventId, int duration);
	public abstract void UMeventlabeldurations(String eventId, String label, int duration);
	public abstract String UMgetConfigParams(String key);
	public abstract void UMcheckUpdate();
	public abstract void onResume(Activity activity);
	public abstract void onRestart(Activity activity);
	public abstract void onStart(Activity activity);
	public abstract void onPause(Activity activity);
	public abstract void onStop(Activity activity);
	public abstract void onDestroy(Activity activity);
	/**
	 * A second onDestroy for callers that hold a Context rather than an Activity; a subclass must
	 * implement both.
	 */
	public abstract void onDestroy(Context context);
	public abstract void onNewIntent(Intent intent);
	public abstract void setDebugMode(boolean debug);
}
