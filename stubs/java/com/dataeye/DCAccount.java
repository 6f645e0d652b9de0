// Stand-in for the DataEye account API (com.dataeye.DCAccount), which can't be had here. Written
// from its callers in this app: it keeps the logged-in account and its attributes, readable back.
package com.dataeye;

import android.util.Log;

public class DCAccount {
    private static String sAccountId;
    private static int sAccountType;
    private static int sLevel;
    private static int sGender;
    private static int sAge;
    private static String sGameServer;

    public static void login(String accountId) {
        sAccountId = accountId;
        Log.d(DCAgent.TAG, "login " + accountId);
    }

    public static void logout() {
        Log.d(DCAgent.TAG, "logout " + sAccountId);
        sAccountId = null;
    }

    public static void setAccountType(int type) {
        sAccountType = type;
    }

    public static void setLevel(int level) {
        sLevel = level;
    }

    public static void setGender(int gender) {
        sGender = gender;
    }

    public static void setAge(int age) {
        sAge = age;
    }

    public static void setGameServer(String server) {
        sGameServer = server;
    }

    // What this API was given, read back.

    /** The logged-in account, null after logout. */
    public static String getAccountId() {
        return sAccountId;
    }

    /** type, level, gender, age as last set. */
    public static int[] getAttributes() {
        return new int[] {sAccountType, sLevel, sGender, sAge};
    }

    public static String getGameServer() {
        return sGameServer;
    }
}
