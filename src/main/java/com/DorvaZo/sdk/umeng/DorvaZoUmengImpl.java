/*
 * Bridges the game's analytics calls to the Umeng MobclickAgent SDK. UMstartWithAppkey starts a
 * session, but only when MirageUmengGameAnalyticsImpl.mInited is not already set. It then sets the
 * shared isInited flag and asks for online config. Event, page and config calls forward when
 * either flag is set. Lifecycle callbacks arrive only when the object is built with a
 * DorvaZoBaseGameActivity, and they forward resume, pause and destroy only when isInited is set.
 * Call setDebugMode before UMstartWithAppkey, because the debug flag is read only there.
 */
package com.DorvaZo.sdk.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.utils.DorvaZoLog.Tag;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

public class DorvaZoUmengImpl extends DorvaZoUmeng  implements MirageActivityLifeCysleFullListener{

	/**
	 * Read only inside UMstartWithAppkey, so later changes have no effect on an already started
	 * session.
	 */
	private boolean mDebugMode;
	/**
	 * Static, so every instance shares it. It is set only by UMstartWithAppkey and is never reset
	 * here.
	 */
	public static boolean isInited ;
	public DorvaZoUmengImpl(Context context) {
		super(context);
		this.context = context;
	}

    /**
     * Registering as a full lifecycle listener is what routes the activity's resume, pause and
     * destroy events into the methods below; the Context constructor gets no such callbacks.
     */
    public DorvaZoUmengImpl(DorvaZoBaseGameActivity context) {
        super(context);
        DorvaZoLog.d(Tag.UMENG, "UmengImpl DorvaZoBaseGameActivity");
        this.context = context;
        context.addFullLifeCyscleListener(this);
    }
    
