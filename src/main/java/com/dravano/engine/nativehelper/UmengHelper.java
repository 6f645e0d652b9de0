/*
 * Bridges string-argument calls into a Umeng analytics wrapper. init records the SDK center,
 * activity and handler, and creates the wrapper only when the Umeng agent class can be loaded;
 * otherwise the wrapper stays null. Each forwarding method reads the current method key from the
 * SDK center, looks up that key's ArrayList of string arguments, parses them by position and
 * passes them to the wrapper. Most forwarding runs later in a Runnable posted to the stored
 * handler. The app-key start runs on the activity's UI thread and then waits, while config lookup
 * and update check run in place. Once handled, or when the wrapper is absent or the arguments do
 * not parse, the key's entry is removed from the params map, and init must run first because the
 * forwarding methods and makeToast read the static fields it sets.
 */
package com.dravano.engine.nativehelper;

import android.os.Handler;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.umeng.DorvaZoUmeng;
import com.DorvaZo.sdk.umeng.DorvaZoUmengImpl;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.utils.DorvaZoLog.Tag;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.util.ArrayList;

/**
 * All state is static, so there is one shared setup per process, and a later init call replaces
 * these references for every caller.
 */
public class UmengHelper {
    /**
     * Holds the current method key and the key-to-arguments map that the forwarding methods use to
     * find and then drop their arguments.
     */
    private static DorvaZoSDKCenter mSdkCenter;
    /**
     * Activity used to run the start call on the UI thread and as the context for toasts.
     */
    private static DorvaZoBaseGameActivity mActivity;
    /**
     * Handler that most forwarding Runnables are posted to; they run on its looper's thread, so
     * the calling method returns before the Umeng call happens.
     */
    private static Handler mHandler;
    /**
     * Wrapper around the Umeng agent; it stays null when init cannot load the agent class, and
     * each forwarding method checks for null first. UMstartWithAppkey also uses it as the monitor
     * it waits on.
     */
    private static DorvaZoUmeng mUmeng;
    
    /**
     * Stores the three references before probing for Umeng, so even when the probe fails, later
     * calls can still clear map entries and show toasts.
     */
    public static void init(DorvaZoSDKCenter sdkCenter,DorvaZoBaseGameActivity activity,Handler handler)
    {
        mSdkCenter = sdkCenter;
        mActivity = activity;
        mHandler = handler;
        
        try {
            // Class.forName throws ClassNotFoundException when the Umeng agent is not on the
            // classpath, and the catch also covers an exception from the wrapper constructor.
            // Either way mUmeng keeps its old value, null on a first init, so later forwarding
            // calls only clear their map entry.
            Class.forName("com.umeng.analytics.MobclickAgent");
            DorvaZoLog.d(Tag.THIRDSDK,"find umeng");
            mUmeng = new DorvaZoUmengImpl(activity);        
        } catch (Exception e) {
            DorvaZoLog.e(Tag.THIRDSDK,"not find umeng");
        }
    }
    
