/*
 * Stand-in for Tencent MSDK's com.tencent.msdk.weixin.MsgText (a text-only game-center message), which can't be had here.
 */
package com.tencent.msdk.weixin;

public class MsgText extends MsgBase {
}