	@Override
	public void UMstartWithAppkey(String appkey, int sendPolicy, String channel) {
	    // When the other implementation already started Umeng, this setup is skipped and isInited
	    // stays false. Event methods still forward because they also accept mInited, but the
	    // lifecycle methods do not.
	    if(!MirageUmengGameAnalyticsImpl.mInited)
	    {
	    	MobclickAgent.setDebugMode(mDebugMode);
	        // Passing the appkey and channel here starts the session with those values, rather
	        // than reading them from the manifest.
	        MobclickAgent.onResume(this.context, appkey, channel);
	        DorvaZoLog.d(Tag.UMENG, "old UMstartWithAppkey appkey="+appkey+" channel="+channel);
	        isInited = true;
	        MobclickAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {
	      	@Override
	  		public void onDataReceived(JSONObject data) {
	      		DorvaZoLog.d(Tag.UMENG, "old UMstartWithAppkey onDataReceived = "+data);
	  			// notify() needs the monitor of this instance, so the block synchronizes on it. It
	  			// wakes one thread that called wait() on this same object.
	  			synchronized (DorvaZoUmengImpl.this) {
	  				DorvaZoUmengImpl.this.notify();
	  			}
	  		}
	  		});
		     // Runs after the listener is set, so the reply reaches onDataReceived.
		     MobclickAgent.updateOnlineConfig(this.context);
	    }
	}

	@Override
	public void UMsetLogSendInterval(int interval) {
		DorvaZoLog.d(Tag.UMENG, "UMsetLogSendInterval no impl:"+interval);
	}

	@Override
	public void UMlogPageView(String pageName, int duration) {
	    DorvaZoLog.d(Tag.UMENG, "old UMlogPageView no impl:"+pageName+", "+duration);
	}

	@Override
	public void UMbeginLogPageView(String pageName) {
	    // Either flag is enough: this instance's start or the game-analytics implementation's
	    // start.
	    if(isInited || MirageUmengGameAnalyticsImpl.mInited)
	    {
	    	DorvaZoLog.d(Tag.UMENG, "old UMbeginLogPageView: " + pageName);
	        MobclickAgent.onPageStart(pageName);
	    }
	}

	@Override
	public void UMendLogPageView(String pageName) {
	    if(isInited || MirageUmengGameAnalyticsImpl.mInited)
	    {
	    	DorvaZoLog.d(Tag.UMENG, "old UMendLogPageView: " + pageName);
	        MobclickAgent.onPageEnd(pageName);
	    }
	}

	@Override
	public void UMevent(String eventId) {
		if(isInited || MirageUmengGameAnalyticsImpl.mInited)
	    {
			// Uses the superclass's getContext() rather than the context field that the
			// constructors assign.
			DorvaZoLog.d(Tag.UMENG, "old getContext():"+getContext()+" UMevent: " + eventId);
	        MobclickAgent.onEvent(getContext(), eventId);
	    }
	}

	@Override
	public void UMeventlabel(String eventId, String label) {
		if(isInited || MirageUmengGameAnalyticsImpl.mInited)
	    {
			DorvaZoLog.d(Tag.UMENG, "old UMeventlabel: " + eventId+", "+label);
	        MobclickAgent.onEvent(getContext(), eventId,label);
	    }
	}

	@Override
	public void UMeventacc(String eventId, int acc) {
		DorvaZoLog.d(Tag.UMENG, "UMeventacc no impl:"+eventId+", "+acc);
	}

	@Override
	public void UMeventlabelacc(String eventId, String label, int acc) {
		DorvaZoLog.d(Tag.UMENG, "UMeventlabelacc no impl");
	}

	@Override
	public void UMbeginEvent(String eventId) {
		if(isInited || MirageUmengGameAnalyticsImpl.mInited)
	    {
			DorvaZoLog.d(Tag.UMENG, "old UMbeginEvent: " + eventId);
	        MobclickAgent.onEventBegin(getContext(), eventId);
	    }
	}

	@Override
	public void UMendEvent(String eventId) {
		if(isInited || MirageUmengGameAnalyticsImpl.mInited)
	    {
			DorvaZoLog.d(Tag.UMENG, "old UMendEvent: " + eventId);
	        MobclickAgent.onEventEnd(getContext(), eventId);
	    }
	}

	@Override
	public void UMbeginEventlabel(String eventId, String label) {
		if(isInited || MirageUmengGameAnalyticsImpl.mInited)
	    {
			DorvaZoLog.d(Tag.UMENG, "old UMbeginEventlabel: " + eventId+", "+label);
	        MobclickAgent.onEventBegin(getContext(), eventId, label);
	    }
	}

	@Override
	public void UMendEventlabel(String eventId, String label) {
		if(isInited || MirageUmengGameAnalyticsImpl.mInited)
	    {
			DorvaZoLog.d(Tag.UMENG, "old UMendEventlabel: " + eventId+", "+label);
	        MobclickAgent.onEventEnd(getContext(), eventId, label);
	    }
	}

	@Override
	public void UMeventdurations(String eventId, int duration) {
		if(isInited || MirageUmengGameAnalyticsImpl.mInited)
	    {
			DorvaZoLog.d(Tag.UMENG, "old UMeventdurations: " + eventId+", "+duration);
		    MobclickAgent.onEventDuration(getContext(), eventId, duration);
	    }
	}

	@Override
	public void UMeventlabeldurations(String eventId, String label, int duration) {
		if(isInited || MirageUmengGameAnalyticsImpl.mInited)
	    {
			DorvaZoLog.d(Tag.UMENG, "old UMeventlabeldurations: " + eventId+", "+label+", "+duration);
		    MobclickAgent.onEventDuration(getContext(), eventId, label,duration);
	    }
	}

	@Override
	public String UMgetConfigParams(String key) {
	    
		if(isInited || MirageUmengGameAnalyticsImpl.mInited)
	    {
			DorvaZoLog.d(Tag.UMENG, "old UMgetConfigParams flag: "+key);
		    String value = MobclickAgent.getConfigParams(getContext(), key);
		    DorvaZoLog.d(Tag.UMENG, "old UMgetConfigParams value: "+value);
		    // A missing key gives null, which is mapped to "", so callers always get a non-null
		    // string. The not-started case also returns "".
		    return value==null?"":value;
	    }
	    return "";
	}

	@Override
	public void UMcheckUpdate() {
		DorvaZoLog.d(Tag.UMENG, "UMcheckUpdate no impl");
	}

	@Override
	public void onResume(Activity activity) {
		// Checks only isInited, so when Umeng was started by the other implementation, resume and
		// pause are not reported from here.
		if(isInited)
	    {
			DorvaZoLog.d(Tag.UMENG, "old onResume");
		    MobclickAgent.onResume(activity);
	    }
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
		if(isInited)
	    {
			DorvaZoLog.d(Tag.UMENG, "old onPause");
		    MobclickAgent.onPause(activity);
	    }
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
		if(isInited)
		{
			// Uses the context stored at construction, not the activity being destroyed.
			MobclickAgent.onKillProcess(this.context);
	    }
	}

	@Override
	public void onDestroy(Context context) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void setDebugMode(boolean debug) {
		DorvaZoLog.d(Tag.UMENG, "setDebugMode: "+debug);
		mDebugMode = debug;
	}
}
