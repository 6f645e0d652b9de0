/*
 * Static helper whose postResult clears the current method's params from the SDK center and then
 * calls CrashHandler.testCrash; it also wraps a toast on the activity stored by init.
 */
package com.dravano.engine.nativehelper;

import android.os.Handler;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dravano.engine.rqd.CrashHandler;

import java.util.ArrayList;

public class TestHelper {
	private static DorvaZoSDKCenter mSdkCenter = null;
	private static DorvaZoBaseGameActivity mActivity = null;
	private static Handler mHandler = null;

	public static void init(final DorvaZoSDKCenter sdkCenter, final DorvaZoBaseGameActivity activity, final Handler hander){
		mSdkCenter = sdkCenter;
		mActivity = activity;
		mHandler = hander;
	}
	
	/**
	 * Removes the params entry for the current key without using its values, then calls testCrash;
	 * "" is returned only if that call returns.
	 */
	public static String postResult(){
		String methodName = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodName);
		mSdkCenter.getMethodParamsMap().remove(methodName);
		CrashHandler.testCrash();
		return "";
	}
	
    /**
     * Uses the activity stored by init.
     */
    public static void makeToast(final String text){
        DorvaZoLog.showToast(mActivity, text);
    }
}
