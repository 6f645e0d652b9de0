/*
 * Stand-in for Tencent MSDK's com.tencent.msdk.api.WakeupRet (the game was opened by QQ / WeChat), which can't be had here.
 * Flags: 0 the opener's account is the one logged in, 3001 nobody is logged in, 3003 the opener's
 * account differs from the one logged in.
 */
package com.tencent.msdk.api;

public class WakeupRet {
    public int flag;
    public int platform;
    public String open_id;

    @Override
    public String toString() {
        return "WakeupRet{flag=" + flag + ", platform=" + platform + ", open_id=" + open_id + "}";
    }
}
