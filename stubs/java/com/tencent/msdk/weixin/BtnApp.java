/*
 * Stand-in for Tencent MSDK's com.tencent.msdk.weixin.BtnApp (a button that opens the game), which can't be had here.
 */
package com.tencent.msdk.weixin;

public class BtnApp extends BtnBase {
    public final String messageExt;

    public BtnApp(String name, String messageExt) {
        super(name);
        this.messageExt = messageExt;
    }
}