    /**
     * Starts Umeng with an app key, a send policy and a channel id taken from the first three
     * arguments, and returns an empty string on every path.
     */
    public static String UMstartWithAppkey()
    {
        DorvaZoLog.e(Tag.THIRDSDK,"old UMstartWithAppkey");
        if(mUmeng == null)
        {
            // Without the wrapper the entry is dropped and a toast is shown; no other method shows
            // a toast on this null path.
            mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());         
            DorvaZoLog.showToast(mActivity,"未加入友盟");
            return "";
        }
        // The key and the list are read on the calling thread and captured as finals, so the
        // Runnable works on this call's entry even though it runs later.
        final String mKey = mSdkCenter.getMethodMapKey();           
        final ArrayList<String> params=mSdkCenter.getMethodParamsMap().get(mKey);
        // Activity.runOnUiThread runs the action at once when called from the UI thread and posts
        // it otherwise, so the start call only runs alongside the wait below when this method is
        // called off the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            String appKey;
            int sendPolicy;
            String channelId;
            @Override
            public void run() {
                try {
                    // Parsing reads positions 0 to 2. A list with fewer than three items throws
                    // IndexOutOfBoundsException, a missing list throws NullPointerException, and a
                    // non-numeric policy throws NumberFormatException: for example,
                    // ["key","x","ch"] fails at parseInt("x"). Each case lands in the catch, which
                    // drops the entry without calling Umeng.
                    appKey = params.get(0);
                    sendPolicy = Integer.parseInt(params.get(1));
                    channelId = params.get(2);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(Tag.THIRDSDK,"e:" + e.toString());
                    DorvaZoLog.e(Tag.THIRDSDK,"UMstartWithAppkey params not matched");
                    mSdkCenter.getMethodParamsMap().remove(mKey);
                    return;
                }
                // Umeng is called only after all three values have parsed, so a bad argument never
                // leads to a partial start.
                mUmeng.UMstartWithAppkey(appKey,sendPolicy,channelId);
                mSdkCenter.getMethodParamsMap().remove(mKey);
            }
        });
        
        // 最多等待 2 秒
        synchronized (mUmeng) {
            // Object.wait must be called while holding mUmeng's monitor, which the synchronized
            // block provides; without it the call throws IllegalMonitorStateException. The wait
            // ends on a notify on mUmeng, on the timeout or on an interrupt.
            try {
                mUmeng.wait(2000);
            } catch (InterruptedException e) {
                // An interrupt only prints the stack trace, and the method goes on to return the
                // empty string.
                e.printStackTrace();
            }
        }        
        return "";
    }
    /**
     * Sets the log send interval from the first argument parsed as an int, on the handler's
     * thread.
     */
    public static String UMsetLogSendInterval()
    {
        DorvaZoLog.d(Tag.THIRDSDK,"old UMsetLogSendInterval");
        if(mUmeng == null)
        {
            mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());          
            return "";
        }
        final String mKey = mSdkCenter.getMethodMapKey();           
        final ArrayList<String> params=mSdkCenter.getMethodParamsMap().get(mKey);
        
        mHandler.post(new Runnable() {       
            int interval;
            @Override
            public void run() {
                try {
                    // For example, ["30"] gives an interval of 30, while ["30s"] or an empty list
                    // lands in the catch, which toasts, logs and drops the entry.
                    interval = Integer.parseInt(params.get(0));
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(Tag.THIRDSDK,"e:" + e.toString());
                    DorvaZoLog.e(Tag.THIRDSDK,"UMsetLogSendInterval params not matched");
                    mSdkCenter.getMethodParamsMap().remove(mKey);
                    return;
                }
                // The entry is removed only after the Umeng call, on the handler thread, so the
                // arguments stay in the map until the posted Runnable has run.
                mUmeng.UMsetLogSendInterval(interval);
                mSdkCenter.getMethodParamsMap().remove(mKey);
            }
        });       
        return "";
    }    

    //////////////////////// page ///////////////////////////    
    public static String UMlogPageView()
    {
        // Only logs; it neither reads nor removes its params map entry and makes no Umeng call.
        DorvaZoLog.d(Tag.THIRDSDK,"UMlogPageView");
        return "";
    }    
    /**
     * Marks the start of a page view for the page named by the first argument; UMendLogPageView
     * takes the same argument to close it.
     */
    public static String UMbeginLogPageView()
    {
        DorvaZoLog.d(Tag.THIRDSDK,"old UMbeginLogPageView");
        if(mUmeng == null)
        {
            mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());            
            return "";
        }
        final String mKey = mSdkCenter.getMethodMapKey();           
        final ArrayList<String> params=mSdkCenter.getMethodParamsMap().get(mKey);        
        
        mHandler.post(new Runnable() {       
            String pageName;
            @Override
            public void run() {
                try {
                    // pageName is the raw string at position 0; no other positions are read, so
                    // extra items are ignored.
                    pageName = params.get(0);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(Tag.THIRDSDK,"e:" + e.toString());
                    DorvaZoLog.e(Tag.THIRDSDK,"UMbeginLogPageView params not matched");
                    mSdkCenter.getMethodParamsMap().remove(mKey);
                    return;
                }
                mUmeng.UMbeginLogPageView(pageName);
                mSdkCenter.getMethodParamsMap().remove(mKey);
            }
        });       
        return "";
    }
    /**
     * Ends the page view named by the first argument, following the same steps as
     * UMbeginLogPageView.
     */
    public static String UMendLogPageView()
    {
        DorvaZoLog.d(Tag.THIRDSDK,"old UMendLogPageView");
        if(mUmeng == null)
        {
            mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());            
            return "";
        }
        final String mKey = mSdkCenter.getMethodMapKey();           
        final ArrayList<String> params=mSdkCenter.getMethodParamsMap().get(mKey);        
        
        mHandler.post(new Runnable() {       
            String pageName;
            @Override
            public void run() {
                try {
                    pageName = params.get(0);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(Tag.THIRDSDK,"e:" + e.toString());
                    DorvaZoLog.e(Tag.THIRDSDK,"UMendLogPageView params not matched");
                    mSdkCenter.getMethodParamsMap().remove(mKey);
                    return;
                }
                mUmeng.UMendLogPageView(pageName);
                mSdkCenter.getMethodParamsMap().remove(mKey);
            }
        });               
        return "";
    }
    
    //////////////////////// events ///////////////////////////
    public static String UMevent()
    {
        // Counts an event whose id is the first argument; like the other posted methods, it
        // returns the empty string before the Umeng call has run.
        DorvaZoLog.d(Tag.THIRDSDK,"old UMevent");
        if(mUmeng == null)
        {
            mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());            
            return "";
        }
        final String mKey = mSdkCenter.getMethodMapKey();           
        final ArrayList<String> params=mSdkCenter.getMethodParamsMap().get(mKey);      
        
        mHandler.post(new Runnable() {       
            String eventId;
            @Override
            public void run() {
                try {
                    eventId = params.get(0);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(Tag.THIRDSDK,"e:" + e.toString());
                    DorvaZoLog.e(Tag.THIRDSDK,"UMevent params not matched");
                    mSdkCenter.getMethodParamsMap().remove(mKey);
                    return;
                }
                mUmeng.UMevent(eventId);
                mSdkCenter.getMethodParamsMap().remove(mKey);
            }
        });            
        return "";
    }
    /**
     * Sends an event with the id at position 0 and the label at position 1.
     */
    public static String UMeventlabel()
    {
        DorvaZoLog.d(Tag.THIRDSDK,"old UMeventlabel");
        if(mUmeng == null)
        {
            mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());           
            return "";
        }
        final String mKey = mSdkCenter.getMethodMapKey();           
        final ArrayList<String> params=mSdkCenter.getMethodParamsMap().get(mKey);    
        
        mHandler.post(new Runnable() {       
            String eventId;
            String label;
            @Override
            public void run() {
                try {
                    eventId = params.get(0);
                    // Both values are plain strings, so only a list shorter than two items or a
                    // missing list reaches the catch.
                    label= params.get(1);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(Tag.THIRDSDK,"e:" + e.toString());
                    DorvaZoLog.e(Tag.THIRDSDK,"UMeventlabel params not matched");
                    mSdkCenter.getMethodParamsMap().remove(mKey);
                    return;
                }
                mUmeng.UMeventlabel(eventId,label);
                mSdkCenter.getMethodParamsMap().remove(mKey);
            }
        });                     
        return "";
    }
    /**
     * Sends an event id with an integer count taken from position 1.
     */
    public static String UMeventacc()
    {
        DorvaZoLog.d(Tag.THIRDSDK,"old Umeventacc");
        if(mUmeng == null)
        {
            mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());            
            return "";
        }
        final String mKey = mSdkCenter.getMethodMapKey();           
        final ArrayList<String> params=mSdkCenter.getMethodParamsMap().get(mKey);  
        
        mHandler.post(new Runnable() {       
            String eventId;
            int acc;
            @Override
            public void run() {
                try {
                    eventId = params.get(0);
                    // For example, ["level_up","3"] calls UMeventacc("level_up", 3), while
                    // ["level_up","3.5"] fails in parseInt and no event is sent.
                    acc = Integer.parseInt(params.get(1));
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(Tag.THIRDSDK,"e:" + e.toString());
                    DorvaZoLog.e(Tag.THIRDSDK,"Umeventacc params not matched");
                    mSdkCenter.getMethodParamsMap().remove(mKey);
                    return;
                }
                mUmeng.UMeventacc(eventId, acc);
                mSdkCenter.getMethodParamsMap().remove(mKey);
            }
        });                        
        return "";
    }
    /**
     * Works like UMeventlabel with a third argument that must parse as an int.
     */
    public static String UMeventlabelacc()
    {
        DorvaZoLog.d(Tag.THIRDSDK,"old Umeventlabelacc");
        if(mUmeng == null)
        {
            mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());            
            return "";
        }
        final String mKey = mSdkCenter.getMethodMapKey();           
        final ArrayList<String> params=mSdkCenter.getMethodParamsMap().get(mKey);    
        
        mHandler.post(new Runnable() {       
            String eventId;
            String label;
            int acc;
            @Override
            public void run() {
                try {
                    eventId = params.get(0);
                    label = params.get(1);
                    // The integer is read last, so ["buy","gold","10"] gives an acc of 10, and a
                    // list of two items fails at get(2) after the id and label were already read.
                    acc = Integer.parseInt(params.get(2));
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(Tag.THIRDSDK,"e:" + e.toString());
                    DorvaZoLog.e(Tag.THIRDSDK,"Umeventlabelacc params not matched");
                    mSdkCenter.getMethodParamsMap().remove(mKey);
                    return;
                }
                mUmeng.UMeventlabelacc(eventId,label,acc);
                mSdkCenter.getMethodParamsMap().remove(mKey);
            }
        });                
        return "";
    }
    /**
     * Begins a timed event named by the first argument; UMendEvent ends it with the same id.
     */
    public static String UMbeginEvent()
    {
        DorvaZoLog.d(Tag.THIRDSDK,"old UMbeginEvent");
        if(mUmeng == null)
        {
            mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());            
            return "";
        }
        final String mKey = mSdkCenter.getMethodMapKey();           
        final ArrayList<String> params=mSdkCenter.getMethodParamsMap().get(mKey);  
        mHandler.post(new Runnable() {       
            String eventId;
            @Override
            public void run() {
                try {
                    eventId = params.get(0);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(Tag.THIRDSDK,"e:" + e.toString());
                    DorvaZoLog.e(Tag.THIRDSDK,"UMbeginEvent params not matched");
                    mSdkCenter.getMethodParamsMap().remove(mKey);
                    return;
                }
                mUmeng.UMbeginEvent(eventId);
                mSdkCenter.getMethodParamsMap().remove(mKey);
            }
        });                
        return "";
    }    
    
    /**
     * Ends the timed event started by UMbeginEvent. Runnables posted to the same handler run in
     * posting order, so a begin posted before an end reaches Umeng first.
     */
    public static String UMendEvent()
    {
        DorvaZoLog.d(Tag.THIRDSDK,"old UMendEvent");
        if(mUmeng == null)
        {
            mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());            
            return "";
        }
        final String mKey = mSdkCenter.getMethodMapKey();           
        final ArrayList<String> params=mSdkCenter.getMethodParamsMap().get(mKey);  
        
        mHandler.post(new Runnable() {       
            String eventId;
            @Override
            public void run() {
                try {
                    eventId = params.get(0);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(Tag.THIRDSDK,"e:" + e.toString());
                    DorvaZoLog.e(Tag.THIRDSDK,"UMendEvent params not matched");
                    mSdkCenter.getMethodParamsMap().remove(mKey);
                    return;
                }
                mUmeng.UMendEvent(eventId);
                mSdkCenter.getMethodParamsMap().remove(mKey);
            }
        });                
        return "";
    }    
    /**
     * Labelled form of UMbeginEvent that takes the id and label from positions 0 and 1.
     */
    public static String UMbeginEventlabel()
    {
        DorvaZoLog.d(Tag.THIRDSDK,"old UMbeginEventlabel");
        if(mUmeng == null)
        {
            mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());            
            return "";
        }
        final String mKey = mSdkCenter.getMethodMapKey();           
        final ArrayList<String> params=mSdkCenter.getMethodParamsMap().get(mKey);     
        
        mHandler.post(new Runnable() {       
            String eventId;
            String label;
            @Override
            public void run() {
                try {
                    eventId = params.get(0);
                    label = params.get(1);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(Tag.THIRDSDK,"e:" + e.toString());
                    DorvaZoLog.e(Tag.THIRDSDK,"UMbeginEventlabel params not matched");
                    mSdkCenter.getMethodParamsMap().remove(mKey);
                    return;
                }
                mUmeng.UMbeginEventlabel(eventId,label);
                mSdkCenter.getMethodParamsMap().remove(mKey);
            }
        });                                
        return "";
    }    
    /**
     * Ends the labelled timed event and takes the same two arguments as UMbeginEventlabel.
     */
    public static String UMendEventlabel()
    {
        DorvaZoLog.d(Tag.THIRDSDK,"old UMendEventlabel");
        if(mUmeng == null)
        {
            mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());            
            return "";
        }
        final String mKey = mSdkCenter.getMethodMapKey();           
        final ArrayList<String> params=mSdkCenter.getMethodParamsMap().get(mKey);     
        
        mHandler.post(new Runnable() {       
            String eventId;
            String label;
            @Override
            public void run() {
                try {
                    eventId = params.get(0);
                    label = params.get(1);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(Tag.THIRDSDK,"e:" + e.toString());
                    DorvaZoLog.e(Tag.THIRDSDK,"UMendEventlabel params not matched");
                    mSdkCenter.getMethodParamsMap().remove(mKey);
                    return;
                }
                mUmeng.UMendEventlabel(eventId, label);
                mSdkCenter.getMethodParamsMap().remove(mKey);
            }
        });                                        
        return "";
    }
    /**
     * Reports a duration for an event id, with position 1 parsed as an int; a value outside the
     * int range, such as "3000000000", fails parsing and nothing is sent.
     */
    public static String UMeventdurations()
    {
        DorvaZoLog.d(Tag.THIRDSDK,"old UMeventdurations");
        if(mUmeng == null)
        {
            mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());            
            return "";
        }
        final String mKey = mSdkCenter.getMethodMapKey();           
        final ArrayList<String> params=mSdkCenter.getMethodParamsMap().get(mKey);     
        
        mHandler.post(new Runnable() {       
            String eventId;
            int acc;
            @Override
            public void run() {
                try {
                    eventId = params.get(0);
                    acc = Integer.parseInt(params.get(1));
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(Tag.THIRDSDK,"e:" + e.toString());
                    DorvaZoLog.e(Tag.THIRDSDK,"UMeventdurations params not matched");
                    mSdkCenter.getMethodParamsMap().remove(mKey);
                    return;
                }
                mUmeng.UMeventdurations(eventId,acc);
                mSdkCenter.getMethodParamsMap().remove(mKey);
            }
        });                                                
        return "";
    }
    /**
     * Labelled form of UMeventdurations, with the id, the label and an int duration at positions
     * 0, 1 and 2.
     */
    public static String UMeventlabeldurations()
    {
        DorvaZoLog.d(Tag.THIRDSDK,"old Umeventlabeldurations");
        if(mUmeng == null)
        {
            mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());            
            return "";
        }
        final String mKey = mSdkCenter.getMethodMapKey();           
        final ArrayList<String> params=mSdkCenter.getMethodParamsMap().get(mKey);  
        
        mHandler.post(new Runnable() {       
            String eventId;
            String label;
            int acc;
            @Override
            public void run() {
                try {
                    eventId = params.get(0);
                    label = params.get(1);
                    acc = Integer.parseInt(params.get(2));
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(Tag.THIRDSDK,"e:" + e.toString());
                    DorvaZoLog.e(Tag.THIRDSDK,"Umeventlabeldurations params not matched");
                    mSdkCenter.getMethodParamsMap().remove(mKey);
                    return;
                }
                mUmeng.UMeventlabeldurations(eventId,label,acc);
                mSdkCenter.getMethodParamsMap().remove(mKey);
            }
        });                                                        
        return "";
    }    
    
    //////////////////////// others ///////////////////////////
    public static String UMgetConfigParams()
    {
        // Unlike the posted methods, this one runs on the caller's thread, because it has to
        // return the value Umeng gives back.
        DorvaZoLog.d(Tag.THIRDSDK,"old UMgetConfigParams");
        if(mUmeng == null)
        {
            mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());            
            return "";
        }
        
        final String result;
        final String mKey = mSdkCenter.getMethodMapKey();           
        ArrayList<String> params=mSdkCenter.getMethodParamsMap().get(mKey);          
        String key;
        try {
            // A missing or empty list ends here: the method returns the empty string and removes
            // the entry, and setStringResult is not called on that path.
            key = params.get(0);
        } catch (Exception e) {
            makeToast("params not matched:" + params);
            DorvaZoLog.e(Tag.THIRDSDK,"e:" + e.toString());
            DorvaZoLog.e(Tag.THIRDSDK,"UMgetConfigParams params not matched");
            mSdkCenter.getMethodParamsMap().remove(mKey);
            return "";
        }
        result = mUmeng.UMgetConfigParams(key);
        // The entry is removed before the result is published, so the map no longer holds this key
        // once the caller sees the value.
        mSdkCenter.getMethodParamsMap().remove(mKey);
        
        
        // The center receives the raw result, which may be null, while the caller gets the empty
        // string in place of null.
        mSdkCenter.setStringResult(result);
        return (result!=null) ? result : "";      
    }
    /**
     * Runs the update check directly on the caller's thread; it reads no arguments but still
     * clears its entry by key.
     */
    public static String UMcheckUpdate()
    {
        DorvaZoLog.d(Tag.THIRDSDK,"old UMcheckUpdate");
        if(mUmeng == null)
        {
            mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());            
            return "";
        }
        final String mKey = mSdkCenter.getMethodMapKey();           

        mUmeng.UMcheckUpdate();
        mSdkCenter.getMethodParamsMap().remove(mKey);
        return "";
    }    

    /**
     * Shows msg as a toast through DorvaZoLog using the activity from init; the parse-failure
     * paths call it from inside their Runnables, on the handler's thread.
     */
    public static void makeToast(String msg)
    {
        DorvaZoLog.showToast(mActivity, msg);
    }    
}
