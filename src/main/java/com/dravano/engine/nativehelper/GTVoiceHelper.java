/*
 * Bridges GT voice requests from the SDK center to a GTVoiceImpl, which init creates only when the
 * class com.changyou.rc_sdk.GTSDK can be loaded. Every entry point reads its arguments from the
 * center's parameter map under the current method key and returns an empty string at once. The
 * entry points that take arguments post a Runnable to the stored handler, which parses them, calls
 * the impl if present and then removes the entry. The ones without arguments remove the entry and
 * call the impl on the calling thread. init must run before any of them, because each uses the
 * stored center and handler.
 */
package com.dravano.engine.nativehelper;

import android.os.Handler;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dravano.engine.ext.gt.GTVoiceImpl;

import java.util.ArrayList;

public class GTVoiceHelper {
    private static DorvaZoBaseGameActivity mActivity;
    private static Handler mHandler;
    private static DorvaZoSDKCenter mSdkCenter;
    private static GTVoiceImpl mGTSDK;

    public static void init(DorvaZoSDKCenter sdkCenter, final DorvaZoBaseGameActivity activity, Handler handler) {
        GTVoiceHelper.mSdkCenter = sdkCenter;
        GTVoiceHelper.mActivity = activity;
        GTVoiceHelper.mHandler = handler;
        try {
            // If this lookup or the constructor throws, mGTSDK stays null, and every later call
            // skips the impl but still clears its parameter entry.
            Class.forName("com.changyou.rc_sdk.GTSDK");
            DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "find sdk.GTSDK");
            mGTSDK = new GTVoiceImpl(mActivity, mHandler);
        } catch (Exception e) {
            DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "not find sdk.GTSDK");
        }
    }

    public static String MobiMiragecyGTSDKSetupWithAppKey() {
        // Key and list are read now and captured as finals, so the Runnable works with this call's
        // values rather than whatever the center reports when the Runnable runs.
        final String methodKey = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int eventDispatcher = 0;
                String appKey = "";
                try {
                    // Needs an int event dispatcher followed by a key, as in ["1001", "abc"]. A
                    // non-number or a missing item drops into the catch.
                    eventDispatcher = Integer.parseInt(params.get(0));
                    appKey = params.get(1);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "GTVoiceHelper params not matched");
                    mSdkCenter.getMethodParamsMap().remove(methodKey);
                    return;
                }
                // Without a loaded impl the parsed values are dropped, yet the entry is still
                // removed below.
                if (mGTSDK != null) {
                    mGTSDK.MobiMiragecyGTSDKSetupWithAppKey(eventDispatcher, appKey);
                }
                mSdkCenter.getMethodParamsMap().remove(methodKey);
            }
        });
        // This returns before the posted work runs, so the empty string says nothing about whether
        // parsing or setup succeeded.
        return "";
    }

    public static String MobiMiragecyGTSDKActivateWithNickName() {
        final String methodKey = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Seven strings are required in this order; with six or fewer, the missing index
                // throws, the whole call is abandoned and none of the earlier values are used.
                String id = "", nickName = "", gameId = "", accountId = "", version = "", signStr = "", extra = "";
                try {
                    id = params.get(0);
                    nickName = params.get(1);
                    gameId = params.get(2);
                    accountId = params.get(3);
                    version = params.get(4);
                    signStr = params.get(5);
                    extra = params.get(6);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "GTVoiceHelper params not matched");
                    mSdkCenter.getMethodParamsMap().remove(methodKey);
                    return;
                }
                if (mGTSDK != null) {
                    mGTSDK.MobiMiragecyGTSDKActivateWithNickName(id, nickName, gameId, accountId, version, signStr, extra);
                }
                mSdkCenter.getMethodParamsMap().remove(methodKey);
            }
        });
        return "";
    }


    /**
     * Takes no arguments: the list read here is unused, and the entry is removed before the impl
     * is called, directly on the calling thread rather than through the handler.
     */
    public static String MobiMiragecyGTSDKDeActivate() {
        String methodKey = mSdkCenter.getMethodMapKey();
        ArrayList<String> param = mSdkCenter.getMethodParamsMap().get(methodKey);
        mSdkCenter.getMethodParamsMap().remove(methodKey);
        if (mGTSDK != null) {
            mGTSDK.MobiMiragecyGTSDKDeActivate();
        }
        return "";
    }

    /**
     * Like the deactivate call, this clears the entry first and then calls the impl synchronously
     * if it exists.
     */
    public static String MobiMirageshowCYGTSDK() {
        String methodKey = mSdkCenter.getMethodMapKey();
        ArrayList<String> param = mSdkCenter.getMethodParamsMap().get(methodKey);
        mSdkCenter.getMethodParamsMap().remove(methodKey);
        if (mGTSDK != null) {
            mGTSDK.MobiMirageshowCYGTSDK();
        }
        return "";
    }

    public static String MobiMiragehideCYGTSDK() {
        String methodKey = mSdkCenter.getMethodMapKey();
        ArrayList<String> param = mSdkCenter.getMethodParamsMap().get(methodKey);
        mSdkCenter.getMethodParamsMap().remove(methodKey);
        if (mGTSDK != null) {
            mGTSDK.MobiMiragehideCYGTSDK();
        }
        return "";
    }

    /**
     * Same pattern with no arguments and no handler post: clear the entry, then call the impl if
     * present.
     */
    public static String MobiMirageopenCYGTSDKController() {
        String methodKey = mSdkCenter.getMethodMapKey();
        ArrayList<String> param = mSdkCenter.getMethodParamsMap().get(methodKey);
        mSdkCenter.getMethodParamsMap().remove(methodKey);
        if (mGTSDK != null) {
            mGTSDK.MobiMirageopenCYGTSDKController();
        }
        return "";
    }

    public static String MobiMirageallowToShowShortMsgOutSide() {
        final String methodKey = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int allow = 0;
                try {
                    // allow must be numeric, e.g. "1" passes 1 to the impl; any non-numeric text
                    // aborts after a toast.
                    allow = Integer.parseInt(params.get(0));
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "GTVoiceHelper params not matched");
                    mSdkCenter.getMethodParamsMap().remove(methodKey);
                    return;
                }
                if (mGTSDK != null) {
                    mGTSDK.MobiMirageallowToShowShortMsgOutSide(allow);
                }
                mSdkCenter.getMethodParamsMap().remove(methodKey);
            }
        });
        return "";
    }

    public static String MobiMiragesendSpecialMsgWithTitle() {
        final String methodKey = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // title, index and content are all kept as strings, so index is not checked as a
                // number here.
                String title = "", index = "", content = "";
                try {
                    title = params.get(0);
                    index = params.get(1);
                    content = params.get(2);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "GTVoiceHelper params not matched");
                    mSdkCenter.getMethodParamsMap().remove(methodKey);
                    return;
                }
                if (mGTSDK != null) {
                    mGTSDK.MobiMiragesendSpecialMsgWithTitle(title, index, content);
                }
                mSdkCenter.getMethodParamsMap().remove(methodKey);
            }
        });
        return "";
    }

    public static String MobiMiragemodifyUsrInfoWithModifyType() {
        final String methodKey = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int modifyType = 0;
                String value = "";
                try {
                    // modifyType must be numeric while value is taken as is, so ["2", "newName"]
                    // gives type 2 and value "newName".
                    modifyType = Integer.parseInt(params.get(0));
                    value = params.get(1);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "GTVoiceHelper params not matched");
                    mSdkCenter.getMethodParamsMap().remove(methodKey);
                    return;
                }
                if (mGTSDK != null) {
                    mGTSDK.MobiMiragemodifyUsrInfoWithModifyType(modifyType, value);
                }
                mSdkCenter.getMethodParamsMap().remove(methodKey);
            }
        });
        return "";
    }


    /**
     * Shows the text as a toast on the stored activity; the posted Runnables call it when their
     * arguments don't match.
     */
    public static void makeToast(String prefix) {
        DorvaZoLog.showToast(mActivity, prefix);

    }
}
