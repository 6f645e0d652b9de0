/*
 * Stand-in for Tencent MSDK's com.tencent.msdk.weixin.MsgVideo (a video game-center message), which can't be had here.
 */
package com.tencent.msdk.weixin;

public class MsgVideo extends MsgBase {
    public final String imgPath;
    public final String videoPath;
    public final int height;
    public final int width;

    public MsgVideo(String imgPath, String videoPath, int height, int width) {
        this.imgPath = imgPath;
        this.videoPath = videoPath;
        this.height = height;
        this.width = width;
    }
}
