/*
 * Stand-in for Tencent MSDK's WeChat game-center message button (common type of BtnApp / BtnRank / BtnWeb),
 * which can't be had here.
 */
package com.tencent.msdk.weixin;

public abstract class BtnBase {
    /** the button's label */
    public final String name;

    protected BtnBase(String name) {
        this.name = name;
    }
}
