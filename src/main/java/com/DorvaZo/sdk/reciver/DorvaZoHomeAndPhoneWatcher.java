/*
 * Registers itself in its constructor for phone-state and close-system-dialogs broadcasts and
 * forwards two events to callbacks: a home-key press goes to OnHome, and an incoming ringing call
 * goes to OnPhoneCall. Callbacks may be null or swapped later through the setters. unRegist
 * unregisters through the constructor's context and must be called once before the watcher is
 * dropped.
 */
package com.DorvaZo.sdk.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.util.Log;

public class DorvaZoHomeAndPhoneWatcher extends BroadcastReceiver {
	/**
	 * Extra key and reason values carried by close-system-dialogs broadcasts; only the home-key
	 * reason is acted on.
	 */
	final String SYSTEM_DIALOG_REASON_KEY = "reason";
	final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
	final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
	final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	private Context context;
	private OnHome onHome = null;
	private OnPhoneCall onPhoneCall = null;
	private IntentFilter filter = null;
	
	
	
	public interface OnHome{
		public void onHomeKey();
	}
	public interface OnPhoneCall{
		public void onPhoneCalling();
	}
	
	public DorvaZoHomeAndPhoneWatcher(Context context,OnHome onHome,OnPhoneCall onPhoneCall){
		this.context = context;
		filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// Delivery starts as soon as the constructor runs; no separate registration call is
		// needed.
		context.registerReceiver(this, filter);
		this.onHome = onHome;
		this.onPhoneCall = onPhoneCall;
	}
	
	public void unRegist(){
		context.unregisterReceiver(this);
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		Log.e("mobi2sns","action : "+action);
		// Any action other than closing system dialogs, including phone-state changes, falls
		// through to the call-state check.
		if(action!=null && action.equalsIgnoreCase(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
			
			
			
			if(onHome!=null && SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))){
				
				onHome.onHomeKey();
				
			}
			
			
		}else{
			
			
			// Reads the current call state from TelephonyManager instead of the intent's extras.
			// Only RINGING fires the callback; off-hook and idle are ignored.
			TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			int callState = manager.getCallState();
			if(callState==TelephonyManager.CALL_STATE_RINGING){
				if(onPhoneCall!=null){
				
					onPhoneCall.onPhoneCalling();
				}
			}
			
			
		}
		
		
	}
	
	public void setOnHome(OnHome onHome){
		this.onHome = onHome;
	}
	
	public void setOnPhoneCall(OnPhoneCall onPhoneCall){
		this.onPhoneCall = onPhoneCall;
	}
	
	
}
