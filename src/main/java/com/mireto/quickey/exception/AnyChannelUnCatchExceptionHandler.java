/*
 * Logs an uncaught exception with its stack trace, then binds AnyChannelService and, once
 * connected, tells it to exit and unbinds before the recorded handler takes over. getInstance must
 * run on a thread first: it stores the context and records that thread's current default handler,
 * keyed by thread. Every caller shares one eagerly built instance and the static context, which
 * the latest getInstance call overwrites.
 */
package com.mireto.quickey.exception;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.mireto.quickey.service.AnyChannelService;
import com.mireto.quickey.service.BindServiceInterface;
import com.mireto.quickey.utils.KLog;
import com.mireto.quickey.utils.KLog.Tag;

import java.util.HashMap;
import java.util.Map;

public class AnyChannelUnCatchExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	private static Context mContext;
    private BindServiceInterface mService = null;
    private ServiceConnection conn = null;
    private Intent service;
    
    /**
     * Only threads that called getInstance have an entry; the lookup in the posted task relies on
     * the crashing thread being one of them.
     */
    private static Map<Thread, Thread.UncaughtExceptionHandler> handlerMap = new HashMap<Thread, Thread.UncaughtExceptionHandler>();

 
    private static AnyChannelUnCatchExceptionHandler uncatchExceptionHandler = new AnyChannelUnCatchExceptionHandler();
 
    private AnyChannelUnCatchExceptionHandler(){}
 
    public static AnyChannelUnCatchExceptionHandler getInstance(Context context) {
    	
    	mContext = context;
    	
    	handlerMap.put(Thread.currentThread(), Thread.getDefaultUncaughtExceptionHandler());
    	
        return uncatchExceptionHandler;
    }

	@Override
	public void uncaughtException(final Thread thread, final Throwable ex) {
		
		// The recorded handler, which normally ends the process, runs last: once the bound
		// service has been told to exit (see onServiceConnected below).

        StackTraceElement[] arr = ex.getStackTrace();
        // Logged before binding, so the trace is written even if the service never connects.
        KLog.e(Tag.QUICKEY, "PID: "+android.os.Process.myPid() +"  name : \"" + thread.getName() + "\" id : \""+thread.getId()+" \" cause: " + ex.toString());
        for (StackTraceElement element : arr) {
        	KLog.e(Tag.QUICKEY, "        at " + element.toString());
        }
		
		
        conn = new ServiceConnection() {
			
			@Override
			public void onServiceDisconnected(ComponentName name) {
		        Log.e("QUICKEY", "ServiceConnection onServiceDisconnected");
		        KLog.e(Tag.QUICKEY, "ServiceConnection onServiceDisconnected");
			}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
		        Log.e("QUICKEY", "ServiceConnection onServiceConnected");
				// The binder is cast directly, so AnyChannelService must return a
				// BindServiceInterface when bound.
				mService = (BindServiceInterface) binder;
				
				// The exit steps run on the service's own handler rather than inside this
				// callback.
				mService.getServiceHandler().post(new Runnable() {

					@Override
					public void run() {

				        Log.e("QUICKEY", "setShouldServiceExit");
				        
						mService.setShouldServiceExit();
						
						// conn is kept in a field so this task can unbind the same connection it
						// was bound with.
						mContext.unbindService(conn);
						
						handlerMap.get(thread).uncaughtException(thread, ex);
					}
				});
		        KLog.e(Tag.QUICKEY, "ServiceConnection onServiceConnected");
			}
		};
        
        service = new Intent(mContext, AnyChannelService.class);
        // BIND_AUTO_CREATE starts the service if it is not running, so the exit sequence can still
        // take place.
        mContext.bindService(service, conn, Context.BIND_AUTO_CREATE);
	}

}
