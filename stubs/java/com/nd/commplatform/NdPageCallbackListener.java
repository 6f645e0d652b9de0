// Stand-in for the 91 (Nd) platform SDK's page callbacks (com.nd.commplatform.NdPageCallbackListener),
// which can't be had here. Written from its caller DorvaZoNdSDK, which subclasses them with the activity
// the page belongs to.
package com.nd.commplatform;

import android.app.Activity;

public class NdPageCallbackListener {

    public abstract static class OnPauseCompleteListener {
        protected final Activity activity;

        public OnPauseCompleteListener(Activity activity) {
            this.activity = activity;
        }

        public abstract void onComplete();
    }

    public abstract static class OnExitCompleteListener {
        protected final Activity activity;

        public OnExitCompleteListener(Activity activity) {
            this.activity = activity;
        }

        public abstract void onComplete();
    }
}
