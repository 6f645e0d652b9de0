/*
 * Bridges the engine's share calls to a FacebookInterface. init stores the activity, handler and
 * SDK center in static fields and creates FacebookImpl only if the share class loads. It must run
 * before any share call, because those calls read mSdkCenter and mHandler at once. Each share call
 * takes the current method key and its parameter list from the SDK center, posts the work to the
 * handler and returns straight away. The posted runnable reads the values by position, forwards
 * them, and then removes the map entry.
 */
package com.dravano.engine.nativehelper;

import android.os.Handler;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dravano.engine.ext.facebook.FacebookImpl;
import com.dravano.engine.ext.facebook.FacebookInterface;

import java.util.ArrayList;

/**
 * Forwards the engine's share calls to FacebookImpl only when com.gamebegin.sdk.share.FacebookShare
 * is on the classpath. Without it, every call still consumes its parameters and returns "".
 */
public class FacebookHelper {
    /**
     * Static, so every call shares the one set of fields that the last init call stored.
     */
    private static DorvaZoBaseGameActivity mActivity;
    private static Handler mHandler;
    private static DorvaZoSDKCenter mSdkCenter;
    private static FacebookInterface mShare;

    public static void init(DorvaZoSDKCenter sdkCenter, final DorvaZoBaseGameActivity activity, Handler handler) {
        FacebookHelper.mSdkCenter = sdkCenter;
        FacebookHelper.mActivity = activity;
        FacebookHelper.mHandler = handler;
        // A missing class throws ClassNotFoundException, which is caught below; mShare then stays
        // null and later calls skip the share.
        try {
            Class.forName("com.gamebegin.sdk.share.FacebookShare");
            DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "find share.FacebookShare");
            mShare = new FacebookImpl(mActivity, mHandler);
        } catch (Exception e) {
            DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "not find share.FacebookShare");
        }
    }

    public static String DorvaZoGBShare() {
        // The key and list are captured now, so the runnable removes this call's entry even if the
        // center's current key changes before it runs.
        final String methodKey = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String url = "", content = "", img = "";
                // A null list, or one with fewer than three values, throws here. For example, [u,
                // c] fails at index 2, shows a toast and drops the entry without sharing. Extra
                // values are ignored.
                try {
                    url = params.get(0);
                    content = params.get(1);
                    img = params.get(2);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "FacebookHelper params not matched");
                    mSdkCenter.getMethodParamsMap().remove(methodKey);
                    return;
                }
                if (mShare != null) {
                    mShare.DorvaZoGBShare(url, content, img);
                }
                // The entry is removed on success too, so each entry is used only once.
                mSdkCenter.getMethodParamsMap().remove(methodKey);
            }
        });
        // Returns before the share runs, so the empty string says nothing about the outcome.
        return "";
    }

    public static String DorvaZoGBWXShareText() {
        final String methodKey = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String text = "";
                try {
                    // Needs at least one value; only the first is used.
                    text = params.get(0);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "FacebookHelper params not matched");
                    mSdkCenter.getMethodParamsMap().remove(methodKey);
                    return;
                }
                if (mShare != null) {
                    mShare.DorvaZoGBWXShareText(text);
                }
                mSdkCenter.getMethodParamsMap().remove(methodKey);
            }
        });
        return "";
    }

    public static String DorvaZoGBWXShareImage() {
        final String methodKey = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String path = "";
                try {
                    path = params.get(0);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "FacebookHelper params not matched");
                    mSdkCenter.getMethodParamsMap().remove(methodKey);
                    return;
                }
                if (mShare != null) {
                    mShare.DorvaZoGBWXShareImage(path);
                }
                mSdkCenter.getMethodParamsMap().remove(methodKey);
            }
        });
        return "";
    }

    /**
     * Uses the activity stored by init, so init must have run first.
     */
    public static void makeToast(String prefix) {
        DorvaZoLog.showToast(mActivity, prefix);
    }
}
