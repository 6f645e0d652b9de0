/*
 * Stand-in for Tencent MSDK's WeChat game-center message body (common type of MsgText / MsgImage / MsgVideo /
 * MsgLink), which can't be had here.
 */
package com.tencent.msdk.weixin;

public abstract class MsgBase {
}
