/*
 * Passes calls from the SDK center on to an optional TalkingData wrapper. init stores the center,
 * activity and handler in static fields and creates the wrapper only when the TalkingData class
 * loads. init must run before any bridge method, because each bridge method dereferences
 * mSdkCenter and mHandler. Each bridge method reads the center's current method key, fetches that
 * key's string list from the params map and posts a task to mHandler. The task parses the list by
 * position, forwards the values to mTKData when it is set, and removes the map entry.
 */
package com.dravano.engine.nativehelper;

import android.os.Handler;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dravano.engine.ext.tkdata.TKDataImpl;
import com.dravano.engine.ext.tkdata.TKDataInterface;

import java.util.ArrayList;

public class TalkingDataHelper {
	/**
	 * Every DorvaZoLog logging call in this class passes this tag; showToast in makeToast takes
	 * the activity instead.
	 */
	public static final DorvaZoLog.Tag tag = DorvaZoLog.Tag.THIRDSDK;
	
	/**
	 * Set only by init. Each bridge method reads its current key and params map first, so a call
	 * before init throws NullPointerException on the caller's thread.
	 */
	private static DorvaZoSDKCenter mSdkCenter = null;
	/**
	 * Read only by makeToast, as the target of the message.
	 */
	private static DorvaZoBaseGameActivity mActivity = null;
	/**
	 * Each posted bridge task runs on the thread that owns this handler's Looper. The wrapper also
	 * receives this handler when it is created.
	 */
	private static Handler mHandler = null;
	/**
	 * Each task, and getDeviceId, checks this for null before forwarding. A second init whose
	 * lookup fails leaves any earlier wrapper in place, because the field is only assigned on
	 * success.
	 */
	private static TKDataInterface mTKData;

	/**
	 * May be called more than once. The three fields above are overwritten before the class
	 * lookup, whether or not it succeeds.
	 */
	public static void init(DorvaZoSDKCenter sdkCenter,
			DorvaZoBaseGameActivity activity, Handler handler) {
		DorvaZoLog.e(tag, "YaYaVoiceHelper init");
		mSdkCenter = sdkCenter;
		mActivity = activity;
		mHandler = handler;
		
		// The TalkingData SDK is optional; only create the wrapper when its class is present
		try {  
            // Any Exception in this block leaves mTKData null, including one thrown by the TKDataImpl
            // constructor, and it is logged as the class not being found. Errors are not caught
            // here.
            Class.forName("com.tendcloud.tenddata.TalkingDataGA");
            DorvaZoLog.d(tag, "find "+"TalkingDataGA");
            // The wrapper receives the same handler that runs the bridge tasks.
            mTKData = new TKDataImpl(activity, mHandler);
        }  
        catch (Exception ex) {  
            DorvaZoLog.d(tag, "not find "+"TalkingDataGA");  
        }  
	}
	
	public static String DorvaZoTalkingDataGAonStart(){
		// The key is read on the caller's thread at call time. The posted task keeps this key and
		// the list fetched with it, so a later change of the center's current key does not
		// redirect the task.
		String methodKey = mSdkCenter.getMethodMapKey();
		// params is null if the key has no entry. params.get(0) then throws NullPointerException
		// inside the task's try, which the catch handles with the toast "params not matched:null".
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
		// Both exits of the task remove the entry, parse failure and success alike. The entry is
		// dropped once the task has run, whether or not mTKData exists.
		Runnable task = new Runnable() {
			// Runs later on the handler's thread. The catch covers only the parsing, so an
			// exception thrown by the wrapper call skips the removal below and propagates out of
			// run.
			public void run() {
				String appID,channelID;
				try {
					// Entries past index 1 are ignored. A one-entry list throws
					// IndexOutOfBoundsException at index 1 and takes the catch path.
					appID = params.get(0);
					channelID = params.get(1);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(methodKey);
					return;
				}
				// mTKData is null when the TalkingData class was absent at init. The call is then
				// skipped silently, but the entry is still removed.
				if (mTKData != null) {
					mTKData.DorvaZoTalkingDataGAonStart(appID,channelID);
				}
				mSdkCenter.getMethodParamsMap().remove(methodKey);
			}
		};
		// post only queues the task, and the empty string below is returned before the task runs.
		// The boolean from post is not checked; if the handler does not accept the task, it never
		// runs and the entry stays in the map.
		mHandler.post(task);
		return "";
	}
	
