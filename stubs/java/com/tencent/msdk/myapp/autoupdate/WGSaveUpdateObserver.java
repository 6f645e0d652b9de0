/*
 * Stand-in for Tencent MSDK's com.tencent.msdk.myapp.autoupdate.WGSaveUpdateObserver (the game's listener for
 * app-store updates), which can't be had here.
 */
package com.tencent.msdk.myapp.autoupdate;

public class WGSaveUpdateObserver {
    public void OnCheckNeedUpdateInfo(long newApkSize, String newFeature, long patchSize, int status, String url, int method) {
    }

    public void OnDownloadAppProgressChanged(long receiveDataLen, long totalDataLen) {
    }

    public void OnDownloadAppStateChanged(int state, int errorCode, String errorMsg) {
    }

    public void OnDownloadYYBProgressChanged(String url, long receiveDataLen, long totalDataLen) {
    }

    public void OnDownloadYYBStateChanged(String url, int state, int errorCode, String errorMsg) {
    }
}
