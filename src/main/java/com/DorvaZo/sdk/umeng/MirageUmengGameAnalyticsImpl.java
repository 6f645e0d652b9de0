/*
 * Implements the analytics interface on top of UMGameAgent. Unless DorvaZoUmengImpl.isInited is
 * already set, startWithAppkey posts the agent startup to the UI thread, installs a config
 * listener that notifies this object, and registers the object for activity lifecycle callbacks.
 * The static mInited flag, set at the end of that UI-thread task, gates most other calls: before
 * it is set they return silently, or return "". Several interface methods have empty bodies or
 * return constants.
 */
package com.DorvaZo.sdk.umeng;

import android.app.Activity;
import android.content.Intent;

import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.umeng.analytics.Gender;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

public class MirageUmengGameAnalyticsImpl implements MirageUmengGameAnalyticsInterface, 
		MirageActivityLifeCysleFullListener {
	private DorvaZoLog.Tag tag = DorvaZoLog.Tag.UMENG;
	private String mAppkey;
	private String mChannel;
	/**
	 * Public and static, so it is shared by every instance and readable from outside; it is
	 * written only in the UI-thread task of startWithAppkey.
	 */
	public static boolean mInited;
	private DorvaZoBaseGameActivity mActivity;

    public MirageUmengGameAnalyticsImpl(DorvaZoBaseGameActivity activity) {
        mActivity = activity;
    }

    public void setAppVersion(final String version) {
    }

    public void setCrashReportEnabled(final int enabled) {
    }

    public void setLogEnabled(final int enabled) {
    	// 0 turns debug mode off; any other value, for example 2, turns it on.
    	UMGameAgent.setDebugMode(enabled == 0 ? false : true);
    }

    public void startWithAppkey(final String appkey, final int mode, final String channel) {
    	// Skipped entirely when DorvaZoUmengImpl.isInited is set. In that case no listener is
    	// installed and this call does not set mInited.
    	if(!DorvaZoUmengImpl.isInited) {
    		// Startup runs later on the UI thread, so mInited stays false until then, and calls
    		// made in the meantime are dropped.
    		mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mAppkey = appkey;
		            mChannel = channel;
		            // This resume call carries the key and channel and starts the session; later
		            // lifecycle resumes use the one-argument form.
		            UMGameAgent.onResume(mActivity, mAppkey, mChannel);
		            UMGameAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener(){
						public void onDataReceived(JSONObject data) {
							DorvaZoLog.e(tag, "startWithAppkey onDataReceived : " + data);
							// Wake up the caller waiting in startWithAppkey
							synchronized(MirageUmengGameAnalyticsImpl.this) {
								MirageUmengGameAnalyticsImpl.this.notify();
							}
						}
            		});
		            // The listener is installed first so that data from this request reaches it.
		            UMGameAgent.updateOnlineConfig(mActivity, mAppkey, mChannel);
		            mInited = true;
				}
    		});
    		// Registered right away rather than inside the task, but the lifecycle callbacks do
    		// nothing until mInited becomes true.
    		mActivity.addFullLifeCyscleListener(this);
    	}
    }

    public void setLogSendInterval(final int intervalInMS) {
    }

    public void logPageView(final String aPageName, final int aDurationSeconds) {
    }

    public void beginLogPageView(final String aPageName) {
    	if(!mInited) return;
        UMGameAgent.onPageStart(aPageName);
    }

    public void endLogPageView(final String aPageName) {
    	if(!mInited) return;
        UMGameAgent.onPageEnd(aPageName);
    }

    public void event(final String level, final String aEventId, final int num) {
    	if(!mInited) return;
    	UMGameAgent.onEvent(mActivity, aEventId, num);
    }

    public void eventWithDuration(final String aEventId, final int durationMillis, final String label) {
    	if(!mInited) return;
    	UMGameAgent.onEventDuration(mActivity, aEventId, label, durationMillis);
    }

    public void beginEvent(final String aEventId, final String label) {
    	if(!mInited) return;
        UMGameAgent.onEventBegin(mActivity, aEventId, label);
    }

    public void endEvent(final String aEventId, final String label) {
    	if(!mInited) return;
        UMGameAgent.onEventEnd(mActivity, aEventId, label);
    }

    public void beginEventWithPrimarykey(final String aEventId, final String key) {
    }

    public void endEventWithPrimarykey(final String aEventId, final String key) {
    }

    public void checkUpdate(final String title, final String message, final String updateOnlyOnWifi) {
    }

    /**
     * Replaces the startup listener with one that does nothing, so config data arriving afterwards
     * no longer wakes a thread waiting in the helper's startWithAppkey.
     */
    public void updateOnlineConfig() {
    	if(!mInited) return;
    	UMGameAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener(){
			public void onDataReceived(JSONObject data) {
			}
    	});
    	UMGameAgent.updateOnlineConfig(mActivity, mAppkey, mChannel);
    }

    public String getConfigParam(final String key) {
    	if(!mInited) return "";
        String value = UMGameAgent.getConfigParams(mActivity, key);
        // A null from the agent is mapped to "", so callers get a non-null string.
        if(value == null) return "";
        return value;
    }

    public String _getConfigParams() {
        return "";
    }
    
    public void setLatitude(final double latitude, final double longitude) {
    }

    /**
     * Both checks return 0 unconditionally and do not touch the agent.
     */
    public int isJailbroken() {
        return 0;
    }

    public int isPirated() {
        return 0;
    }

    public void setUserLevel(String aLevel) {
    	if(!mInited) return;
    	UMGameAgent.setPlayerLevel(aLevel);
    }

    public void setUserID(final String anId, int gender, int age, String source) {
    	if(!mInited) return;

    	Gender g;
    	if(gender == 0) {
    		g = Gender.Unknown;
    	} else if(gender == 1) {
    		g = Gender.Male;
    	} else {
    		g = Gender.Female;
    	}
        // gender reaches the agent as the raw int that was received.
        UMGameAgent.setPlayerInfo(anId, gender, age, source);
    }

    public void startLevel(final String aLevel) {
    	if(!mInited) return;
    	UMGameAgent.startLevel(aLevel);
    }

    public void finishLevel(final String aLevel) {
    	if(!mInited) return;
    	UMGameAgent.finishLevel(aLevel);
    }

    public void failLevel(final String aLevel) {
    	if(!mInited) return;
    	UMGameAgent.failLevel(aLevel);
    }

    public void payCoin(double cash, int source, double coin) {
    	if(!mInited) return;
    	// The agent takes coin before source, which reverses the helper's cash, source, coin
    	// order.
    	UMGameAgent.pay(cash, coin, source);
    }

    public void payItem(double cash, int source, String item, int amount,double price) {
    	if(!mInited) return;
    	// The agent takes item, amount, price, then source.
    	UMGameAgent.pay(cash, item, amount, price, source);
    }

    public void buyItem(String item, int amount, double price) {
    	if(!mInited) return;
    	UMGameAgent.buy(item, amount, price);
    }

    public void useItem(String item, int amount, double price) {
    	if(!mInited) return;
    	UMGameAgent.use(item, amount, price);
    }

    public void bonusCoin(double coin, int source) {
    	if(!mInited) return;
    	UMGameAgent.bonus(coin, source);
    }

    public void bonusItem(String item, int amount, double price, int source) {
    	if(!mInited) return;
    	UMGameAgent.bonus(item, amount, price, source);
    }

	/**
	 * Pause and resume arrive through the listener registered in startWithAppkey and are passed to
	 * the agent only after startup has completed.
	 */
	public void onPause(Activity activity) {
    	if(!mInited) return;
		DorvaZoLog.e(tag, "onPause");
		UMGameAgent.onPause(activity);
	}

	public void onResume(Activity activity) {
    	if(!mInited) return;
		DorvaZoLog.e(tag, "onResume");
		UMGameAgent.onResume(activity);
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onRestart(Activity activity) {
	}

	/**
	 * On destroy the agent is told through onKillProcess that the process is ending; onStart,
	 * onStop, onNewIntent and onRestart do nothing.
	 */
	public void onDestroy(Activity activity) {
    	if(!mInited) return;
		DorvaZoLog.e(tag, "onDestroy onKillProcess");
		UMGameAgent.onKillProcess(activity);
	}

}
