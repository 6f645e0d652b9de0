// Stand-in for the 91 (Nd) platform SDK's init callback (com.nd.commplatform.OnInitCompleteListener),
// which can't be had here. Written from its caller DorvaZoNdSDK.
package com.nd.commplatform;

public abstract class OnInitCompleteListener {

    public OnInitCompleteListener() {
    }

    protected abstract void onComplete(int resKey);
}
