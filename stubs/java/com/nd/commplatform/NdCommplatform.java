// Stand-in for the 91 (Nd) platform SDK (com.nd.commplatform.NdCommplatform), which can't be had here.
// Written from its caller DorvaZoNdSDK. A plain sign-in and billing stand-in: init checks the app id and
// key it is given; login answers with the account a test gave through setLoginAccount (else the user's
// cancel, -12); pay answers unpaid (the user's cancel, -18004) unless a test's own setPayResult says
// otherwise. Answers come later on the main thread, as the SDK's screens would give them. Platform pages
// (user centre, app centre, feedback, forum) are logged and hand the game back at once.
package com.nd.commplatform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;

public class NdCommplatform {
    private static final String TAG = "NdCommplatform";
    private static NdCommplatform instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private NdAppInfo appInfo;
    private int debugMode = -1;
    private int screenOrientation;
    private NdMiscCallbackListener.OnPlatformBackground platformBackground;
    private NdMiscCallbackListener.OnSessionInvalidListener sessionInvalid;

    private String givenUin, givenNickName, givenSession;
    private String loginUin, loginNickName, sessionId;
    private int nextPayResult = -18004;

    public static synchronized NdCommplatform getInstance() {
        if (instance == null) {
            instance = new NdCommplatform();
        }
        return instance;
    }

    /** The account the next login answers with (a test's or caller's); null uin: the user cancels. */
    public void setLoginAccount(String uin, String nickName, String session) {
        givenUin = uin;
        givenNickName = nickName;
        givenSession = session;
    }

    /** The result code the next purchase answers with (0 = paid); only a test's own call sets it. */
    public void setPayResult(int actionFlag) {
        nextPayResult = actionFlag;
    }

    public void ndSetDebugMode(int mode) {
        debugMode = mode;
    }

    public void ndSetScreenOrientation(int orientation) {
        screenOrientation = orientation;
    }

    public void setOnPlatformBackground(NdMiscCallbackListener.OnPlatformBackground listener) {
        platformBackground = listener;
    }

    public void setOnSessionInvalidListener(NdMiscCallbackListener.OnSessionInvalidListener listener) {
        // Kept but never called in this stub, so the game never sees its session turn invalid
        // here; the Nd SDK calls this listener when the player's login session expires.
        sessionInvalid = listener;
    }

    public void ndInit(Activity activity, final NdAppInfo info, final OnInitCompleteListener listener) {
        Log.i(TAG, "ndInit appId=" + info.getAppId() + " debug=" + debugMode + " orientation=" + screenOrientation);
        final int result = (info.getAppId() > 0 && info.getAppKey() != null && info.getAppKey().length() > 0) ? 0 : -1;
        if (result == 0) {
            appInfo = info;
        }
        main.post(new Runnable() {
            public void run() {
                listener.onComplete(result);
            }
        });
    }

    public void ndLogin(Activity activity, final NdMiscCallbackListener.OnLoginProcessListener listener) {
        final int result;
        if (appInfo == null) {
            result = -2;
        } else if (givenUin == null) {
            result = -12;
        } else {
            loginUin = givenUin;
            loginNickName = givenNickName;
            sessionId = givenSession;
            result = 0;
        }
        Log.i(TAG, "ndLogin -> " + result);
        main.post(new Runnable() {
            public void run() {
                listener.finishLoginProcess(result);
            }
        });
    }

    public void ndLogout(int type, Activity activity) {
        Log.i(TAG, "ndLogout(" + type + ") " + loginUin);
        loginUin = null;
        loginNickName = null;
        sessionId = null;
    }

    public boolean isLogined() {
        return loginUin != null;
    }

    public String getLoginUin() {
        return loginUin;
    }

    public String getLoginNickName() {
        return loginNickName;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** 0 when the request is taken; -1 when its order serial, price or count is missing. */
    public int ndUniPayAsyn(NdBuyInfo buyInfo, Activity activity, final NdMiscCallbackListener.OnPayProcessListener listener) {
        if (buyInfo.getSerial() == null || buyInfo.getProductPrice() <= 0 || buyInfo.getCount() <= 0) {
            return -1;
        }
        final int result = isLogined() ? nextPayResult : -18003;
        nextPayResult = -18004;
        Log.i(TAG, "ndUniPayAsyn " + buyInfo.getSerial() + " " + buyInfo.getProductName() + " x" + buyInfo.getCount()
                + " " + buyInfo.getProductPrice() + " [" + buyInfo.getPayDescription() + "] -> " + result);
        main.post(new Runnable() {
            public void run() {
                listener.finishPayProcess(result);
            }
        });
        return 0;
    }

    public void ndPause(final NdPageCallbackListener.OnPauseCompleteListener listener) {
        Log.i(TAG, "ndPause");
        main.post(new Runnable() {
            public void run() {
                listener.onComplete();
            }
        });
    }

    public void ndExit(final NdPageCallbackListener.OnExitCompleteListener listener) {
        Log.i(TAG, "ndExit");
        main.post(new Runnable() {
            public void run() {
                listener.onComplete();
            }
        });
    }

    public void ndEnterPlatform(int flag, Activity activity) {
        openPage("ndEnterPlatform(" + flag + ")");
    }

    public void ndEnterAppCenter(int flag, Activity activity, int appId) {
        openPage("ndEnterAppCenter(" + flag + ", " + appId + ")");
    }

    public void ndUserFeedback(Activity activity) {
        openPage("ndUserFeedback");
    }

    public void ndEnterAppBBS(Activity activity, int flag) {
        openPage("ndEnterAppBBS(" + flag + ")");
    }

    private void openPage(String page) {
        Log.i(TAG, page + " uin=" + loginUin);
        main.post(new Runnable() {
            public void run() {
                if (platformBackground != null) {
                    platformBackground.onPlatformBackground();
                }
            }
        });
    }

    public void destory() {
        Log.i(TAG, "destory");
        appInfo = null;
        platformBackground = null;
        sessionInvalid = null;
    }
}
