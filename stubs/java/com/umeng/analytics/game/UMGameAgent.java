// Stand-in for the Umeng game analytics agent (com.umeng.analytics.game.UMGameAgent), which can't be
// had here. Written from its callers in this app. It is the analytics agent (MobclickAgent, whose
// session, pages, events and online parameters it shares) plus the player, levels and economy,
// which it keeps in memory, readable back.
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UMGameAgent extends MobclickAgent {
    private static String sPlayerLevel;
    private static String sPlayerId;
    private static int sPlayerGender;
    private static int sPlayerAge;
    private static String sPlayerSource;
    /** Level name to its state: "started", "finished" or "failed". */
    private static final Map<String, String> sLevels = new LinkedHashMap<String, String>();
    private static final List<String> sEconomy = new ArrayList<String>();

    /** Starts a session with the key and channel, then fetches the online parameters. */
    public static void updateOnlineConfig(Context context, String appKey, String channel) {
        log("updateOnlineConfig " + appKey + " " + channel);
        updateOnlineConfig(context);
    }

    public static void onEvent(Context context, String eventId, int count) {
        record(sEvents, "event", eventId, count);
    }

    public static void setPlayerLevel(String level) {
        sPlayerLevel = level;
        log("setPlayerLevel " + level);
    }

    public static void setPlayerInfo(String id, int gender, int age, String source) {
        sPlayerId = id;
        sPlayerGender = gender;
        sPlayerAge = age;
        sPlayerSource = source;
        log("setPlayerInfo " + id + " " + gender + " " + age + " " + source);
    }

    public static void startLevel(String level) {
        setLevel(level, "started");
    }

    public static void finishLevel(String level) {
        setLevel(level, "finished");
    }

    public static void failLevel(String level) {
        setLevel(level, "failed");
    }

    private static void setLevel(String level, String state) {
        synchronized (sLevels) {
            sLevels.put(level, state);
        }
        log(state + " " + level);
    }

    /**
     * Economy reports are only kept in memory and logged; nothing is sent to Umeng's servers.
     */
    public static void pay(double cash, double coin, int source) {
        record(sEconomy, "pay", cash, coin, source);
    }

    public static void pay(double cash, String item, int amount, double price, int source) {
        record(sEconomy, "pay", cash, item, amount, price, source);
    }

    public static void buy(String item, int amount, double price) {
        record(sEconomy, "buy", item, amount, price);
    }

    public static void use(String item, int amount, double price) {
        record(sEconomy, "use", item, amount, price);
    }

    public static void bonus(double coin, int source) {
        record(sEconomy, "bonus", coin, source);
    }

    public static void bonus(String item, int amount, double price, int source) {
        record(sEconomy, "bonus", item, amount, price, source);
    }

    // What this agent was given, read back.

    public static String getPlayerLevel() {
        return sPlayerLevel;
    }

    /** id, gender, age, source as last set. */
    public static Object[] getPlayerInfo() {
        return new Object[] {sPlayerId, sPlayerGender, sPlayerAge, sPlayerSource};
    }

    public static String getLevelState(String level) {
        synchronized (sLevels) {
            return sLevels.get(level);
        }
    }

    public static List<String> getEconomy() {
        synchronized (sEconomy) {
            return new ArrayList<String>(sEconomy);
        }
    }
}
