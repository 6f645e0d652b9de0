/*
 * Stand-in for Tencent TSS's com.tencent.tp.TssSdkUserInfo (the player the anti-cheat reports on), which can't be had here.
 */
package com.tencent.tp;

public class TssSdkUserInfo {
    public int entry_id;
    public int app_id_type;
    public String app_id_str;
    public int uin_type;
    public String uin_str;
}