	public static String DorvaZoTalkingDataGAonEvent(){
		String methodKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
		Runnable task = new Runnable() {
			public void run() {
				String eventId,eventLabel;
				try {
					// Same flow as onStart with two strings: index 0 is the event id and index 1
					// the label, both forwarded as stored, including null elements.
					eventId = params.get(0);
					eventLabel = params.get(1);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(methodKey);
					return;
				}
				if (mTKData != null) {
					mTKData.DorvaZoTalkingDataGAonEvent(eventId,eventLabel);
				}
				mSdkCenter.getMethodParamsMap().remove(methodKey);
			}
		};
		mHandler.post(task);
		return "";
	}
	
	public static String DorvaZoTalkingDataGAsetLatitude(){
		String methodKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
		Runnable task = new Runnable() {
			public void run() {
				double latitude,longitude;
				try {
					// Double.parseDouble ignores surrounding whitespace, so ["31.2"," 121.5"]
					// forwards 31.2 and 121.5. A null element throws NullPointerException and an
					// empty one NumberFormatException, and both are caught below.
					latitude = Double.parseDouble(params.get(0));
					longitude = Double.parseDouble(params.get(1));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(methodKey);
					return;
				}
				if (mTKData != null) {
					mTKData.DorvaZoTalkingDataGAsetLatitude(latitude,longitude);
				}
				mSdkCenter.getMethodParamsMap().remove(methodKey);
			}
		};
		mHandler.post(task);
		return "";
	}
	
	public static String DorvaZoTalkingDataGAgetDeviceId(){
		String methodKey = mSdkCenter.getMethodMapKey();
		ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
		// Unlike the other bridge methods, this one runs at once on the caller's thread. It
		// removes the entry before the wrapper call, so the entry is gone even if that call
		// throws.
		mSdkCenter.getMethodParamsMap().remove(methodKey);
		if (mTKData != null) {
			// Nothing from this call is passed back; the method returns "" in every case.
			mTKData.DorvaZoTalkingDataGAgetDeviceId();
		}
		return "";
	}
	
	public static String DorvaZoTalkingDataGAsetDeviceToken(){
		String methodKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
		Runnable task = new Runnable() {
			public void run() {
				String token;
				try {
					// A one-entry list is enough. A null element is forwarded as a null token,
					// since only a null list or a missing index fails here.
					token = params.get(0);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(methodKey);
					return;
				}
				if (mTKData != null) {
					mTKData.DorvaZoTalkingDataGAsetDeviceToken(token);
				}
				mSdkCenter.getMethodParamsMap().remove(methodKey);
			}
		};
		mHandler.post(task);
		return "";
	}
	
	public static String DorvaZoTDGAAccountsetAccount(){
		String methodKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
		Runnable task = new Runnable() {
			public void run() {
				String accountID;
				try {
					// Only index 0 is read, and it is passed on as the account id without any
					// check of its content.
					accountID = params.get(0);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(methodKey);
					return;
				}
				if (mTKData != null) {
					mTKData.DorvaZoTDGAAccountsetAccount(accountID);
				}
				mSdkCenter.getMethodParamsMap().remove(methodKey);
			}
		};
		mHandler.post(task);
		return "";
	}
	
	public static String DorvaZoTDGAAccountsetAccountName(){
		String methodKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
		Runnable task = new Runnable() {
			public void run() {
				String nickName;
				try {
					nickName = params.get(0);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(methodKey);
					return;
				}
				if (mTKData != null) {
					mTKData.DorvaZoTDGAAccountsetAccountName(nickName);
				}
				mSdkCenter.getMethodParamsMap().remove(methodKey);
			}
		};
		mHandler.post(task);
		return "";
	}
	
	public static String DorvaZoTDGAAccountsetAccountType(){
		String methodKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
		Runnable task = new Runnable() {
			public void run() {
				int accountType;
				try {
					// Unlike Double.parseDouble, Integer.parseInt rejects surrounding whitespace
					// and decimals. "2" gives 2, while " 2", "2.0" or anything above 2147483647
					// fails, and nothing is forwarded.
					accountType = Integer.parseInt(params.get(0));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(methodKey);
					return;
				}
				if (mTKData != null) {
					mTKData.DorvaZoTDGAAccountsetAccountType(accountType);
				}
				mSdkCenter.getMethodParamsMap().remove(methodKey);
			}
		};
		mHandler.post(task);
		return "";
	}
	
