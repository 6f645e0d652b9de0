/*
 * Forwards start and end recording requests, each keyed by a type string, from the SDK center to a
 * CpuAndMenInfoImpl built in init. Each entry point reads its arguments from the center's
 * parameter map under the current method key, removes that entry on every path and returns an
 * empty string. init must run before any other call, because every call uses the stored center,
 * and init also creates the impl from the stored activity and handler.
 */
package com.dravano.engine.nativehelper;

import android.os.Handler;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dravano.engine.ext.info.CpuAndMenInfoImpl;

import java.util.ArrayList;

public class CpuAndMenInfoHelper {
    private static DorvaZoBaseGameActivity mActivity;
    private static Handler mHandler;
    private static DorvaZoSDKCenter mSdkCenter;
    private static CpuAndMenInfoImpl mInfo;

    public static void init(DorvaZoSDKCenter sdkCenter, final DorvaZoBaseGameActivity activity, Handler handler) {
        CpuAndMenInfoHelper.mSdkCenter = sdkCenter;
        CpuAndMenInfoHelper.mActivity = activity;
        CpuAndMenInfoHelper.mHandler = handler;
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "find sdk.GTSDK");
        mInfo = new CpuAndMenInfoImpl(mActivity, mHandler);
    }


    /**
     * The type is the first parameter; a null or empty list lands in the catch, which shows a
     * toast, logs, clears the entry and returns without recording.
     */
    public static String startRecord() {
        String methodKey = mSdkCenter.getMethodMapKey();
        ArrayList<String> param = mSdkCenter.getMethodParamsMap().get(methodKey);
        String type = "";
        try {
            type = param.get(0);
        } catch (Exception e) {
            makeToast("params not matched:" + param);
            DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
            DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "CpuAndMenInfoHelper params not matched");
            mSdkCenter.getMethodParamsMap().remove(methodKey);
            return "";
        }
        // The entry is removed only after the impl has been called, so it is still present during
        // startRecord.
        mInfo.startRecord(type);
        mSdkCenter.getMethodParamsMap().remove(methodKey);
        return "";
    }

    /**
     * Works like startRecord, but passes the parsed type to endRecord on the stored impl.
     */
    public static String endRecord() {
        String methodKey = mSdkCenter.getMethodMapKey();
        ArrayList<String> param = mSdkCenter.getMethodParamsMap().get(methodKey);
        String type = "";
        try {
            type = param.get(0);
        } catch (Exception e) {
            makeToast("params not matched:" + param);
            DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
            DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "CpuAndMenInfoHelper params not matched");
            mSdkCenter.getMethodParamsMap().remove(methodKey);
            return "";
        }
        mInfo.endRecord(type);
        mSdkCenter.getMethodParamsMap().remove(methodKey);
        return "";
    }


    public static void makeToast(String prefix) {
        DorvaZoLog.showToast(mActivity, prefix);
    }

    /**
     * Does nothing except clear the current parameter entry and return an empty string.
     */
    public static String testLogin() {
        mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
        return "";
    }
}
