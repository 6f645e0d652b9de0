/*
 * Static entry points that log each game analytics call under the UMENG tag and forward it to one
 * shared MirageUmengGameAnalyticsInterface instance. initHelper stores the activity, then
 * nativeInit checks that UMGameAgent can be loaded and builds a MirageUmengGameAnalyticsImpl
 * around that activity, so initHelper has to run first. Until nativeInit succeeds, mAnalytics is
 * null and every forwarding method only logs and returns, giving "" or 0 where a value is
 * expected. startWithAppkey also holds its caller while the online configuration is fetched.
 */
package com.DorvaZo.sdk.umeng;

import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

public class MirageGameAnalyticsHelper {
	/**
	 * Activity handed to the implementation when nativeInit builds it; null until initHelper runs.
	 */
	private static com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity mActivity;
	private static DorvaZoLog.Tag tag = DorvaZoLog.Tag.UMENG;
	/**
	 * Shared implementation; it stays null when UMGameAgent is missing or nativeInit has not run,
	 * which turns every call below into a logged no-op.
	 */
	private static MirageUmengGameAnalyticsInterface mAnalytics;

	/**
	 * Only stores the activity, so it must come before nativeInit: the implementation copies
	 * mActivity in its constructor, and a later initHelper call does not reach an instance that is
	 * already built.
	 */
	public static void initHelper(
			com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity activity) {
		mActivity = activity;
	}

    /**
     * Returns 1 when UMGameAgent can be loaded by name and the implementation has been built, and
     * 0 otherwise; calling it again replaces the previous instance with a new one.
     */
    public static int nativeInit() {
        try {
			// Probing by class name lets the app run without the analytics library: a missing
			// class is caught here and reported as 0.
			Class.forName("com.umeng.analytics.game.UMGameAgent");
		} catch (ClassNotFoundException e) {
			DorvaZoLog.e(tag, "com.umeng.analytics.game.UMGameAgent not found");
			return 0;
		}
        mAnalytics = new MirageUmengGameAnalyticsImpl(mActivity);
        return 1;
    }

    /**
     * Each forwarding method logs before the null check, so calls are traced even when they are
     * dropped for lack of an implementation.
     */
    public static void setAppVersion(final String version) {
        DorvaZoLog.d(tag, "setAppVersion : " + version);
    	if(mAnalytics == null) return;
        mAnalytics.setAppVersion(version);
    }

    public static void setCrashReportEnabled(final int enabled) {
        DorvaZoLog.d(tag, "setCrashReportEnabled : " + enabled);
    	if(mAnalytics == null) return;
        mAnalytics.setCrashReportEnabled(enabled);
    }

    public static void setLogEnabled(final int enabled) {
        DorvaZoLog.d(tag, "setLogEnabled : " + enabled);
    	if(mAnalytics == null) return;
        mAnalytics.setLogEnabled(enabled);
    }

