/*
 * Declares the calls the engine makes into the Tencent layer and the message ids sent back through
 * DorvaZoGlobal.nativeMessage.
 */
package com.dravano.engine.ext.tencent;

import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

public interface Tencent {

    /**
     * Message type ids sent through DorvaZoGlobal.nativeMessage together with the handle given
     * to the matching AsInit call.
     */
    final int ON_NEED_SEND_DATA           = 11000;

    /**
     * Midas payment outcomes: in MirageTencent, SUCC and UNKNOWN carry the response JSON, and
     * FAILED carries the result message.
     */
    final int ON_LAUNCH_MP_SAVE_SUCC      = 11001;
    final int ON_LAUNCH_MP_SAVE_FAILED    = 11002;
    final int ON_LAUNCH_MP_SAVE_UNKNOWN    = 11003;
    final int ON_LAUNCH_MP_SAVE_NEEDLOGIN = 11004;

    void tencentTssJavaInit(final DorvaZoBaseGameActivity activity,int game_id, String qqAPPID, String wxAPPID);

    void tencentTssAsInit(int obj);

    /**
     * Each call pops one queued packet, so the engine should call it and tencentTssGetDataLength
     * once per ON_NEED_SEND_DATA message.
     */
    byte[] tencentTssGetData();

    void tencentTssQQLogin(String opid);

    void tencentTssWeChatLogin(String opid);

    void tencentTssGameResume();

    void tencentTssGamePause();

    int tencentTssGetDataLength();

    //=============Midas================
    void tencentMidasASInit(int obj);

    String tencentMidasGetVersion();

    void tencentMidasLaunchMPSaveCurrencyView(String saveValue, String zoneid,
                                              String pfPlus, String payChannel, String discountType,
                                              String discountUrl, String extras);
    //=============Midas================
}
