package com.dravano.engine.nativehelper;

import android.os.Handler;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dravano.engine.ext.tkdata.TKDataImpl;
import com.dravano.engine.ext.tkdata.TKDataInterface;

import java.util.ArrayList;

/**
 * Static bridge from the engine's method-map calls to the TalkingData wrapper. Each bridge method
 * takes no arguments. It reads the current method-map key and the string list stored under that
 * key, then returns "" at once. Callers therefore never get an SDK result back through the return
 * value.
 */
public class TalkingDataHelper {
	public static final DorvaZoLog.Tag tag = DorvaZoLog.Tag.THIRDSDK;
	
	private static DorvaZoSDKCenter mSdkCenter = null;
	private static DorvaZoBaseGameActivity mActivity = null;
	private static Handler mHandler = null;
	/**
	 * Stays null unless init found the TalkingData class and built the wrapper. Every bridge call
	 * checks it before forwarding.
	 */
	private static TKDataInterface TKDa;

	/**
	 * Must run before any bridge method. Until then mSdkCenter and mHandler are null, and every
	 * bridge call throws a NullPointerException on its first line.
	 */
	public static void init(DorvaZoSDKCenter tSdkCenter,
			DorvaZoBaseGameActivity tActivity, Handler tHandler) {
		DorvaZoLog.e(tag, "YaYaVoiceHelper init");
		mSdkCenter = tSdkCenter;
		mActivity = tActivity;
		mHandler = tHandler;
		
		// The TalkingData SDK is optional; only create the wrapper when its class is present
		try {  
            // Any Exception in this block leaves TKDa null, including one thrown by the TKDataImpl
            // constructor, and it is logged as the class not being found. Errors are not caught
            // here.
            Class.forName("com.tendcloud.tenddata.TalkingDataGA");
            DorvaZoLog.d(tag, "find "+"TalkingDataGA");
            TKDa = new TKDataImpl(tActivity, mHandler);
        }  
        catch (Exception ex) {  
            DorvaZoLog.d(tag, "not find "+"TalkingDataGA");  
        }  
	}
	
	/**
	 * Posts the forwarding to mHandler and returns before it runs. The other posted bridge methods
	 * below follow the same pattern and differ only in how many entries they read and how they
	 * parse them.
	 */
	public static String DorvaZoTalkingDataGAonStart(){
		// The key and its params are read on the calling thread, before posting. The task then
		// works on the entry that was current at call time, not on whatever the key is when the
		// task runs.
		String hKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(hKey);
		// Both exits of the task remove the entry, parse failure and success alike. The entry is
		// dropped once the task has run, whether or not TKDa exists.
		Runnable mruu = new Runnable() {
			public void run() {
				String p0,p1;
				// Needs at least two entries. An index past the end throws and is handled like a
				// parse failure, with a toast and a log line. Extra entries are ignored.
				try {
					p0 = params.get(0);
					p1 = params.get(1);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(hKey);
					return;
				}
				// TKDa is null when the TalkingData class was absent at init. The call is then
				// skipped silently, but the entry is still removed.
				if (TKDa != null) {
					TKDa.DorvaZoTalkingDataGAonStart(p0,p1);
				}
				mSdkCenter.getMethodParamsMap().remove(hKey);
			}
		};
		mHandler.post(mruu);
		return "";
	}
	
	public static String DorvaZoTalkingDataGAonEvent(){
		String hKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(hKey);
		Runnable mruu = new Runnable() {
			public void run() {
				String p0,p1;
				try {
					p0 = params.get(0);
					p1 = params.get(1);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(hKey);
					return;
				}
				if (TKDa != null) {
					TKDa.DorvaZoTalkingDataGAonEvent(p0,p1);
				}
				mSdkCenter.getMethodParamsMap().remove(hKey);
			}
		};
		mHandler.post(mruu);
		return "";
	}
	
	public static String DorvaZoTalkingDataGAsetLatitude(){
		String hKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(hKey);
		Runnable mruu = new Runnable() {
			public void run() {
				double p0,p1;
				try {
					// Both values go through Double.parseDouble, so "39.9" and "1e2" pass. An
					// empty string or "abc" throws NumberFormatException and the entry is dropped.
					p0 = Double.parseDouble(params.get(0));
					p1 = Double.parseDouble(params.get(1));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(hKey);
					return;
				}
				if (TKDa != null) {
					TKDa.DorvaZoTalkingDataGAsetLatitude(p0,p1);
				}
				mSdkCenter.getMethodParamsMap().remove(hKey);
			}
		};
		mHandler.post(mruu);
		return "";
	}
	
	/**
	 * Unlike the other bridge methods, this one runs synchronously on the calling thread, not
	 * through mHandler. The entry is removed before the wrapper is called, and "" is returned
	 * whatever the wrapper yields.
	 */
	public static String DorvaZoTalkingDataGAgetDeviceId(){
		String hKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(hKey);
		mSdkCenter.getMethodParamsMap().remove(hKey);
		if (TKDa != null) {
			TKDa.DorvaZoTalkingDataGAgetDeviceId();
		}
		return "";
	}
	
