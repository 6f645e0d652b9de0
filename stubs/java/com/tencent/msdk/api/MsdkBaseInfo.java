/*
 * Stand-in for Tencent MSDK's com.tencent.msdk.api.MsdkBaseInfo (the game's app ids and keys), which can't be had here.
 */
package com.tencent.msdk.api;

public class MsdkBaseInfo {
    public String qqAppId;
    public String qqAppKey;
    public String wxAppId;
    public String wxAppKey;
    public String offerId;
}
