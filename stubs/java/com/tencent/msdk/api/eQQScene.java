/*
 * Stand-in for Tencent MSDK's com.tencent.msdk.api.eQQScene (where a QQ share goes), which can't be had here.
 */
package com.tencent.msdk.api;

public enum eQQScene {
    QQScene_QZone, QQScene_Session
}
