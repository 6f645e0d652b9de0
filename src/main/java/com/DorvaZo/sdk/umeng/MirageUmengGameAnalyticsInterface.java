/*
 * Lists the game analytics calls the engine can make: session setup, page views, events, online
 * config, player profile, level progress, and coin and item flows. It holds no state and imposes
 * no call order itself.
 */
package com.DorvaZo.sdk.umeng;

/**
 * Umeng game analytics calls the engine makes through MirageGameAnalyticsHelper.
 */
public interface MirageUmengGameAnalyticsInterface {
    void setAppVersion(String version);

    /**
     * Flags are passed as ints rather than booleans, here and in setLogEnabled.
     */
    void setCrashReportEnabled(int enabled);

    void setLogEnabled(int enabled);

    void startWithAppkey(String appkey, int mode, String channel);

    void setLogSendInterval(int intervalInMS);

    void logPageView(String aPageName, int aDurationSeconds);

    void beginLogPageView(String aPageName);

    void endLogPageView(String aPageName);

    /**
     * The level string comes before the event id, unlike the other event calls, where the id comes
     * first.
     */
    void event(String level, String aEventId, int num);

    void eventWithDuration(String aEventId, int durationMillis, String label);

    void beginEvent(String aEventId, String label);

    void endEvent(String aEventId, String label);

    void beginEventWithPrimarykey(String aEventId, String key);

    void endEventWithPrimarykey(String aEventId, String key);

    /**
     * updateOnlyOnWifi is a String, not a boolean.
     */
    void checkUpdate(String title, String message, String updateOnlyOnWifi);

    void updateOnlineConfig();

    String getConfigParam(String key);

    String _getConfigParams();

    /**
     * Despite its name, takes both latitude and longitude.
     */
    void setLatitude(double latitude, double longitude);

    void setUserLevel(String aLevel);

    void setUserID(String anId, int gender, int age, String source);

    void startLevel(String aLevel);

    void finishLevel(String aLevel);

    void failLevel(String aLevel);

    void payCoin(double cash, int source, double coin);

    void payItem(double cash, int source, String item, int amount, double price);

    void buyItem(String item, int amount, double price);

    void useItem(String item, int amount, double price);

    void bonusCoin(double coin, int source);

    void bonusItem(String item, int amount, double price, int source);
}
