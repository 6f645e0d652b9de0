/*
 * Stand-in for Tencent TSS's com.tencent.tp.TssSdkGameStatusInfo (1 game in front, 2 in back), which can't be had here.
 */
package com.tencent.tp;

public class TssSdkGameStatusInfo {
    public int game_status;
}
