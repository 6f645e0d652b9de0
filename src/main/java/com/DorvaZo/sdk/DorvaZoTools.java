/*
 * Connects a native game engine to Android device services: it opens web pages in a separate
 * activity, shows modal dialogs, plays and hides video over the GL surface, schedules alarm
 * notifications, and reports network, memory, storage, battery, CPU, clipboard and locale data.
 * Results of UI actions that finish later go back through DorvaZoGlobal.ms_c_GLView.nativeMessage.
 * Each result is tagged with the native handle kept in mObjectWeb or mObjectPop and one of the
 * private event codes. The constructor calls ToolInitJni and finalize calls ToolUninitJni. The
 * activity, battery receiver and debug dialog are static, so each new instance replaces what an
 * earlier one stored there.
 */
package com.DorvaZo.sdk;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.DorvaZo.sdk.callback.MirageWebViewCallback;
import com.DorvaZo.sdk.reciver.DorvaZoBatteryReceiver;
import com.DorvaZo.sdk.service.DorvaZoInformationService;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.utils.DorvaZoLog.Tag;
import com.DorvaZo.sdk.view.DorvaZoVideoView;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class DorvaZoTools{
	/**
	 * 弹窗按钮事件
	 */
	private static final int POP_BUTTON_CLICK   = 200;
	/**
	 * 网页加载成功
	 */
	private static final int WEBVIEW_FINISH     = 215;
	/**
	 * 网页加载失败
	 */
	private static final int WEBVIEW_FAIL       = 216;
	/**
	 * 网页重定向通知
	 */
	private static final int WEBVIEW_REDIRECT   = 217;
	/**
	 * WEB关闭
	 */
	private static final int WEBVIEW_CLOSE      = 218;
	
	/**
	 * Static so that showDebugInfo can reach the activity without an instance; each constructor
	 * call overwrites it.
	 */
	private static DorvaZoBaseGameActivity mGameActvity;
	private DorvaZoVideoView mVideoView;
	/**
	 * Shared by getBatteryReceiver, DorvaZoGetBattery and the register methods; each constructor
	 * call replaces it with a fresh receiver.
	 */
	private static DorvaZoBatteryReceiver mReceiver;
	private static AlertDialog debugDialog = null;
	
	/**
	 * 是否正在打开网页
	 */
	private boolean mIsWebViewOpen = false;			
	/**
	 * Matches only ACTION_BATTERY_CHANGED and is used when registBatteryReceiver registers
	 * mReceiver.
	 */
	private IntentFilter mFilter;
	/**
	 * Prevents double registration, because unregisterReceiver throws IllegalArgumentException for
	 * a receiver that is not registered.
	 */
	private boolean mRegisted = false;
	private ClipboardManager mCipboard;
	/**
	 * 是否已经给父layout添加了webview
	 */
	private boolean mAddedWebview = false;           
	private WebView mWebView;
	private ViewGroup mViewGroup;
	/**
	 * Native handle that the web callbacks report to; each openWeb overwrites it, so callbacks
	 * from an earlier page report to the latest handle.
	 */
	private long mObjectWeb;
	/**
	 * Native handle that dialog button clicks report to; a second showDialog made before the first
	 * dialog is answered sends the first dialog's clicks to the new handle.
	 */
	private long mObjectPop;
	/**
	 * 是否使用独立 Activity 打开网页、复用 VideoView 播放视频
	 */
	private boolean isnew = true;
	
    /** 网络类型-None */
    public static final int NET_TYPE_NONE   = 0;
    /** 网络类型-wify */
    public static final int NET_TYPE_WIFI   = 1;
    /** 网络类型-GPRS */
    public static final int NET_TYPE_GPRS   = 16;
	
	/**
	 * Native setup through ToolInitJni happens here, but the battery receiver is only built and
	 * given its filter; it starts receiving once registBatteryReceiver is called.
	 */
	public DorvaZoTools(DorvaZoBaseGameActivity activity, ViewGroup viewGroup){
		mGameActvity = activity;
		mViewGroup = viewGroup;
		mCipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		ToolInitJni();
		mReceiver = new DorvaZoBatteryReceiver();
		mFilter = new IntentFilter();
		mFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

	}
    public static DorvaZoBatteryReceiver getBatteryReceiver() {
        return mReceiver; 
    }  
    
    /**
     * Maps the active network to a type code: no network gives NET_TYPE_NONE, mobile gives
     * NET_TYPE_GPRS and wifi gives NET_TYPE_WIFI; any other type, such as ethernet, also returns
     * NET_TYPE_NONE because netType keeps its first value.
     */
    public static int getNetworkType(Context context){
        int netType = NET_TYPE_NONE;
        ConnectivityManager connMgr
                = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        if( info == null ) {
            return NET_TYPE_NONE;
        }

        int type = info.getType();
        if( type == ConnectivityManager.TYPE_MOBILE ) {
            netType = NET_TYPE_GPRS;
        } else if( type == ConnectivityManager.TYPE_WIFI ) {
            netType = NET_TYPE_WIFI;
        }

        return netType;
    }

	/**
	 * The flag is set after the check, so calling this twice registers the receiver once.
	 */
	public void registBatteryReceiver(){
	    if(mRegisted == false){
	        mGameActvity.registerReceiver(mReceiver, mFilter);
	    }
		mRegisted = true;
	}
	/**
	 * The flag is cleared in every case, so an unregister without a matching register does
	 * nothing.
	 */
	public void unRegistBatteryReceiver(){
	    if(mRegisted == true){
	        mGameActvity.unregisterReceiver(mReceiver);
	    }
	    mRegisted = false;
	}

	/**
	 * Runs only when the garbage collector reclaims the instance, at a time the platform does not
	 * fix, and releases what ToolInitJni set up.
	 */
	protected void finalize() {
		ToolUninitJni();
	}

	/**
	 * 打开网页
	 */
	public void openWeb(String url, long object){
		mObjectWeb = object;
		
		// When isnew is false the method only stores the handle and opens nothing.
		if(isnew){
			// Stops the GL view from swapping buffers while the web activity covers it; nothing in
			// this method sets the flag back.
			DorvaZoBaseGLView.stopSwapBuffer = true;
			MirageWebViewCallback callback = new MirageWebViewCallback(){
				
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url){
					DorvaZoLog.d(Tag.TOOL, "shouldOverrideUrlLoading:" + url);
					// Every navigation is reported to native with its new URL and then loaded in
					// the same view rather than handed to another app; returning true tells the
					// WebView the load is handled here.
					DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectWeb, WEBVIEW_REDIRECT, url);
					view.loadUrl(url);
					return true;
				}
				
				@Override
				public void onViewClose(){
					DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectWeb, WEBVIEW_CLOSE, null);	
				}
				
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					DorvaZoLog.d(Tag.TOOL, "onReceivedError:" + errorCode + description + failingUrl );

					DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectWeb, WEBVIEW_FAIL, "ErrorCode=" + errorCode + ",Error=" + description);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					DorvaZoLog.d(Tag.TOOL, "onPageFinished:" + url);					
					DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectWeb, WEBVIEW_FINISH, null);	

				}
			};
			// The callback is installed only for a nonzero object; the openUrl fallback passes 0 and
			// clears the callback of an earlier page.
			MirageWebVieActivity.setWebViewCallback(mObjectWeb != 0 ? callback : null);
			// The page URL reaches the activity through the EXTRAS_URL extra, and the activity
			// does the loading.
			Intent intent = new Intent(mGameActvity, MirageWebVieActivity.class);
			intent.putExtra(MirageWebVieActivity.EXTRAS_URL, url);
			mGameActvity.startActivity(intent);
		}
	}
	
	/**
	 * In the activity mode, closing sends an ACTION_CLOSE broadcast; otherwise only mIsWebViewOpen
	 * is cleared.
	 */
	public void closeWeb(){
		if(!isnew){
			mIsWebViewOpen = false;
		}else{
			Intent intent = new Intent(MirageWebVieActivity.ACTION_CLOSE);
			mGameActvity.sendBroadcast(intent);
		}
		
	}
	
	public void openUrl(String url){
		DorvaZoLog.d(Tag.TOOL, "openUrl:" + url);
		// Only null and a single space are rejected; an empty string still goes to Uri.parse.
		if(url == null || url.equalsIgnoreCase(" ")){
			return;
		}
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		// If no app handles ACTION_VIEW, startActivity throws and the page opens in the in-app web
		// activity with handle 0, so no callback is installed and nothing is reported to native.
		try{
			mGameActvity.startActivity(it);
		}catch(Exception e){
			e.printStackTrace();
			DorvaZoLog.e(Tag.TOOL, "android.content.ActivityNotFoundException");
			openWeb(url, 0);
		}
	}
	
	/**
	 * 同步网页cookie信息
	 */
	public void removeCookies(String url){
		// Delegates to synCookies, which clears session cookies and stores an empty cookie for
		// url.
		synCookies(mGameActvity, url);
	}
	
	 /**
	  * 同步网页cookie信息
	  */
    public static void synCookies(Context context, String url) {   
        // createInstance must come before CookieSyncManager.getInstance below, which throws
        // IllegalStateException if no instance was created.
        CookieSyncManager.createInstance(context);  
        CookieManager cookieManager =  CookieManager.getInstance();  
        cookieManager.setAcceptCookie(true);  
        // Session cookies for all sites are dropped, then an empty cookie string is written for
        // url; persistent cookies for other URLs are kept.
        cookieManager.removeSessionCookie();     
        cookieManager.setCookie(url, "");     
        CookieSyncManager.getInstance().sync();   
   }  

	/**
	 * 定时通知，time 为秒数
	 */
	public void Notification(int time, String text){
		DorvaZoLog.d(Tag.TOOL, "Notification time+: " + time + " text: " + text);
		AlarmManager alarmManager = (AlarmManager) mGameActvity.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(mGameActvity,DorvaZoNotiRecevier.class);
		Bundle notarg = new Bundle();
		notarg.putString(DorvaZoNotiRecevier.TEXT, text);
		intent.putExtras(notarg);
		// A random request code from 0 to 999 makes each PendingIntent distinct, so a new
		// notification does not replace a pending one unless the two codes collide.
		PendingIntent sender = PendingIntent.getBroadcast(mGameActvity, new java.util.Random().nextInt(1000), intent, PendingIntent.FLAG_IMMUTABLE);
		// The delay is computed in int milliseconds, so time = 60 gives 60000; a time above
		// 2147483 seconds wraps before it is added to the long clock value.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time * 1000, sender);
	}
	
	/**
	 * Joins the device ID, Wi-Fi MAC, Android ID and build serial as
	 * DEVICE:...;_wifi:...;_android:...;_serial:..., with "0" for any null value, and returns the
	 * MD5 hex of that string rather than a MAC address.
	 */
	public String getMacAddress(){
		TelephonyManager tm = (TelephonyManager) mGameActvity.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		
		WifiManager wifiManager = (WifiManager)mGameActvity.getSystemService(Context.WIFI_SERVICE);
		String macaddress = wifiManager.getConnectionInfo().getMacAddress();
		
		
		tm.getSimSerialNumber();
		String androidId = android.provider.Settings.System.getString(mGameActvity.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID); 
		String serial = android.os.Build.SERIAL;  
		
		String str = "";
		if(imei != null){
			str = str + "DEVICE:" + imei;
		}else {
			str = str + "DEVICE:" + "0";
		}
		if(macaddress != null){
			str = str + ";_wifi:"+ macaddress;
		}else{
			str = str + ";_wifi:" + "0";
		}
		if(androidId != null){
			str = str + ";_android:"+ androidId;
		}else{
			str = str + ";_android:" + "0";
		}
		if(serial != null){
			str = str + ";_serial:"+ serial;
		}else{
			str = str + ";_serial:" + "0";
		}
		String result = md5(str);
		DorvaZoLog.d(Tag.TOOL, "MacAddress:" + str+" md5:"+result );
		return result;
	}

	 /**
	  * Hex-encodes the MD5 of the UTF-8 bytes with lowercase digits; any exception, including a
	  * null argument, returns "0".
	  */
	 public static String md5(String string) {
		    byte[] hash;
		    try {
		        hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		    } catch (Exception e) {
		        return "0";
		    }

		    StringBuilder hex = new StringBuilder(hash.length * 2);
		    for (byte b : hash) {
		        // Bytes below 0x10 get a leading zero so every byte takes two characters; for
		        // example 0x0a gives "0a" and not "a", which keeps the result at 32 characters.
		        if ((b & 0xFF) < 0x10)
		            hex.append("0");
		        hex.append(Integer.toHexString(b & 0xFF));
		    }
		    return hex.toString();
	}

	/**
	 * Unlike md5, this hashes the bytes of the platform default charset, so non-ASCII input may
	 * give a different digest; it returns null only when MD5 is not available.
	 */
	public static String getMD5(String val) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};  
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest(val.getBytes());
			char str[] = new char[16*2]; 
			int k = 0;
			 for (int i = 0; i < 16; i++) {          
			        byte byte0 = digest[i];  
			        // The byte is sign-extended before the shift, so the mask is needed: 0xAB
			        // becomes 0xFFFFFFAB, >>> 4 gives 0x0FFFFFFA, and & 0xf leaves 0xA, which maps
			        // to 'a'; the next line then gives 'b'.
			        str[k++] = hexDigits[byte0 >>> 4 & 0xf];    
			        str[k++] = hexDigits[byte0 & 0xf];            
			 }   
			return new String(str);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

    /**
     * 网络状态：0 无网络，1 wifi，2 其他
     */
    public int getNetStatus(){
		   ConnectivityManager cm = (ConnectivityManager) mGameActvity.getSystemService(Context.CONNECTIVITY_SERVICE);
		   NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		   if(activeNetworkInfo == null) {
		    return 0;
		   }
		   // The type name is compared after lowercasing, and every connected network that is not
		   // wifi, mobile or any other kind, returns 2; getNetworkType uses different codes (0, 1,
		   // 16).
		   if (activeNetworkInfo.getTypeName().toLowerCase(Locale.ROOT).equals("wifi")){
		    return 1;
		   }else{
		    return 2;
		   }
    }
    
    /**
     * 获取剩余内存信息
     */
    public int getMemoryLeft(){
    	// The cast to int truncates the value that MirageUtils returns.
    	return (int)MirageUtils.getMemoryLeft(mGameActvity);
    }

    /**
     * 获取已用内存信息
     */
    public int getMemoryUse(){
    	return (int)MirageUtils.getMemoryUse();
    }
	
    /**
     * 获取外部存储剩余空间(KB)
     */
    public int getDeviceLeft() {
    		// Free space in KB is availableBlocks * blockSize / 1024; for example 1,000,000 blocks
    		// of 4096 bytes give 4,000,000 KB, and the int cast wraps above about 2 TB.
    		File path = Environment.getExternalStorageDirectory();
    		StatFs stat = new StatFs(path + File.separator);
    		long blockSize = stat.getBlockSize();
    		long availableBlocks = stat.getAvailableBlocks();
    		long dCount = availableBlocks * blockSize / 1024;
    		return (int) dCount;
    }
    
    /**
     * Returns versionName, or "" when it is null, empty, or the package lookup throws.
     */
    public String getVersion() {
		try {
			PackageInfo pi = mGameActvity.getPackageManager().getPackageInfo(
					mGameActvity.getPackageName(), 0);
			if (pi != null) {
				if (pi.versionName != null && pi.versionName.length() > 0)
					return pi.versionName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	} 
    
    /**
     * Null clipboard text becomes "", so callers never receive null.
     */
    public String readClipboard(){
    	CharSequence text = mCipboard.getText();
    	String temp = "";
    	if(text != null){
    		temp = text.toString();
    	}
    	return temp;
    }
    
    public void writeClipboard(String message){
    	mCipboard.setText(message);
    }
    
	public void customEvent(String eventId, String label){
		DorvaZoLog.d(Tag.UMENG , "tool customEvent");
	}
	
	public void customBeginEvent(String eventId){
		DorvaZoLog.d(Tag.UMENG , "tool customBeginEvent");
	}
	
	public void customEndEvent(String eventId){
		DorvaZoLog.d(Tag.UMENG , "tool customEndEvent");
	}
	
	public String getConfigParams(String key){
		DorvaZoLog.d(Tag.UMENG , "tool getConfigParams");
		return "";
	}
	
	/**
	 * Language and country are joined with an underscore, such as en_US; a locale with no country
	 * gives a trailing underscore, such as "en_".
	 */
	public String localLanguage() {
		return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
	}
	
	/**
	 * 弹窗
	 */
	public void showDialog(int object,String title, String content, String[] items) {
		mObjectPop = object;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mGameActvity);
		builder.setMessage(content);
		builder.setTitle(title);
		// The dialog cannot be cancelled, so the user must close it with a button and each close
		// reports a click; if items is empty, no button is added.
		builder.setCancelable(false);
		
		// Buttons follow array position: items[0] is positive and reports index 0, items[1] is
		// neutral and reports 1, items[2] is negative and reports 2; any items after the third are
		// ignored.
		if (items.length >= 1) {
			builder.setPositiveButton(items[0], new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectPop, POP_BUTTON_CLICK, String.valueOf(0));
				}
			});
		}
		if (items.length >= 2) {
			builder.setNeutralButton(items[1], new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectPop, POP_BUTTON_CLICK, String.valueOf(1));
				}
			});
		}
		if (items.length >= 3) {
			builder.setNegativeButton(items[2], new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectPop, POP_BUTTON_CLICK, String.valueOf(2));
					
				}
			});
		}
		// The builder is set up on the caller's thread, and only create and show run on the UI
		// thread.
		mGameActvity.runOnUiThread(new Runnable(){
			
			@Override
			public void run() {
				
				builder.create().show();
			}});
	}
	
	public void exit(){
		mGameActvity.finish();
	}
	
