/*
 * Passes a delete request carrying an integer callback id from the SDK center to a DeteleFileImpl,
 * if one could be built. init looks that class up by name and creates the instance, logging either
 * outcome. MobiMiragecyDeleteFile then parses its first parameter, forwards it and clears the
 * center's parameter entry on every path.
 */
package com.dravano.engine.nativehelper;

import android.os.Handler;
import android.util.Log;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dravano.engine.ext.dt.DeteleFileImpl;

import java.util.ArrayList;

public class DeleteFileHelper {
    private static DorvaZoBaseGameActivity mActivity;
    private static Handler mHandler;
    private static DorvaZoSDKCenter mSdkCenter;
    private static DeteleFileImpl mDeteleFileImpl;

    public static void init(DorvaZoSDKCenter sdkCenter, final DorvaZoBaseGameActivity activity, Handler handler) {
        DeleteFileHelper.mSdkCenter = sdkCenter;
        DeleteFileHelper.mActivity = activity;
        DeleteFileHelper.mHandler = handler;
        try {
            // If the lookup or the constructor throws, the message is logged and mDeteleFileImpl
            // stays null.
            Class.forName("com.dravano.engine.ext.dt.DeteleFileImpl");
            Log.d("ceshi", "find sdk.GTSDK");
            mDeteleFileImpl = new DeteleFileImpl(mActivity, mHandler);
        } catch (Exception e) {
            Log.d("ceshi", "not find sdk.GTSDK");
        }
    }


    public static String MobiMiragecyDeleteFile() {
        String methodKey = mSdkCenter.getMethodMapKey();
        ArrayList<String> param = mSdkCenter.getMethodParamsMap().get(methodKey);
        int callbackId = 0;
        try {
            // The first parameter must parse as an int, e.g. "7" gives callback id 7; "abc", an
            // empty list or a null list goes to the catch, which logs and returns without a toast.
            callbackId = Integer.parseInt(param.get(0));
        } catch (Exception e) {
            DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
            DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DeleteFile params not matched");
            mSdkCenter.getMethodParamsMap().remove(methodKey);
            return "";
        }
        // mDeteleFileImpl stays null if init did not find DeteleFileImpl or its construction threw.
        // In that case the delete is skipped, but the entry is still cleared.
        if (mDeteleFileImpl != null) {
            mDeteleFileImpl.MobiMiragecyDeleteFile(callbackId);
        }
        mSdkCenter.getMethodParamsMap().remove(methodKey);
        return "";
    }
}