	public static String DorvaZoTDGAAccountsetLevel(){
		String methodKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
		Runnable task = new Runnable() {
			public void run() {
				int level;
				try {
					// Negative strings such as "-1" parse and are forwarded unchanged; no range
					// check is made before the wrapper call.
					level = Integer.parseInt(params.get(0));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(methodKey);
					return;
				}
				if (mTKData != null) {
					mTKData.DorvaZoTDGAAccountsetLevel(level);
				}
				mSdkCenter.getMethodParamsMap().remove(methodKey);
			}
		};
		mHandler.post(task);
		return "";
	}
	
	public static String DorvaZoTDGAAccountsetGender(){
		String methodKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
		Runnable task = new Runnable() {
			public void run() {
				int genderType;
				try {
					// The parsed integer is forwarded as given; nothing here restricts which
					// values are allowed.
					genderType = Integer.parseInt(params.get(0));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(methodKey);
					return;
				}
				if (mTKData != null) {
					mTKData.DorvaZoTDGAAccountsetGender(genderType);
				}
				mSdkCenter.getMethodParamsMap().remove(methodKey);
			}
		};
		mHandler.post(task);
		return "";
	}
	
	public static String DorvaZoTDGAAccountsetAge(){
		String methodKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
		Runnable task = new Runnable() {
			public void run() {
				int age;
				try {
					// Same integer rule as the account type: "30" gives 30, and "30 years" throws
					// NumberFormatException and only removes the entry.
					age = Integer.parseInt(params.get(0));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(methodKey);
					return;
				}
				if (mTKData != null) {
					mTKData.DorvaZoTDGAAccountsetAge(age);
				}
				mSdkCenter.getMethodParamsMap().remove(methodKey);
			}
		};
		mHandler.post(task);
		return "";
	}

	
	public static String DorvaZoTDGAAccountsetGameServer(){
		String methodKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
		Runnable task = new Runnable() {
			
			public void run() {
				String gameServer;
				try {
					// The server name is forwarded exactly as stored, so an empty string passes
					// through as a valid value.
					gameServer = params.get(0);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(methodKey);
					return;
				}
				if (mTKData != null) {
					mTKData.DorvaZoTDGAAccountsetGameServer(gameServer);
				}
				mSdkCenter.getMethodParamsMap().remove(methodKey);
			}
		};
		mHandler.post(task);
		return "";
	}
	

	
	public static String DorvaZoTDGAMissiononBegin(){
		String methodKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
		Runnable task = new Runnable() {
			
			public void run() {
				String missionID;
				try {
					// onBegin, onCompleted and onFailed all read the mission id from index 0; only
					// onFailed also needs index 1.
					missionID = params.get(0);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(methodKey);
					return;
				}
				if (mTKData != null) {
					mTKData.DorvaZoTDGAMissiononBegin(missionID);
				}
				mSdkCenter.getMethodParamsMap().remove(methodKey);
			}
		};
		mHandler.post(task);
		return "";
	}
	
	public static String DorvaZoTDGAMissiononCompleted(){
		String methodKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
		Runnable task = new Runnable() {
			
			public void run() {
				String missionID;
				try {
					missionID = params.get(0);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(methodKey);
					return;
				}
				if (mTKData != null) {
					mTKData.DorvaZoTDGAMissiononCompleted(missionID);
				}
				mSdkCenter.getMethodParamsMap().remove(methodKey);
			}
		};
		mHandler.post(task);
		return "";
	}
	
	public static String DorvaZoTDGAMissiononFailed(){
		String methodKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
		Runnable task = new Runnable() {
			
			public void run() {
				String missionID,cause;
				try {
					missionID = params.get(0);
					// ["m1"] alone fails here with IndexOutOfBoundsException, so a failure report
					// always needs both the id and a cause entry.
					cause = params.get(1);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(methodKey);
					return;
				}
				if (mTKData != null) {
					mTKData.DorvaZoTDGAMissiononFailed(missionID,cause);
				}
				mSdkCenter.getMethodParamsMap().remove(methodKey);
			}
		};
		mHandler.post(task);
		return "";
	}
	

	
	public static String DorvaZoTDGAVirtualCurrencyonCharge(){
		String methodKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
		Runnable task = new Runnable() {
			
			public void run() {
				String orderID,prodName,currencyType,payType;
				double currencyAmount,virtualCurrencyAmount;
				// Expects six entries: indices 0, 1, 3 and 5 are passed as strings, and indices 2
				// and 4 are parsed as doubles. For ["o1","p1","6.0","CNY","60","ch"] the wrapper
				// gets currencyAmount = 6.0 and virtualCurrencyAmount = 60.0. If any of the six is
				// missing or unparsable, nothing is forwarded.
				try {
					orderID = params.get(0);
					prodName = params.get(1);
					currencyAmount = Double.parseDouble(params.get(2));
					currencyType = params.get(3);
					// Index 4 goes through the same parse as index 2, so "60" and "60.0" both give
					// 60.0.
					virtualCurrencyAmount = Double.parseDouble(params.get(4));
					payType = params.get(5);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(methodKey);
					return;
				}
				if (mTKData != null) {
					mTKData.DorvaZoTDGAVirtualCurrencyonCharge(orderID,prodName,currencyAmount,currencyType,virtualCurrencyAmount,payType);
				}
				mSdkCenter.getMethodParamsMap().remove(methodKey);
			}
		};
		mHandler.post(task);
		return "";
	}
	
