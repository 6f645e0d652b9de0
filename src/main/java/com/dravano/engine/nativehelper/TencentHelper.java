/*
 * Bridges engine calls to an optional Tencent Tss and Midas integration through static state set
 * by init. tencentTssJavaInit creates a MirageTencent and hooks the activity's resume and pause
 * only if com.tencent.tp.TssSdk can be loaded. Every other call does nothing on the Tss side while
 * mirageTss is null. Methods without arguments read their inputs from the SDK center's params map
 * under the current method key and then remove that entry. Results go back through
 * setByteArrayResult or setStringResult, since every method returns null.
 */
package com.dravano.engine.nativehelper;

import android.app.Activity;
import android.os.Handler;

import com.DorvaZo.sdk.callback.LifeCyclePauseListener;
import com.DorvaZo.sdk.callback.LifeCycleResumeListener;
import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dravano.engine.ext.tencent.MirageTencent;
import com.dravano.engine.ext.tencent.Tencent;

import java.util.ArrayList;

public class TencentHelper {
	
	private static DorvaZoLog.Tag tag = DorvaZoLog.Tag.THIRDSDK;
	
	/**
	 * Set by init, and the methods that read params or set results dereference it, so init must
	 * run before them.
	 */
	private static DorvaZoSDKCenter mSdkCenter = null;
	private static DorvaZoBaseGameActivity mActivity = null;
	private static Handler mHandler = null;
	/**
	 * Stays null unless the TssSdk class is found, and it guards every forwarding call below.
	 */
	private static Tencent mirageTss = null;
	public static void init(final DorvaZoSDKCenter sdkCenter, final DorvaZoBaseGameActivity activity, final Handler hander){
		mSdkCenter = sdkCenter;
		mActivity = activity;
		mHandler = hander;
	}
	
