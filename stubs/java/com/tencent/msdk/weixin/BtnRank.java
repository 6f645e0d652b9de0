/*
 * Stand-in for Tencent MSDK's com.tencent.msdk.weixin.BtnRank (a button that opens the ranking), which can't be had here.
 */
package com.tencent.msdk.weixin;

public class BtnRank extends BtnBase {
    public final String title;
    public final String rankViewButtonName;
    public final String messageExt;

    public BtnRank(String name, String title, String rankViewButtonName, String messageExt) {
        super(name);
        this.title = title;
        this.rankViewButtonName = rankViewButtonName;
        this.messageExt = messageExt;
    }
}
