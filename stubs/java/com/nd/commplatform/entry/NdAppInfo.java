// Stand-in for the 91 (Nd) platform SDK's app info (com.nd.commplatform.entry.NdAppInfo), which can't be
// had here. Written from its caller DorvaZoNdSDK: it keeps what it is given.
package com.nd.commplatform.entry;

import android.content.Context;

public class NdAppInfo {
    private Context ctx;
    private int appId;
    private String appKey;
    private int versionCheckStatus;

    public NdAppInfo() {
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setNdVersionCheckStatus(int status) {
        this.versionCheckStatus = status;
    }
}
