/*
 * Logs an uncaught exception from any thread registered here, then passes it to that thread's own
 * listener. Registration stores the listener in a synchronized map keyed by thread and installs
 * the single shared instance as the thread's handler. Removal only drops the map entry, so the
 * thread keeps this handler, and later exceptions on it are still logged but reach no listener.
 */
package com.DorvaZo.sdk.exception;

import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ChildThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
    
    private static final ChildThreadExceptionHandler instance = new ChildThreadExceptionHandler();
    
    private Map<Thread, OnCatchExceptionListener> map = Collections.synchronizedMap(new HashMap<Thread, OnCatchExceptionListener>());
    
    public static ChildThreadExceptionHandler getInstance() {
        return instance;
    }
    
    public void setOnCatchExceptionListener(Thread child, OnCatchExceptionListener listener) {
        map.put(child, listener);
        child.setUncaughtExceptionHandler(this);
    }
    
    public void removeOnCatchExceptionListener(Thread child) {
        map.remove(child);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        DorvaZoLog.e(DorvaZoLog.Tag.GAMEACTIVITY, "catch uncaughtException on thread : " + thread.getName());
        DorvaZoLog.e(DorvaZoLog.Tag.GAMEACTIVITY, ex.getMessage());
        DorvaZoLog.e(DorvaZoLog.Tag.GAMEACTIVITY, ex.getLocalizedMessage());
        StackTraceElement[] sts = ex.getStackTrace();
        for (StackTraceElement st : sts) {
            DorvaZoLog.e(DorvaZoLog.Tag.GAMEACTIVITY, "\t" + st.getClassName() + ", " + st.getMethodName() + ", " + st.getLineNumber());
        }
        // The lookup is by thread identity, so a thread that was never registered, or was already
        // removed, gets only the log lines.
        OnCatchExceptionListener listener = map.get(thread);
        if (null != listener) {
            listener.onCatchException(ex);
        } 
    }
    
}
