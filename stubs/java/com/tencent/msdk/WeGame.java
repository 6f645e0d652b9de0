/*
 * Stand-in for Tencent MSDK's com.tencent.msdk.WeGame (platform ids of a login record), which can't be had here.
 * Only the members the game calls.
 */
package com.tencent.msdk;

public class WeGame {
    public static final int QQPLATID = 1;
    public static final int WXPLATID = 2;
}
