// Stand-in for the 91 (Nd) platform SDK's callback holder (com.nd.commplatform.NdMiscCallbackListener),
// which can't be had here. Written from its caller DorvaZoNdSDK: the listeners it implements.
package com.nd.commplatform;

public class NdMiscCallbackListener {

    public interface OnPlatformBackground {
        void onPlatformBackground();
    }

    public interface OnSessionInvalidListener {
        void onSessionInvalid();
    }

    public interface OnLoginProcessListener {
        void finishLoginProcess(int actionFlag);
    }

    public interface OnPayProcessListener {
        void finishPayProcess(int actionFlag);
    }
}
