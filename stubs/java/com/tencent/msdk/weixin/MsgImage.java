/*
 * Stand-in for Tencent MSDK's com.tencent.msdk.weixin.MsgImage (an image game-center message), which can't be had here.
 */
package com.tencent.msdk.weixin;

public class MsgImage extends MsgBase {
    public final String imgPath;
    public final int height;
    public final int width;

    public MsgImage(String imgPath, int height, int width) {
        this.imgPath = imgPath;
        this.height = height;
        this.width = width;
    }
}