//	GBK 多字节字符数组(byte[])与 UTF-16 字符数组(char[])之间的转换
	 public int multiByteToU16Len(byte[] buff){
		   // Decodes GBK bytes and returns the number of UTF-16 chars, so native code can size a
		   // buffer before calling multiByteToU16; for example, one Chinese character stored as
		   // two GBK bytes counts as 1.
		   String gbkText = new String(buff, Charset.forName("GBK"));
		   byte[] utf16Bytes = gbkText.getBytes(Charset.forName("UTF-16"));
		   String utf16Text = new String(utf16Bytes, Charset.forName("UTF-16"));
		   char[] chars = utf16Text.toCharArray();
		   int result=chars.length;
		   chars=null;
		   utf16Text=null;
		   utf16Bytes=null;
		   gbkText=null;
		   System.gc();
		   return result;
	 }
	 /**
	  * Does the same decoding as multiByteToU16Len, so for the same buffer the returned array has
	  * exactly that method's length.
	  */
	 public char[] multiByteToU16(byte[] buff){
		   String gbkText = new String(buff, Charset.forName("GBK"));
		   byte[] utf16Bytes = gbkText.getBytes(Charset.forName("UTF-16"));
		   String utf16Text = new String(utf16Bytes, Charset.forName("UTF-16"));
		   char[] chars = utf16Text.toCharArray();
		   utf16Text=null;
		   utf16Bytes=null;
		   gbkText=null;
		   System.gc();
		   return chars;
	 }
	 /**
	  * Encodes the first len chars to GBK and returns the byte count, such as 2 for a Chinese
	  * character and 1 for each ASCII one; a len larger than buff throws
	  * IndexOutOfBoundsException.
	  */
	 public int u16ToMultiByteLen(char[] buff , int len){
	     String text = new String(buff, 0, len );
	     byte[] gbkBytes = text.getBytes(Charset.forName("GBK"));
	     int result=gbkBytes.length;
	     gbkBytes=null;
	     text=null;
	     System.gc();
	     return result;
	 }
	 /**
	  * Returns the bytes whose count u16ToMultiByteLen reports for the same chars and len.
	  */
	 public byte[] u16ToMultiByte(char[] buff , int len){
	     String text = new String(buff, 0, len  );
	     byte[] gbkBytes = text.getBytes(Charset.forName("GBK"));
	     text=null;
	     System.gc();
	     return gbkBytes;
	 }
	
	/**
	 * show system information
	 */
	public void DorvaZoShowSystemInformation()
	{
		// The static flag on the activity class makes repeated calls start the service only once;
		// the Intent is built once and kept, so the hide method stops the same service.
		if(!DorvaZoBaseGameActivity.mStartedInfomationService){
			registBatteryReceiver();
			if(DorvaZoBaseGameActivity.mInformationService == null){
				DorvaZoBaseGameActivity.mInformationService = new Intent(mGameActvity, DorvaZoInformationService.class);
			}
			
			mGameActvity.startService(DorvaZoBaseGameActivity.mInformationService);
			DorvaZoBaseGameActivity.mStartedInfomationService = true;
		}
	}
	/**
	 * hide system information
	 */
	public void DorvaZoHideSystemInformation()
	{
		if(DorvaZoBaseGameActivity.mStartedInfomationService){
			mGameActvity.stopService(DorvaZoBaseGameActivity.mInformationService);
		}
		// The flag is cleared and the receiver unregistered even when the service was not started;
		// unRegistBatteryReceiver skips the unregister if the receiver is not registered.
		DorvaZoBaseGameActivity.mStartedInfomationService = false;
		unRegistBatteryReceiver();
	}
	
	/**
	 * get battery level(0 <= level <= 1)
	 */

	public float DorvaZoGetBattery()
	{
		// Divides the receiver's level by 100, so a level of 75 gives 0.75.
		return mReceiver.getBatteryLevel() / 100f;
		
	}
	
	/**
	 * get cpu utilization
	 */

	public float DorvaZoGetCPUUtilization()
	{
		// Scales the MirageUtils value by 1/100 in the same way, so 40 gives 0.4.
		return MirageUtils.getCpuUsage() / 100f;
	}
	
	
	/**
	 * play movie
	 * @param EventDispatcher the target of the callback
	 * @param name path of the video file
	 * @param type unused
	 */
	public void MobiFunPlayMovie(final long EventDispatcher, final String name , final int type  )
	{
		DorvaZoLog.d(Tag.TOOL , "video path:" + name);
		mGameActvity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// In the reuse mode the activity keeps one video view; setInfo hands over the new
				// path and dispatcher even when the view was just created.
				if (isnew) {  // 复用已有的 VideoView 显示
					 mVideoView = mGameActvity.getVideoView();
					 // 如果没有创建过 VideoView, 则创建新的
					 if (mVideoView == null) {
						 mVideoView = new DorvaZoVideoView(mGameActvity , name , EventDispatcher);
						 mGameActvity.setVideoView(mVideoView);
					 }
					 mVideoView.setInfo(name , EventDispatcher);
					 SurfaceHolder mSurfaceHolder = mVideoView.getHolder();
					 mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
					 mSurfaceHolder.addCallback(mVideoView);
					 mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
					 // Z-order on top with a transparent format places the video surface above the
					 // GL surface.
					 mVideoView.setZOrderOnTop(true);
					 mVideoView.setVisibility(View.VISIBLE);
					 mVideoView.invalidate();
				} else {  // 创建新的 SurfaceView 并添加到根布局显示
					// In the other mode each call builds a new full-screen view and adds it to the
					// root layout.
					mVideoView = new DorvaZoVideoView(mGameActvity , name , EventDispatcher);
					mVideoView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
					SurfaceHolder mSurfaceHolder = mVideoView.getHolder();
					mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
					mSurfaceHolder.addCallback(mVideoView);
					mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
					mVideoView.setZOrderOnTop(true);
					MirageUtils.addRootChildView(mGameActvity, mVideoView);
					mVideoView.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	public void MobiFunStopMovie()
	{
		DorvaZoLog.d(Tag.TOOL , "video MobiFunStopMovie");
		mGameActvity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The reused view is only hidden and dropped below the GL surface, so the next
				// play call can show it again.
				if (isnew) {
					mVideoView = mGameActvity.getVideoView();
					if (mVideoView == null) {
						return;
					}
					mVideoView.setZOrderOnTop(false);
					mVideoView.setVisibility(View.INVISIBLE);
				} else {
					// The view is removed only while it is visible, so a second stop call does
					// nothing.
					if (mVideoView != null && mVideoView.getVisibility() == View.VISIBLE) {
						mVideoView.setVisibility(View.GONE);
						MirageUtils.removeChildView(mGameActvity, mVideoView);
					}
				}
			}
		});
	}
	

	/**
	 * queueEvent moves the call to the GL render thread, so toNativeGLEvent runs there rather than
	 * on the caller's thread.
	 */
	public void native2GLEvent(final int type, final int target, final String message){
		mGameActvity.getGLView().queueEvent(new Runnable() {

			@Override
			public void run() {
				toNativeGLEvent(type, target, message);
			}
		});
	}
	
	public native void ToolInitJni();
	
	public native void ToolUninitJni();

	public native void toNativeGLEvent(final int type, final int target, final String message);
	
	/**
	 * back button handling for the web view
	 * @return always false, the back button is not consumed here
	 */
	public boolean webViewBack()
	{
		return false;
	}
	
	private byte[] mBytes;
	
	
	/**
	 * Static; after logging, it returns early if no instance has stored the activity. A dialog
	 * still showing is dismissed by a runnable posted before the one that shows the new dialog, so
	 * the dismiss runs first.
	 */
	public static void showDebugInfo(final String title, final String message){
		Log.e("mobi2sns", "--AS Bug--\n \t" + title+ "\n\t" +message);

		if(mGameActvity == null){
			return;
		}
		if(debugDialog!=null&&debugDialog.isShowing()){
			// Dismiss the debug dialog that is still showing
			mGameActvity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					debugDialog.dismiss();
					debugDialog = null;

				}
			});
		}

		// new String throws NullPointerException here for a null title or message.
		final String title_temp = new String(title);
		final String message_temp = new String(message);
		final AlertDialog.Builder builder = new AlertDialog.Builder(mGameActvity);
		builder.setMessage(message_temp);
		builder.setTitle(Html.fromHtml("<font color='red'}><B>"+title_temp+"<B/><font/>"));
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				debugDialog=null;

			}
		});
		mGameActvity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				debugDialog = builder.create();
				debugDialog.show();
			}
		});
		
	}
	
	/**
	 * Handles page events the same way as the callback in openWeb: each one is reported to
	 * mObjectWeb, and redirects are loaded in the same view.
	 */
	class MyWebViewClient extends WebViewClient {  
	    @Override  
	    public void onPageFinished(WebView view, String url) {
	        DorvaZoLog.d(Tag.TOOL, "onPageFinished:" + url);
			DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectWeb, WEBVIEW_FINISH, null);    
	    }  
	    @Override  
	    public void onReceivedError(WebView view, int errorCode,  
	            String description, String failingUrl) {  
	        DorvaZoLog.d(Tag.TOOL, "onReceivedError:" + errorCode + description + failingUrl );
	        DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectWeb, WEBVIEW_FAIL, "ErrorCode=" + errorCode + ",Error=" + description);
	    }
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        DorvaZoLog.d(Tag.TOOL, "shouldOverrideUrlLoading:" + url );
			DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectWeb, WEBVIEW_REDIRECT, url);
	        view.loadUrl(url);  
	        return true;  
	    }
	}  
}
