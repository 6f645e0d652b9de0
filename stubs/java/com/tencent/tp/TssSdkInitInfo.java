/*
 * Stand-in for Tencent TSS's com.tencent.tp.TssSdkInitInfo (anti-cheat start-up data), which can't be had here.
 */
package com.tencent.tp;

public class TssSdkInitInfo {
    public int game_id;
}