	public static String tencentTssJavaInit(final DorvaZoBaseGameActivity activity, int gameId , final String qqAppId, final String wxAppId)
	{
		DorvaZoLog.e(tag, "tencentTssJavaInit");
		   
	    try{
	         // Class.forName throws ClassNotFoundException when the Tencent library is not
	         // packaged; the catch below handles it and leaves mirageTss null.
	         Class.forName("com.tencent.tp.TssSdk");
	         DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "find com.tencent.tp.TssSdk");
	         mirageTss = new MirageTencent();
	         // These listeners forward the activity's later resume and pause events to the Tss
	         // object.
	         activity.addResumeListener(new LifeCycleResumeListener() {
				@Override
				public void onCallback(Activity callbackObj) {
					tencentTssGameResume();			
				}
	         });
	         activity.addPauseListener(new LifeCyclePauseListener() {
				@Override
				public void onCallback(Activity callbackObj) {
					tencentTssGamePause();
				}
	         });
	    }catch (Exception e) {
	    	e.printStackTrace();
	        DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "not find TssSdk");   
	    }
	    if(mirageTss != null){
	    	mirageTss.tencentTssJavaInit(activity,  gameId , qqAppId,  wxAppId);
	    	// Reports the game as resumed straight after init rather than waiting for the next
	    	// activity resume callback.
	    	tencentTssGameResume();
	    }
	    return null;
	}
	
	public static String tencentTssAsInit(){
		int asObj = 0;
		// The key names the method being dispatched; its first param is parsed as an int, so
		// "12345" gives 12345, while "abc" fails parsing and leaves 0.
		String methodName = mSdkCenter.getMethodMapKey();
		ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodName);
		try {
			asObj = Integer.parseInt(params.get(0));
		} catch(NumberFormatException e) {
			 e.printStackTrace();
		}
		// Removed even when parsing fails, so the next call under this key does not see these
		// params.
		mSdkCenter.getMethodParamsMap().remove(methodName);
		DorvaZoLog.e(tag, "tencentTssAsInit asObj : " + asObj);
		// Zero means the param could not be parsed, and then the Tss object is not given it.
		if(mirageTss != null && asObj != 0){
			mirageTss.tencentTssAsInit(asObj);
		}
		return null;
	}
	
	public static String tencentTssGetData(){
		if(mirageTss != null){
			byte[] data = mirageTss.tencentTssGetData();
			int length = mirageTss.tencentTssGetDataLength();
			// Hands the data and its separately reported length to the SDK center, where the
			// caller reads them instead of the return value.
			mSdkCenter.setByteArrayResult(data, length);
			DorvaZoLog.e(tag, "tencentTssGetData size: " + length);
		}
		return null;
	}
	
	public static String tencentTssQQLogin(String openId){
		if(mirageTss != null){
			DorvaZoLog.e(tag, "tencentTssQQLogin");
			mirageTss.tencentTssQQLogin(openId);
		}
		return null;
	}
	public static String tencentTssWeChatLogin(String openId){
		if(mirageTss != null){
			DorvaZoLog.e(tag, "tencentTssWeChatLogin");
			mirageTss.tencentTssWeChatLogin(openId);
		}
		return null;
	}
	
	public static String tencentTssGameResume(){
		if(mirageTss != null){
			DorvaZoLog.e(tag, "tencentTssGameResume");
			mirageTss.tencentTssGameResume();
		}
		return null;
	}
	public static String tencentTssGamePause(){
		if(mirageTss != null){
			DorvaZoLog.e(tag, "tencentTssGamePause");
			mirageTss.tencentTssGamePause();
		}
		return null;
	}
	
	public static String tencentMidasASInit(){
		int asObj = 0;
		String methodName = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(methodName);
		try {
			asObj = Integer.parseInt(params.get(0));
		} catch(NumberFormatException e) {
			 e.printStackTrace();
		}
		mSdkCenter.getMethodParamsMap().remove(methodName);
		DorvaZoLog.e(tag, "tencentMidasASInit asObj : " + asObj);
		// Same parse, remove and zero check as tencentTssAsInit, forwarded to the Midas init.
		if(mirageTss != null && asObj != 0){
			mirageTss.tencentMidasASInit(asObj);
		}
		return null;
	}
	
	public static String tencentMidasGetVersion(){
		if(mirageTss != null){
			String v = mirageTss.tencentMidasGetVersion();
			DorvaZoLog.e(tag, "tencentMidasGetVersion : " + v);
			// A null version becomes "", so the caller gets an empty string both here and when no
			// Tss object exists.
			if(v == null) v = "";
			mSdkCenter.setStringResult(v);
		} else {
			mSdkCenter.setStringResult("");
		}
		return null;
	}
	
	public static String tencentMidasLaunchMPSaveCurrencyView(){
		// The key is read before the null check so the params entry is removed on every path.
		String methodName = mSdkCenter.getMethodMapKey();
		if(mirageTss != null){
			DorvaZoLog.e(tag, "tencentMidasLaunchMPSaveCurrencyView");
			@SuppressWarnings("unchecked")
			ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(methodName);
			String param1;
			String param2;
			String param3;
			String param4;
			String param5;
			String param6;
			String param7;
			// Needs at least seven string params; with six, get(6) throws, the entry is dropped
			// and the launch is skipped.
			try {
				param1 = params.get(0);
				param2 = params.get(1);
				param3 = params.get(2);
				param4 = params.get(3);
				param5 = params.get(4);
				param6 = params.get(5);
				param7 = params.get(6);
			} catch(IndexOutOfBoundsException e) {
				 e.printStackTrace();
				 mSdkCenter.getMethodParamsMap().remove(methodName);
				 return null;
			}
			mirageTss.tencentMidasLaunchMPSaveCurrencyView(
					param1, 
					param2,  
					param3,  
					param4,  
					param5,  
					param6,  
					param7);
			
		}
		mSdkCenter.getMethodParamsMap().remove(methodName);
		return null;
	}
	
}