	public static String DorvaZoTalkingDataGAsetDeviceToken(){
		String hKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(hKey);
		Runnable mruu = new Runnable() {
			public void run() {
				String p0;
				try {
					p0 = params.get(0);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(hKey);
					return;
				}
				if (TKDa != null) {
					TKDa.DorvaZoTalkingDataGAsetDeviceToken(p0);
				}
				mSdkCenter.getMethodParamsMap().remove(hKey);
			}
		};
		mHandler.post(mruu);
		return "";
	}
	
	public static String DorvaZoTDGAAccountsetAccount(){
		String hKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(hKey);
		Runnable mruu = new Runnable() {
			public void run() {
				String p0;
				try {
					p0 = params.get(0);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(hKey);
					return;
				}
				if (TKDa != null) {
					TKDa.DorvaZoTDGAAccountsetAccount(p0);
				}
				mSdkCenter.getMethodParamsMap().remove(hKey);
			}
		};
		mHandler.post(mruu);
		return "";
	}
	
	public static String DorvaZoTDGAAccountsetAccountName(){
		String hKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(hKey);
		Runnable mruu = new Runnable() {
			public void run() {
				String p0;
				try {
					p0 = params.get(0);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(hKey);
					return;
				}
				if (TKDa != null) {
					TKDa.DorvaZoTDGAAccountsetAccountName(p0);
				}
				mSdkCenter.getMethodParamsMap().remove(hKey);
			}
		};
		mHandler.post(mruu);
		return "";
	}
	
	public static String DorvaZoTDGAAccountsetAccountType(){
		String hKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(hKey);
		Runnable mruu = new Runnable() {
			public void run() {
				int p0;
				try {
					// Integer.parseInt rejects "3.0" and values outside int range, such as
					// "2147483648". Either case throws, and the call is dropped with a toast.
					p0 = Integer.parseInt(params.get(0));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(hKey);
					return;
				}
				if (TKDa != null) {
					TKDa.DorvaZoTDGAAccountsetAccountType(p0);
				}
				mSdkCenter.getMethodParamsMap().remove(hKey);
			}
		};
		mHandler.post(mruu);
		return "";
	}
	
	public static String DorvaZoTDGAAccountsetLevel(){
		String hKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(hKey);
		Runnable mruu = new Runnable() {
			public void run() {
				int p0;
				try {
					p0 = Integer.parseInt(params.get(0));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(hKey);
					return;
				}
				if (TKDa != null) {
					TKDa.DorvaZoTDGAAccountsetLevel(p0);
				}
				mSdkCenter.getMethodParamsMap().remove(hKey);
			}
		};
		mHandler.post(mruu);
		return "";
	}
	
	public static String DorvaZoTDGAAccountsetGender(){
		String hKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(hKey);
		Runnable mruu = new Runnable() {
			public void run() {
				int p0;
				try {
					p0 = Integer.parseInt(params.get(0));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(hKey);
					return;
				}
				if (TKDa != null) {
					TKDa.DorvaZoTDGAAccountsetGender(p0);
				}
				mSdkCenter.getMethodParamsMap().remove(hKey);
			}
		};
		mHandler.post(mruu);
		return "";
	}
	
	public static String DorvaZoTDGAAccountsetAge(){
		String hKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(hKey);
		Runnable mruu = new Runnable() {
			public void run() {
				int p0;
				try {
					p0 = Integer.parseInt(params.get(0));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(hKey);
					return;
				}
				if (TKDa != null) {
					TKDa.DorvaZoTDGAAccountsetAge(p0);
				}
				mSdkCenter.getMethodParamsMap().remove(hKey);
			}
		};
		mHandler.post(mruu);
		return "";
	}

	
	public static String DorvaZoTDGAAccountsetGameServer(){
		String hKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(hKey);
		Runnable mruu = new Runnable() {
			
			public void run() {
				String p0;
				try {
					p0 = params.get(0);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(hKey);
					return;
				}
				if (TKDa != null) {
					TKDa.DorvaZoTDGAAccountsetGameServer(p0);
				}
				mSdkCenter.getMethodParamsMap().remove(hKey);
			}
		};
		mHandler.post(mruu);
		return "";
	}
	

	
	public static String DorvaZoTDGAMissiononBegin(){
		String hKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(hKey);
		Runnable mruu = new Runnable() {
			
			public void run() {
				String p0;
				try {
					p0 = params.get(0);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(hKey);
					return;
				}
				if (TKDa != null) {
					TKDa.DorvaZoTDGAMissiononBegin(p0);
				}
				mSdkCenter.getMethodParamsMap().remove(hKey);
			}
		};
		mHandler.post(mruu);
		return "";
	}
	
