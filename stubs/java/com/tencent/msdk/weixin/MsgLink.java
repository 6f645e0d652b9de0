/*
 * Stand-in for Tencent MSDK's com.tencent.msdk.weixin.MsgLink (a link game-center message), which can't be had here.
 */
package com.tencent.msdk.weixin;

public class MsgLink extends MsgBase {
    public final String imgUrl;
    public final String targetUrl;

    public MsgLink(String imgUrl, String targetUrl) {
        this.imgUrl = imgUrl;
        this.targetUrl = targetUrl;
    }
}
