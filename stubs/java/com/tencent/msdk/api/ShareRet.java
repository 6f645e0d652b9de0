/*
 * Stand-in for Tencent MSDK's com.tencent.msdk.api.ShareRet (a share result), which can't be had here.
 */
package com.tencent.msdk.api;

public class ShareRet {
    public int flag;
    public int platform;

    @Override
    public String toString() {
        return "ShareRet{flag=" + flag + ", platform=" + platform + "}";
    }
}