	public static String DorvaZoTDGAMissiononCompleted(){
		String hKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(hKey);
		Runnable mruu = new Runnable() {
			
			public void run() {
				String p0;
				try {
					p0 = params.get(0);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(hKey);
					return;
				}
				if (TKDa != null) {
					TKDa.DorvaZoTDGAMissiononCompleted(p0);
				}
				mSdkCenter.getMethodParamsMap().remove(hKey);
			}
		};
		mHandler.post(mruu);
		return "";
	}
	
	public static String DorvaZoTDGAMissiononFailed(){
		String hKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(hKey);
		Runnable mruu = new Runnable() {
			
			public void run() {
				String p0,p1;
				try {
					p0 = params.get(0);
					p1 = params.get(1);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(hKey);
					return;
				}
				if (TKDa != null) {
					TKDa.DorvaZoTDGAMissiononFailed(p0,p1);
				}
				mSdkCenter.getMethodParamsMap().remove(hKey);
			}
		};
		mHandler.post(mruu);
		return "";
	}
	

	
	public static String DorvaZoTDGAVirtualCurrencyonCharge(){
		String hKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(hKey);
		Runnable mruu = new Runnable() {
			
			public void run() {
				String p0,p1,p3,p5;
				double p2,p4;
				// Expects six entries: indices 0, 1, 3 and 5 are passed as strings, and indices 2
				// and 4 are parsed as doubles. For ["o1","p1","6.0","CNY","60","ch"] the wrapper
				// gets p2 = 6.0 and p4 = 60.0. If any of the six is missing or unparsable, nothing
				// is forwarded.
				try {
					p0 = params.get(0);
					p1 = params.get(1);
					p2 = Double.parseDouble(params.get(2));
					p3 = params.get(3);
					p4 = Double.parseDouble(params.get(4));
					p5 = params.get(5);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(hKey);
					return;
				}
				if (TKDa != null) {
					TKDa.DorvaZoTDGAVirtualCurrencyonCharge(p0,p1,p2,p3,p4,p5);
				}
				mSdkCenter.getMethodParamsMap().remove(hKey);
			}
		};
		mHandler.post(mruu);
		return "";
	}
	
	public static String DorvaZoTDGAVirtualCurrencyonChargeSuccess(){
		String hKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(hKey);
		Runnable mruu = new Runnable() {
			
			public void run() {
				String p0;
				try {
					p0 = params.get(0);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(hKey);
					return;
				}
				if (TKDa != null) {
					TKDa.DorvaZoTDGAVirtualCurrencyonChargeSuccess(p0);
				}
				mSdkCenter.getMethodParamsMap().remove(hKey);
			}
		};
		mHandler.post(mruu);
		return "";
	}
	
	public static String DorvaZoTDGAVirtualCurrencyonReward(){
		String hKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(hKey);
		Runnable mruu = new Runnable() {
			
			public void run() {
				String p1;
				double p0;
				try {
					// The order here is double first, then string: ["100","quest"] gives p0 =
					// 100.0 and p1 = "quest".
					p0 = Double.parseDouble(params.get(0));
					p1 = params.get(1);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(hKey);
					return;
				}
				if (TKDa != null) {
					TKDa.DorvaZoTDGAVirtualCurrencyonReward(p0,p1);
				}
				mSdkCenter.getMethodParamsMap().remove(hKey);
			}
		};
		mHandler.post(mruu);
		return "";
	}
	

	public static String DorvaZoTDGAItemonPurchase(){
		String hKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(hKey);
		Runnable mruu = new Runnable() {
			
			public void run() {
				String p0;
				double p2;
				int p1;
				// Index 1 is parsed as an int and index 2 as a double: ["sword","3","9.5"] gives
				// p1 = 3 and p2 = 9.5. "3.0" at index 1 fails the whole call.
				try {
					p0 = params.get(0);
					p1 = Integer.parseInt(params.get(1));
					p2 = Double.parseDouble(params.get(2));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(hKey);
					return;
				}
				if (TKDa != null) {
					TKDa.DorvaZoTDGAItemonPurchase(p0,p1,p2);
				}
				mSdkCenter.getMethodParamsMap().remove(hKey);
			}
		};
		mHandler.post(mruu);
		return "";
	}
	
	public static String DorvaZoTDGAItemonUse(){
		String hKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(hKey);
		Runnable mruu = new Runnable() {
			
			public void run() {
				String p0;
				int p1;
				try {
					p0 = params.get(0);
					// Index 1 must be a plain integer string: ["potion","2"] forwards p1 = 2,
					// while "2.5" drops the call.
					p1 = Integer.parseInt(params.get(1));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(hKey);
					return;
				}
				if (TKDa != null) {
					TKDa.DorvaZoTDGAItemonUse(p0,p1);
				}
				mSdkCenter.getMethodParamsMap().remove(hKey);
			}
		};
		mHandler.post(mruu);
		return "";
	}
	

	/**
	 * Shows the message through DorvaZoLog on mActivity. The bridge tasks call it from
	 * mHandler's thread when the params do not match.
	 */
	public static void makeToast(String hString) {
		DorvaZoLog.showToast(mActivity, hString);
	}
}
