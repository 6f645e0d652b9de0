/*
 * Stand-in for Tencent TSS's com.tencent.tp.TssSdk (anti-cheat), which can't be had here.
 * It keeps the game id, player and game status it is given. Each player it is told of makes one
 * report for the game's server ("game_id|entry_id|app_id|uin", UTF-8), handed to the registered
 * ISendDataToSvr, which the game forwards to its server.
 */
package com.tencent.tp;

import java.nio.charset.StandardCharsets;

public class TssSdk {
    /** Receives the anti-cheat data the game must send to its server. */
    public interface ISendDataToSvr {
        void sendDataToSvr(byte[] data);
    }

    private static int sGameId;
    private static boolean sStarted;
    private static TssSdkUserInfo sUser;
    private static int sGameStatus;
    private static ISendDataToSvr sSender;

    public static void init(TssSdkInitInfo info) {
        sGameId = info.game_id;
        sStarted = true;
        sUser = null;
        sGameStatus = 0;
    }

    public static void setsenddatatosvrcb(ISendDataToSvr sender) {
        sSender = sender;
    }

    public static void setuserinfo(TssSdkUserInfo info) {
        if (!sStarted) {
            return;
        }
        sUser = info;
        if (sSender != null) {
            String report = sGameId + "|" + info.entry_id + "|" + info.app_id_str + "|" + info.uin_str;
            sSender.sendDataToSvr(report.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void setgamestatus(TssSdkGameStatusInfo info) {
        if (sStarted) {
            sGameStatus = info.game_status;
        }
    }

    public static int gameId() {
        return sGameId;
    }

    public static TssSdkUserInfo user() {
        return sUser;
    }

    public static int gameStatus() {
        return sGameStatus;
    }
}
