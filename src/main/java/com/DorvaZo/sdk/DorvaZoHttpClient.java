/*
 * Tracks HTTP connections by their native handle and relays their events to native code while the
 * handle stays registered. Load creates a DorvaZoHttpCon and records it, and Close removes the
 * record. After Close, HttpMessage drops further events for that handle.
 */
package com.DorvaZo.sdk;

import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Hashtable;

public class DorvaZoHttpClient {
    
    private DorvaZoHttpCon mHttpCon;
    /**
     * Hashtable is synchronized, so lookups and removals from different threads don't corrupt it.
     */
    private Hashtable<Long,DorvaZoHttpCon> handleTable=null;

    public DorvaZoHttpClient()
    {
        mHttpCon = null;
        handleTable = new Hashtable<Long,DorvaZoHttpCon>();
        // The cookie manager is process-wide, so constructing another client replaces it and
        // discards any stored cookies.
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);
        
        HttpInitJni();
    }
    
    protected void finalize() 
    {
        HttpUninitJni();
    }

  
   
    public void Load(long handle , String url, String strMethod, String strPostData, byte[] byPostFile)
    {
        DorvaZoHttpCon con = new DorvaZoHttpCon(this ,handle,url,strMethod,strPostData,byPostFile);
        // A repeated handle replaces the earlier connection in the table.
        handleTable.put(handle, con);
    }
    

    public void Close(long handle)
    {
    	DorvaZoLog.d(DorvaZoLog.Tag.HTTP, "线程:"+handle +" : close");
    	if(handleTable.get(handle) != null)
    	{
    		handleTable.remove(handle);
    	}
    }

    public boolean isContain(long handle)
    {
    	return handleTable.containsKey(handle);
    }
    
    public void HttpMessage(long handle , int event, int index)
    {
    	//如果没有l说明http请求已经被中断了
    	if(handleTable.get(handle) != null)
    		HttpMessageJni(handle, event, index);
    }
    
    /**
     * Native side of the HTTP client.
     */
    public native void HttpInitJni();
    public native void HttpMessageJni( long handle , int event, int index);
    public native void HttpUninitJni();

}