	public static String DorvaZoTDGAVirtualCurrencyonChargeSuccess(){
		String methodKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
		Runnable task = new Runnable() {
			
			public void run() {
				String orderID;
				try {
					// Only the order id is read; any other entries in the list are ignored.
					orderID = params.get(0);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(methodKey);
					return;
				}
				if (mTKData != null) {
					mTKData.DorvaZoTDGAVirtualCurrencyonChargeSuccess(orderID);
				}
				mSdkCenter.getMethodParamsMap().remove(methodKey);
			}
		};
		mHandler.post(task);
		return "";
	}
	
	public static String DorvaZoTDGAVirtualCurrencyonReward(){
		String methodKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
		Runnable task = new Runnable() {
			
			public void run() {
				String reason;
				double virtualCurrencyAmount;
				try {
					// The order here is double first, then string: ["100","quest"] gives
					// virtualCurrencyAmount = 100.0 and reason = "quest".
					virtualCurrencyAmount = Double.parseDouble(params.get(0));
					reason = params.get(1);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(methodKey);
					return;
				}
				if (mTKData != null) {
					// The arguments go to the wrapper in the same order they were parsed: amount
					// first, then reason.
					mTKData.DorvaZoTDGAVirtualCurrencyonReward(virtualCurrencyAmount,reason);
				}
				mSdkCenter.getMethodParamsMap().remove(methodKey);
			}
		};
		mHandler.post(task);
		return "";
	}
	

	public static String DorvaZoTDGAItemonPurchase(){
		String methodKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
		Runnable task = new Runnable() {
			
			public void run() {
				String item;
				double priceInVirtualCurrency;
				int itemNumber;
				// Index 1 is parsed as an int and index 2 as a double: ["sword","3","9.5"] gives
				// itemNumber = 3 and priceInVirtualCurrency = 9.5. "3.0" at index 1 fails the call.
				try {
					item = params.get(0);
					itemNumber = Integer.parseInt(params.get(1));
					priceInVirtualCurrency = Double.parseDouble(params.get(2));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(methodKey);
					return;
				}
				if (mTKData != null) {
					mTKData.DorvaZoTDGAItemonPurchase(item,itemNumber,priceInVirtualCurrency);
				}
				// Reached only after a successful parse and a wrapper call that returned normally.
				mSdkCenter.getMethodParamsMap().remove(methodKey);
			}
		};
		mHandler.post(task);
		return "";
	}
	
	public static String DorvaZoTDGAItemonUse(){
		String methodKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(methodKey);
		Runnable task = new Runnable() {
			
			public void run() {
				String item;
				int itemNumber;
				try {
					item = params.get(0);
					// Index 1 must be a plain integer string: ["potion","2"] forwards itemNumber = 2,
					// while "2.5" drops the call.
					itemNumber = Integer.parseInt(params.get(1));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "TalkingDataHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(methodKey);
					return;
				}
				if (mTKData != null) {
					// item may be null if index 0 holds a null element, since only the integer at
					// index 1 is checked.
					mTKData.DorvaZoTDGAItemonUse(item,itemNumber);
				}
				mSdkCenter.getMethodParamsMap().remove(methodKey);
			}
		};
		mHandler.post(task);
		return "";
	}
	

	/**
	 * Shows the message through DorvaZoLog on mActivity. The bridge tasks call it from
	 * mHandler's thread when the params do not match.
	 */
	public static void makeToast(String msg) {
		// Called from each task's catch block, so it runs on mHandler's thread before that task
		// removes its entry.
		DorvaZoLog.showToast(mActivity, msg);
	}
}
