/*
 * Stand-in for Tencent MSDK's com.tencent.msdk.api.eWechatScene (where a WeChat share goes), which can't be had here.
 */
package com.tencent.msdk.api;

public enum eWechatScene {
    WechatScene_Session, WechatScene_Timeline
}
