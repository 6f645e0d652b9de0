/*
 * Stand-in for Tencent MSDK's com.tencent.msdk.consts.EPlatform (the two sign-in platforms), which can't be had here.
 */
package com.tencent.msdk.consts;

import com.tencent.msdk.WeGame;

public enum EPlatform {
    ePlatform_QQ(WeGame.QQPLATID),
    ePlatform_Weixin(WeGame.WXPLATID);

    /** The WeGame id a login record of this platform carries. */
    public final int platId;

    EPlatform(int platId) {
        this.platId = platId;
    }
}