    /**
     * Starts the agent and then holds the caller for up to 2000 ms. The implementation's config
     * listener calls notify on itself, and mAnalytics is that same object, so arriving data ends
     * the wait early.
     */
    public static void startWithAppkey(final String appkey, final int mode, final String channel) {
        DorvaZoLog.d(tag, "startWithAppkey : " + appkey + ", " + mode + ", " + channel);
    	// Unlike the other forwarders, a missing implementation is logged as an error here, and
    	// the wait below is skipped.
    	if(mAnalytics == null) {
			DorvaZoLog.e(tag, "startWithAppkey UMGameAgent not found");
			return;
    	}
        mAnalytics.startWithAppkey(appkey, mode, channel);
		// Give the online configuration up to 2 seconds to arrive
		synchronized (MirageGameAnalyticsHelper.mAnalytics) {
			try {
				mAnalytics.wait(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
    }

    public static void setLogSendInterval(final int intervalInMS) {
        DorvaZoLog.d(tag, "setLogSendInterval : " + intervalInMS);
    	if(mAnalytics == null) return;
        mAnalytics.setLogSendInterval(intervalInMS);
    }

    public static void logPageView(final String aPageName, final int aDurationSeconds) {
        DorvaZoLog.d(tag, "logPageView : " + aPageName + ", " + aDurationSeconds);
    	if(mAnalytics == null) return;
        mAnalytics.logPageView(aPageName, aDurationSeconds);
    }

    public static void beginLogPageView(final String aPageName) {
        DorvaZoLog.d(tag, "beginLogPageView : " + aPageName);
    	if(mAnalytics == null) return;
        mAnalytics.beginLogPageView(aPageName);
    }

    public static void endLogPageView(final String aPageName) {
        DorvaZoLog.d(tag, "endLogPageView : " + aPageName);
    	if(mAnalytics == null) return;
        mAnalytics.endLogPageView(aPageName);
    }

    public static void event(final String level, final String aEventId, final int num) {
        DorvaZoLog.d(tag, "event : " + level + ", " + aEventId + ", " + num);
    	if(mAnalytics == null) return;
        mAnalytics.event(level, aEventId, num);
    }

    public static void eventWithDuration(final String aEventId, final int durationMillis, final String label) {
        DorvaZoLog.d(tag, "eventWithDuration : " + aEventId + ", " + durationMillis + ", " + label);
    	if(mAnalytics == null) return;
        mAnalytics.eventWithDuration(aEventId, durationMillis, label);
    }

    public static void beginEvent(final String aEventId, final String label) {
        DorvaZoLog.d(tag, "beginEvent : " + aEventId + ", " + label);
    	if(mAnalytics == null) return;
        mAnalytics.beginEvent(aEventId, label);
    }

    public static void endEvent(final String aEventId, final String label) {
        DorvaZoLog.d(tag, "endEvent : " + aEventId + ", " + label);
    	if(mAnalytics == null) return;
        mAnalytics.endEvent(aEventId, label);
    }

    public static void beginEventWithPrimarykey(final String aEventId, final String key) {
        DorvaZoLog.d(tag, "beginEventWithPrimarykey : " + aEventId + ", " + key);
    	if(mAnalytics == null) return;
        mAnalytics.beginEventWithPrimarykey(aEventId, key);
    }

    public static void endEventWithPrimarykey(final String aEventId, final String key) {
        DorvaZoLog.d(tag, "endEventWithPrimarykey : " + aEventId + ", " + key);
    	if(mAnalytics == null) return;
        mAnalytics.endEventWithPrimarykey(aEventId, key);
    }

    public static void checkUpdate(final String title, final String message, final String updateOnlyOnWifi) {
        DorvaZoLog.d(tag, "checkUpdate : ");
    	if(mAnalytics == null) return;

        mAnalytics.checkUpdate(title, message, updateOnlyOnWifi);
    }

    public static void updateOnlineConfig() {
        DorvaZoLog.d(tag, "updateOnlineConfig : ");
    	if(mAnalytics == null) return;

        mAnalytics.updateOnlineConfig();
    }

    /**
     * Returns "" when there is no implementation. Otherwise it returns the implementation's value,
     * which is also "" before startup completes or when the agent has no value for the key.
     */
    public static String getConfigParam(final String key) {
        DorvaZoLog.d(tag, "getConfigParam : " + key);
    	if(mAnalytics == null) return "";
        String value = mAnalytics.getConfigParam(key);
        DorvaZoLog.d(tag, "getConfigParam : " + key + " = " + value);
        return value;
    }

    /**
     * Returns "" without an implementation; the shown implementation also returns "" in every
     * case.
     */
    public static String _getConfigParams() {
        DorvaZoLog.d(tag, "_getConfigParams : ");
    	if(mAnalytics == null) return "";
        return mAnalytics._getConfigParams();
    }
    
    public static void setLatitude(final double latitude, final double longitude) {
        DorvaZoLog.d(tag, "setLatitude : " + latitude + ", " + longitude);
    	if(mAnalytics == null) return;
        mAnalytics.setLatitude(latitude, longitude);
    }

    /**
     * Returns 0 whether or not the implementation exists; the implementation is never consulted.
     */
    public static int isJailbroken() {
        DorvaZoLog.d(tag, "isJailbroken : ");
    	if(mAnalytics == null) return 0;
		return 0;
    }

    /**
     * Like isJailbroken, this returns 0 in every case.
     */
    public static int isPirated() {
        DorvaZoLog.d(tag, "isPirated : ");
    	if(mAnalytics == null) return 0;
		return 0;
    }

    public static void setUserLevel(String aLevel) {
        DorvaZoLog.d(tag, "setUserLevel : " + aLevel);
    	if(mAnalytics == null) return;
        mAnalytics.setUserLevel(aLevel);
    }

    /**
     * gender stays an int all the way through; the implementation passes it to the agent
     * unchanged.
     */
    public static void setUserID(final String anId, int gender, int age, String source) {
        DorvaZoLog.d(tag, "setUserID : " + anId + ", " + gender + ", " + age + ", " + source);
    	if(mAnalytics == null) return;

        mAnalytics.setUserID(anId, gender, age, source);
    }

    public static void startLevel(final String aLevel) {
        DorvaZoLog.d(tag, "startLevel : " + aLevel);
    	if(mAnalytics == null) return;

        mAnalytics.startLevel(aLevel);
    }

    public static void finishLevel(final String aLevel) {
        DorvaZoLog.d(tag, "finishLevel : " + aLevel);
    	if(mAnalytics == null) return;

        mAnalytics.finishLevel(aLevel);
    }

    public static void failLevel(final String aLevel) {
        DorvaZoLog.d(tag, "failLevel : " + aLevel);
    	if(mAnalytics == null) return;
        mAnalytics.failLevel(aLevel);
    }

    /**
     * source sits between cash and coin here. The implementation reorders the arguments to cash,
     * coin, source, so payCoin(6.0, 2, 60.0) reaches the agent as pay(6.0, 60.0, 2).
     */
    public static void payCoin(double cash, int source, double coin) {
        DorvaZoLog.d(tag, "payCoin : " + cash + ", " + source + ", " + coin);
    	if(mAnalytics == null) return;
        mAnalytics.payCoin(cash, source, coin);
    }

    /**
     * Arguments pass on in this order; the implementation moves source to the end for the agent.
     */
    public static void payItem(double cash, int source, String item, int amount, double price) {
        DorvaZoLog.d(tag, "payItem : " + cash + ", " + source + ", " + item + ", " + amount + ", " + price);
    	if(mAnalytics == null) return;
        mAnalytics.payItem(cash, source, item, amount, price);
    }

    public static void buyItem(String item, int amount, double price) {
        DorvaZoLog.d(tag, "buyItem : " + item + ", " + amount + ", " + price);
    	if(mAnalytics == null) return;
        mAnalytics.buyItem(item, amount, price);
    }

    public static void useItem(String item, int amount, double price) {
        DorvaZoLog.d(tag, "useItem : " + item + ", " + amount + ", " + price);
    	if(mAnalytics == null) return;
        mAnalytics.useItem(item, amount, price);
    }

    public static void bonusCoin(double coin, int source) {
        DorvaZoLog.d(tag, "bonusCoin : " + coin + ", " + source);
    	if(mAnalytics == null) return;
        mAnalytics.bonusCoin(coin, source);
    }

    public static void bonusItem(String item, int amount, double price, int source) {
        DorvaZoLog.d(tag, "bonusItem : " + item + ", " + amount + ", " + price + ", " + source);
    	if(mAnalytics == null) return;
        mAnalytics.bonusItem(item, amount, price, source);
    }
    
    /**
     * Declared native, so its body comes from a native library through JNI; calling it before that
     * library is loaded throws UnsatisfiedLinkError.
     */
    public static native void onlineConfigureChanged(final String jsonString);

}
