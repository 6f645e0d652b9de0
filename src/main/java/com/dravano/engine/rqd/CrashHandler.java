/*
 * Collects crash reports for the engine. The four-argument registSignalHandler stores the
 * reporting switch, table name and app version in static fields, then calls the native handler
 * registration; the postException overloads read those fields later. A thrown Error is logged with
 * its stack trace, optionally wrapped into a JSON record and passed to post, and then handed to
 * every registered listener. A plain message is only logged and optionally posted, without
 * notifying listeners.
 */
package com.dravano.engine.rqd;

import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashHandler {
    /**
     * Target address that both postException overloads hand to post.
     */
    public final static String url = "http://crash.example/clienterror.php";
    /**
     * Listeners notified by postException(Error); addListener keeps this free of duplicates by
     * equals.
     */
    private static ArrayList<CrashListener> mListenerList = new ArrayList<CrashListener>();
    /**
     * Off by default, so no JSON record is built or posted until registSignalHandler turns it on.
     */
    public static boolean needEngineReport = false;
    public static String table_name = "";
    public static String app_version = "";

    /**
     * Stores the values postException uses to name its target table, then asks the native side to
     * register its handler, passing needSign through.
     */
    public static void registSignalHandler(boolean needrport,boolean needSign,String table_name_set, String version){
        CrashHandler.app_version = version;
        CrashHandler.table_name = table_name_set;

        CrashHandler.needEngineReport = needrport;
        registSignalHandler(needSign);
    }

    public static JSONObject getDeviceInfo(){
        // A JSONException is only printed, so the returned object may hold just the fields added
        // before it.
        JSONObject info = new JSONObject();
        try {
            info.put("SDK_INT", String.valueOf(Build.VERSION.SDK_INT));
            info.put("MODEL", Build.MODEL);
            info.put("DISPLAY", Build.DISPLAY);
            info.put("RELEASE", Build.VERSION.RELEASE);
            info.put("DEVICE", Build.DEVICE);
            info.put("CPU_ABI", Build.CPU_ABI);
            info.put("HARDWARE", Build.HARDWARE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 自定义异常上报
     * @param e
     */
    public static void postException(Error e){
        Log.i("DEBUG", String.valueOf(e.getMessage()));
        e.printStackTrace();
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        StringBuffer buffer = writer.getBuffer();
        Log.i("DEBUG StringBuffer", buffer.toString());
        if(CrashHandler.needEngineReport){
            JSONObject rqd = new JSONObject();
            try {
                // With table_name "abc" and app_version "7" this gives "crash_info_abc_7"; the
                // string overload uses the "crash_err_" prefix instead.
                String tableName = "crash_info_"+CrashHandler.table_name+"_"+CrashHandler.app_version;
                rqd.put("table",tableName);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ce__msg",buffer.toString());
                // The device object is turned into text with its braces stripped, so {"MODEL":"X"}
                // is stored as the string "MODEL":"X" rather than as a nested object.
                jsonObject.put("device",CrashHandler.getDeviceInfo().toString().replace("{","").replace("}",""));
                rqd.put("column", jsonObject);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            String params = rqd.toString();
            Log.e("mobi2sns", "params: "+params);
            CrashHandler.post(url,params);
        }
        // Listeners run after reporting, on the calling thread, which is passed along as the
        // crashed thread.
        for(CrashListener l : mListenerList) {
            l.onCatchCrash(Thread.currentThread(), e);
        }
    }

    public static void postException(String msg){
        Log.i("DEBUG", "err msg: " + msg);
        if(CrashHandler.needEngineReport){
            JSONObject rqd = new JSONObject();
            try {
                String tableName = "crash_err_"+CrashHandler.table_name+"_"+CrashHandler.app_version;
                rqd.put("table",tableName);
                // Only the message is sent here; no device info or stack trace is attached.
                rqd.put("column", new JSONObject().put("ce__msg",msg));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            String params = rqd.toString();
            Log.e("mobi2sns", "params: "+params);
            CrashHandler.post(url,params);
        }
    }

    /**
     * 模拟闪退
     */
    @Deprecated
    public native static void testCrash();
    /**
     * 注册信号处理器
     */
    private native static void registSignalHandler(boolean needSign);

    /**
     * 添加回调
     * @param listener
     */
    public static void addListener(CrashListener listener){
        // A listener already present by equals is skipped, so each one is notified once per crash.
        if(!mListenerList.contains(listener)){
            mListenerList.add(listener);
        }
    }

    /**
     * 删除回调
     * @param listener
     */
    public static void removeListener(CrashListener listener){
        mListenerList.remove(listener);
    }

    /**
     * 上报
     * @param url
     * @param params
     */
    public static void post(String url, String params){
    }
}
