/*
 * Builds JSON fragments for a statistics report (device, OS, CPU, app, user, recharge, crash and
 * an event id) and keeps counters in a local health table current. The JSON builders read Build
 * constants, TelephonyManager, PackageManager and the app's signing certificate, and most return
 * null when a JSONException occurs. The counter methods share one pattern: list every health row
 * through KHealthDAO, parse each row map's text as a JSONObject, and write a new value for each
 * row whose id is not 0. Healthe creates a first all-zero row when the table is empty and
 * refreshes nwait and nlost from the network store. deletePerson and upAsend chain into these
 * refreshes.
 */
package com.mireto.quickey.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.mireto.quickey.AnyChannel;
import com.mireto.quickey.db.KHealthDAO;
import com.mireto.quickey.db.KHealthService;
import com.mireto.quickey.db.KNetworkDAO;
import com.mireto.quickey.db.KNetworkService;
import com.mireto.quickey.db.PersonDao;
import com.mireto.quickey.db.PersonService;
import com.mireto.quickey.platform.bean.KRechargeInfo;
import com.mireto.quickey.platform.bean.KTGuserInfo;
import com.mireto.quickey.platform.bean.KappInfo;
import com.mireto.quickey.security.Security;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and no fields; every DAO is built fresh from the Context passed to
 * each call, so nothing is kept between calls.
 */
public class KStatistics {

	/**
	 * 获取Device的数据信息
	 * @param mcontext
	 * @return
	 */
	public static JSONObject getDevice(Context mcontext){
		int widthPixels=0;
		int heightPixels=0;
		// The context must be an Activity, because the next line casts it to reach the window
		// manager; any other Context type throws ClassCastException. The metrics give the display
		// size in pixels, e.g. 1080 wide and 1920 high.
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) mcontext).getWindowManager().getDefaultDisplay().getMetrics(metric);
		widthPixels = metric.widthPixels;
		heightPixels = metric.heightPixels;
		JSONObject mDeviceobject;
		try {
			mDeviceobject = new JSONObject();
			TelephonyManager telephonyManager = (TelephonyManager)mcontext.getSystemService(Context.TELEPHONY_SERVICE); //获取电话服务
			// getDeviceId needs the phone-state permission; without it the platform throws
			// SecurityException, which the catch below does not handle.
			String deviceId = telephonyManager.getDeviceId();
			// The id is the hash of four strings joined with no separator. Device id, model and
			// screen pass through checkHttpString, so a null device id adds nothing; the
			// manufacturer is used raw. Example: id null, model "X1", manufacturer "M", screen
			// 1080*1920 gives the hash of "X1M1080*1920".
			String gen=Security.getMD5(checkHttpString(deviceId)+checkHttpString(Build.MODEL)+Build.MANUFACTURER+checkHttpString(widthPixels+"*"+heightPixels), "UTF-8");
			mDeviceobject.put("id", checkHttpString(gen));
			mDeviceobject.put("sys", checkHttpString("android"));
			// Nested objects from getOsver and getCpu; if either returned null, put with a null
			// value leaves the key out of the JSON.
			mDeviceobject.put("os", getOsver( mcontext));
			mDeviceobject.put("ver", checkHttpString(Build.VERSION.RELEASE));
			mDeviceobject.put("mod", checkHttpString(Build.MODEL));
			mDeviceobject.put("mfr", checkHttpString(Build.MANUFACTURER));
			mDeviceobject.put("screen", checkHttpString(widthPixels+"*"+heightPixels));
			mDeviceobject.put("cpu", getCpu( mcontext));   
			// checkHttpString("") yields "", so this key is always an empty string.
			mDeviceobject.put("opengl", checkHttpString(checkHttpString("")));
		

			return mDeviceobject;
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}	
	}

	/**
	 * 获取CPU相关信息
	 * @param context
	 * @return
	 */
	public static JSONObject getCpu(Context context){
		// Unlike the other keys, "Features" holds the build fingerprint and "Serial" holds the
		// telephony device id, not a hardware serial.
		JSONObject mobject=new JSONObject();   
		try {
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); //获取电话服务
			String processor=getCpuName();
			mobject.put("cpu", checkHttpString(Build.CPU_ABI));
			// processor is null when /proc/cpuinfo could not be read, and putting null drops the
			// "Processor" key.
			mobject.put("Processor", processor);
			mobject.put("HARDWARE", Build.HARDWARE);
			mobject.put("Features", Build.FINGERPRINT);
			mobject.put("Serial", checkHttpString(telephonyManager.getDeviceId()));
			return mobject;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

	}
	/**
	 * 获取getOsver信息
	 * @param context
	 * @return
	 */
	public static JSONObject getOsver(Context context){
		// The Build fields are copied as they are. Only MANUFACTURER, USER and HOST are normalised
		// to "" when blank.
		JSONObject mObject=new JSONObject();
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); //获取电话服务
		try {
		
			mObject.put("PRODUCT", Build.PRODUCT);
			mObject.put("BRAND", Build.BRAND);//android系统定制商
			mObject.put("DISPLAY", Build.DISPLAY);
			mObject.put("CPU_ABI", Build.CPU_ABI);//cpu指令集
			mObject.put("CPU_ABI2", Build.CPU_ABI2);
			mObject.put("HARDWARE", Build.HARDWARE);
			mObject.put("ID", Build.ID);
			mObject.put("MANUFACTURER", checkHttpString(Build.MANUFACTURER));
			mObject.put("USER", checkHttpString(Build.USER));
			mObject.put("HOST", checkHttpString(Build.HOST));
			return mObject;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
			
		}
	}

	/** 
	 * 获取 CPU 名字 
	 * @return 
	 */  
	public static String getCpuName() {  
		try {  
			// Only the first line of /proc/cpuinfo is read.
			FileReader fr = new FileReader("/proc/cpuinfo");  
			BufferedReader br = new BufferedReader(fr);  
			String text = br.readLine();  
			// Splits at the first colon followed by whitespace, into at most two parts. Example:
			// "Processor\t: ARMv7 rev 1" gives ["Processor\t", "ARMv7 rev 1"].
			String[]  array=text.split(":\\s+", 2);
			for(int i = 0; i < array.length; i++){
			}
			// If that first line has no ": " match, the array has one element and this index
			// throws ArrayIndexOutOfBoundsException. An empty file makes readLine return null, and
			// split then throws NullPointerException. Neither exception is caught here.
			return array[1];  
		} catch (FileNotFoundException e) { 
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}  
		return null;  
	}  

	/**
	 * 获取应用相关信息
	 * @param context
	 * @param mAppInfo
	 * @return
	 */
	public static JSONObject getApp(Context context,KappInfo mAppInfo){
		JSONObject mAppobject;
		try {
			//获取应用的相关信息
			mAppobject = new JSONObject();
			// App key from the shared AnyChannel singleton. It must already be set up before this
			// report is built.
			mAppobject.put("id", AnyChannel.getInstance().getAppKey());
			mAppobject.put("name", getApplicationName( context));
			PackageManager manager = context.getPackageManager();
			// Its only effect here is that a missing package throws NameNotFoundException, which
			// sends the whole method to return null.
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			String appVersion = info.versionName; //版本名  
			mAppobject.put("pakge", KUtils.getAppInfo(context));
			mAppobject.put("pakgever",getAppVersionName( context));
			// Appending "" turns a null signature result into the text "null" rather than dropping
			// the key.
			mAppobject.put("pakgsign",getSingInfo(context)+"");
			// With no channel info, the three channel fields become empty strings. "miragever"
			// gets the same fixed value in both branches.
			if(mAppInfo==null){
				mAppobject.put("channel","");
				mAppobject.put("channelver","");
				mAppobject.put("quickeyver","");
				mAppobject.put("miragever", "2.10.060");
			}else {
				mAppobject.put("channel",mAppInfo.getChannel());
				mAppobject.put("channelver",mAppInfo.getChannelver());
				mAppobject.put("quickeyver",mAppInfo.getQuickeyver());
				mAppobject.put("miragever", "2.10.060");
			}
			return mAppobject;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Looks up the package named by KUtils.getAppInfo with signatures and parses the first signing
	 * certificate. Any exception, including an empty signatures array, yields null.
	 */
	public static String getSingInfo(Context context) {
		PackageManager pm;
		String info=null;
		try { 
			pm = context.getPackageManager(); 
			PackageInfo pinfo;
			pinfo = pm.getPackageInfo(KUtils.getAppInfo(context), 
					PackageManager.GET_SIGNATURES); 
			// toByteArray gives the certificate bytes that parseSignature1 feeds to the X.509
			// factory.
			info=parseSignature1(pinfo.signatures[0].toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}


	/**
	 * 解析签名 获取签名 pubkey信息
	 * @param signature
	 * @return
	 */
	public static String parseSignature1(byte[] signature) {
		// Parses DER certificate bytes as X.509 and returns the public key's toString text; the
		// serial number is computed only for printing. Bytes that are not a certificate raise
		// CertificateException and give null.
		try {

			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");

			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature));
			//从签名中获取公钥信息
			String pubKey = cert.getPublicKey().toString();
			//获取签名序列号
			String signNumber = cert.getSerialNumber().toString();
			System.out.println("pubKey:" + pubKey);
			System.out.println("signNumber:" + signNumber);



			return pubKey;
			
			
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return null;

	}
	/**
	 * 获取用户相关信息
	 * @param mTguserinfo
	 * @return
	 */
	public static JSONObject getUser(KTGuserInfo mTguserinfo,Context context){
		JSONObject mUserobject;
		try {
			mUserobject = new JSONObject();
			// A null user still yields all four keys, each with an empty string, so the report
			// keeps a fixed shape.
			if(mTguserinfo==null){
				mUserobject.put("id", "");
				mUserobject.put("name", "");
				mUserobject.put("role", "");
				mUserobject.put("server", "");
			}else {
				mUserobject.put("id", mTguserinfo.getId());
				mUserobject.put("name", mTguserinfo.getName());
				mUserobject.put("role", mTguserinfo.getRole());
				mUserobject.put("server", mTguserinfo.getServer());
			}	
			return mUserobject;
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}


	}
	/**
	 * 获取（统计）其他相关信息
	 * @param method
	 * @return
	 */
	public static JSONObject getother(String method){

		
		JSONObject mOtherobject;
		// Seconds since the epoch, used both in the hashed id and as "ctime".
		long mTime =System.currentTimeMillis()/1000;
		try {
			mOtherobject = new JSONObject();
			
			// The id is appKey, then "1", then the seconds, then the method. Example: key "k",
			// time 100, method "pay" gives "k1100pay" before hashing. Two calls in the same second
			// with the same method therefore get the same id.
			String id=AnyChannel.getInstance().getAppKey()+"1"+mTime+method;
			mOtherobject.put("id", KUtils.getMD5Str(id, "UTF-8"));
			mOtherobject.put("ver", "1");
			mOtherobject.put("ctime", mTime);
			Log.e("---->","haha"+method+" "+KUtils.getMD5Str(id, "UTF-8"));
			return mOtherobject;
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}
	}

	/**
	 * 空字符串或null统一返回""
	 * @param str
	 * @return
	 */
	private static String checkHttpString(String str){
		// Whitespace-only strings also map to "". Non-blank strings are returned untrimmed, e.g. "
		// a " stays " a ".
		if(str!=null&&!str.trim().equalsIgnoreCase("")){
			return str;
		}else {
			return "";
		}
	}
	/**
	 * 获取应用的版本号
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context) {  
		// Falls back to "" when the package cannot be found, so callers never get null from this
		// path.
		String versionName;  
		try {  
			PackageManager pm = context.getPackageManager();  
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);  
			versionName = pi.versionName;  
		} catch (PackageManager.NameNotFoundException e) {  
			e.printStackTrace();
			versionName = "";  
		}  
		return versionName;  
	}



	/** 
	 * 获取应用的名字
	 * @param context
	 * @return
	 */
	public static String getApplicationName(Context context) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			// Both lookups use the app's own package name. getApplicationLabel returns a
			// CharSequence that is cast to String below.
			packageManager = context.getApplicationContext()
					.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		String applicationName = (String) packageManager
				.getApplicationLabel(applicationInfo);
		return applicationName;
	}

	/**
	 * Same parsing as parseSignature1, but it returns the certificate serial number as a decimal
	 * string instead of the public key text.
	 */
	public static String parseSignature(byte[] signature) {
		try {

			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");

			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature));
			//从签名中获取公钥信息
			String pubKey = cert.getPublicKey().toString();
			//获取签名序列号
			String signNumber = cert.getSerialNumber().toString();
			System.out.println("pubKey:" + pubKey);
			System.out.println("signNumber:" + signNumber);

			return signNumber;
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Same lookup as getApplicationName; this one only logs the lookup failure instead of clearing
	 * applicationInfo.
	 */
	public static String getAppName(Context context){ 
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
		return applicationName;

	}
	/**
	 * 获取充值相关信息
	 * @param mrechargeinfo
	 * @return
	 */
	public static JSONObject getrecharge(KRechargeInfo mrechargeinfo){
		// mrechargeinfo must not be null; every key is read from it directly. The seven fields are
		// copied as they are, under the keys shown, including "pamout".
		JSONObject mobject=new JSONObject();
		try {
			mobject.put("corder", mrechargeinfo.getCorder());
			mobject.put("porder", mrechargeinfo.getPorder());
			mobject.put("pamout", mrechargeinfo.getPamout());
			mobject.put("pstatus", mrechargeinfo.getPstatus());
			mobject.put("ptime", mrechargeinfo.getPtime());
			mobject.put("gstatus", mrechargeinfo.getGstatus());
			mobject.put("gtime", mrechargeinfo.getGtime());
			return mobject;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * dsend 累加
	 * @param context
	 * @return
	 */
	public static JSONObject upDsend(Context context){
		// Adds one to dsend on every health row. The returned object is always null; the effect
		// lies only in the database writes.
		KHealthService mKHealthService=new KHealthDAO(context);
		List<Map<String, String>> mlist=mKHealthService.listHealthMaps(null);
		Boolean results =false;
		Log.i("TAG",  "---查询所有记录--->> " + mlist.toString());
		//dsend 累加
		Iterator<Map<String, String>> mIterator =mlist.iterator();
		while(mIterator.hasNext()){
			// A Map's toString gives text like "{id=1, dsend=4}". org.json accepts '=' as a key
			// separator, so it parses as an object with those keys.
			String row =mIterator.next()+"";
			System.out.println(row);
			JSONObject mHealthobject;
			try {
				mHealthobject=new JSONObject(row);
				int rowId=Integer.valueOf(mHealthobject.getString("id"));
				// Rows with id 0 are never written.
				if(rowId!=0){
					// updateHealth takes {new dsend, row id}. Example: row {id=1, dsend=4} is
					// written as {5, 1}. A missing dsend key throws JSONException and skips only
					// that row; a non-numeric value throws NumberFormatException, which is not
					// caught.
					results = mKHealthService.updateHealth(new Object[]{Integer.valueOf(mHealthobject.getString("dsend")).intValue()+1,rowId});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}  
		}
		return null;
	}

	/**
	 * 更新down的时间
	 * @param context
	 */
	public static void upCtimeend(Context context){
		// Every row gets the same end timestamp in seconds, written via updateCtimeend as {time,
		// id}.
		long endTime =System.currentTimeMillis()/1000;
		Boolean methodupHealth=false;
		KHealthService mKHealthService=new KHealthDAO(context);
		List<Map<String, String>> mlistupHealth=mKHealthService.listHealthMaps(null);
		Log.i("TAG",  "---查询所有记录--->>ctimeend 1");
		Iterator<Map<String, String>> mIteratorupHealth =mlistupHealth.iterator();
		while(mIteratorupHealth.hasNext()){
			String row =mIteratorupHealth.next()+"";
			JSONObject mHealthobject;
			try {
				mHealthobject=new JSONObject(row);
				int rowId=Integer.valueOf(mHealthobject.getString("id"));
				if(rowId!=0){
					methodupHealth = mKHealthService.updateCtimeend(new Object[]{endTime,rowId});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}  
		}		

	}
	/**
	 * 更新nlost记录
	 * @param context
	 * @param count
	 */
	public static void upNlost(Context context,String count){
		// count replaces nlost outright instead of being added to it; Healthe passes the lost
		// count read from the network store.
		Boolean methodupHealth=false;
		KHealthService mKHealthService=new KHealthDAO(context);
		List<Map<String, String>> mlistupHealth=mKHealthService.listHealthMaps(null);
		Log.i("TAG",  "---查询所有记录--->>nlost 1");
		Iterator<Map<String, String>> mIteratorupHealth =mlistupHealth.iterator();
		while(mIteratorupHealth.hasNext()){
			String row =mIteratorupHealth.next()+"";
			JSONObject mHealthobject;
			try {
				mHealthobject=new JSONObject(row);
				int rowId=Integer.valueOf(mHealthobject.getString("id"));
				if(rowId!=0){
					methodupHealth = mKHealthService.updateNlost(new Object[]{count,rowId});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}  
		}		

	}

	/**
	 * 更新nwait记录
	 * @param context
	 */
	public static void upNwait(Context context,String count){
		// count replaces nwait outright; Healthe passes the wait count from KNetworkDAO.list.
		Boolean methodupHealth=false;
		KHealthService mKHealthService=new KHealthDAO(context);
		List<Map<String, String>> mlistupHealth=mKHealthService.listHealthMaps(null);
		Log.i("TAG",  "---查询所有记录--->>nwait 1");
		Iterator<Map<String, String>> mIteratorupHealth =mlistupHealth.iterator();
		while(mIteratorupHealth.hasNext()){
			String row =mIteratorupHealth.next()+"";
			JSONObject mHealthobject;
			try {
				mHealthobject=new JSONObject(row);
				int rowId=Integer.valueOf(mHealthobject.getString("id"));
				if(rowId!=0){
					methodupHealth = mKHealthService.updateNwait(new Object[]{count,rowId});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}  
		}		

	}


	/**
	 * nfail 累加
	 */
	public static void upNfail(Context context){
		// Adds one to nfail on each non-zero row, using the same read, parse and write pattern as
		// upDsend.
		KHealthService mKHealthService=new KHealthDAO(context);
		List<Map<String, String>> mlistup=mKHealthService.listHealthMaps(null);
		Boolean results =false;
		Log.i("TAG",  "---查询所有记录--->>fail 1");
		//nfail 累加
		Iterator<Map<String, String>> mIteratorup =mlistup.iterator();
		while(mIteratorup.hasNext()){
			String row =mIteratorup.next()+"";
			JSONObject mHealthobject;
			try {
				mHealthobject=new JSONObject(row);
				int rowId=Integer.valueOf(mHealthobject.getString("id"));
				if(rowId!=0){
					results = mKHealthService.updateNfail(new Object[]{Integer.valueOf(mHealthobject.getString("nfail")).intValue()+1,rowId});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}  
		}


	}

	/**
	 * nsend 累加
	 */
	public static void upNsend(Context context){
		// Adds one to nsend on each non-zero row; the value read is the one stored before this
		// call.
		KHealthService mKHealthService=new KHealthDAO(context);
		List<Map<String, String>> mlistup=mKHealthService.listHealthMaps(null);
		Boolean results =false;
		Log.i("TAG",  "---查询所有记录--->>cfail 1");
		//nsend 累加
		Iterator<Map<String, String>> mIteratorup =mlistup.iterator();
		while(mIteratorup.hasNext()){
			String row =mIteratorup.next()+"";
			JSONObject mHealthobject;
			try {
				mHealthobject=new JSONObject(row);
				int rowId=Integer.valueOf(mHealthobject.getString("id"));
				if(rowId!=0){
					results = mKHealthService.updateNsend(new Object[]{Integer.valueOf(mHealthobject.getString("nsend")).intValue()+1,rowId});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}  
		}


	}



	/**
	 * cfail 累加
	 */
	public static void upCfail(Context context){
		// Adds one to cfail on each non-zero row via updateCfail({cfail + 1, id}).
		KHealthService mKHealthService=new KHealthDAO(context);
		List<Map<String, String>> mlistup=mKHealthService.listHealthMaps(null);
		Boolean results =false;
		Log.i("TAG",  "---查询所有记录--->>cfail 1");
		//cfail 累加
		Iterator<Map<String, String>> mIteratorup =mlistup.iterator();
		while(mIteratorup.hasNext()){
			String row =mIteratorup.next()+"";
			JSONObject mHealthobject;
			try {
				mHealthobject=new JSONObject(row);
				int rowId=Integer.valueOf(mHealthobject.getString("id"));
				if(rowId!=0){
					results = mKHealthService.updateCfail(new Object[]{Integer.valueOf(mHealthobject.getString("cfail")).intValue()+1,rowId});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}  
		}


	}
	/**
	 * csend 累加
	 */
	public static void upCsend(Context context){
		// Adds one to csend on each non-zero row via updateCsend({csend + 1, id}).
		KHealthService mKHealthService=new KHealthDAO(context);
		List<Map<String, String>> mlistup=mKHealthService.listHealthMaps(null);
		Boolean results =false;
		Log.i("TAG",  "---查询所有记录--->>csend 1");
		//csend 累加
		Iterator<Map<String, String>> mIteratorup =mlistup.iterator();
		while(mIteratorup.hasNext()){
			String row =mIteratorup.next()+"";
			JSONObject mHealthobject;
			try {
				mHealthobject=new JSONObject(row);
				int rowId=Integer.valueOf(mHealthobject.getString("id"));
				if(rowId!=0){
					results = mKHealthService.updateCsend(new Object[]{Integer.valueOf(mHealthobject.getString("csend")).intValue()+1,rowId});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}  
		}


	}


	/**
	 * 更新alost记录
	 */
	public static void upAlost(Context context,String count){
		// count replaces alost outright. upAsend supplies it from PersonDao.list1 after its own
		// increment.
		Boolean methodupHealth=false;
		KHealthService mKHealthService=new KHealthDAO(context);
		List<Map<String, String>> mlistupHealth=mKHealthService.listHealthMaps(null);
		Log.i("TAG",  "---查询所有记录--->>alost 1");
		Iterator<Map<String, String>> mIteratorupHealth =mlistupHealth.iterator();
		while(mIteratorupHealth.hasNext()){
			String row =mIteratorupHealth.next()+"";
			JSONObject mHealthobject;
			try {
				mHealthobject=new JSONObject(row);
				int rowId=Integer.valueOf(mHealthobject.getString("id"));
				if(rowId!=0){
					methodupHealth = mKHealthService.updateAlost(new Object[]{count,rowId});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}  
		}		

	}

	/**
	 * 更新await记录
	 */
	public static void upAwait(Context context,String count){
		// upAsend calls this with the wait count from PersonDao.list, right after bumping asend.
		Boolean methodupHealth=false;
		KHealthService mKHealthService=new KHealthDAO(context);
		List<Map<String, String>> mlistupHealth=mKHealthService.listHealthMaps(null);
		Log.i("TAG",  "---查询所有记录--->>await 1");
		Iterator<Map<String, String>> mIteratorupHealth =mlistupHealth.iterator();
		while(mIteratorupHealth.hasNext()){
			String row =mIteratorupHealth.next()+"";
			JSONObject mHealthobject;
			try {
				mHealthobject=new JSONObject(row);
				int rowId=Integer.valueOf(mHealthobject.getString("id"));
				if(rowId!=0){
					// 缺少 await 字段时抛出 JSONException
					Integer.valueOf(mHealthobject.getString("await")).intValue();
					// Reached only when await is present and numeric. The stored value is then
					// replaced by count, not incremented.
					methodupHealth = mKHealthService.updateAwait(new Object[]{count,rowId});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}  
		}		

	}
	/**
	 * afail 累加
	 */
	public static void upAfail(Context context){
		// Adds one to afail on each non-zero row via updateAfail({afail + 1, id}).
		KHealthService mKHealthService=new KHealthDAO(context);
		List<Map<String, String>> mlistup=mKHealthService.listHealthMaps(null);
		Boolean results =false;
		Log.i("TAG",  "---查询所有记录--->>fail 1");
		//afail 累加
		Iterator<Map<String, String>> mIteratorup =mlistup.iterator();
		while(mIteratorup.hasNext()){
			String row =mIteratorup.next()+"";
			JSONObject mHealthobject;
			try {
				mHealthobject=new JSONObject(row);
				int rowId=Integer.valueOf(mHealthobject.getString("id"));
				if(rowId!=0){
					results = mKHealthService.updateAfail(new Object[]{Integer.valueOf(mHealthobject.getString("afail")).intValue()+1,rowId});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}  
		}


	}
	/**
	 * asend 累加
	 */
	public static void upAsend(Context context){
		// Adds one to asend on each non-zero row, then refreshes await and alost.
		KHealthService mKHealthService=new KHealthDAO(context);
		List<Map<String, String>> mlistup=mKHealthService.listHealthMaps(null);
		Boolean results =false;
		Log.i("TAG",  "---查询所有记录--->>asend 1");
		//asend 累加
		Iterator<Map<String, String>> mIteratorup =mlistup.iterator();
		while(mIteratorup.hasNext()){
			String row =mIteratorup.next()+"";
			JSONObject mHealthobject;
			try {
				mHealthobject=new JSONObject(row);
				int rowId=Integer.valueOf(mHealthobject.getString("id"));
				if(rowId!=0){
					results = mKHealthService.updateAsend(new Object[]{Integer.valueOf(mHealthobject.getString("asend")).intValue()+1,rowId});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}  
		}
		// These run after the asend loop. Each of upAwait and upAlost lists the table again, so
		// they see the rows as they are after the increment.
		PersonService mPersonService=new PersonDao(context);
		mPersonService.listPersonMaps(null);
		String waitCount = mPersonService.list(null);
		String lostCount = mPersonService.list1(null);
		upAwait(context,waitCount);
		upAlost(context,lostCount);
	}




	/**
	 * gfail 累加
	 */
	public static void upGfail(Context context){
		// Adds one to gfail on each non-zero row via updateGfail({gfail + 1, id}).
		KHealthService mKHealthService=new KHealthDAO(context);
		List<Map<String, String>> mlist=mKHealthService.listHealthMaps(null);
		Boolean results =false;
		Log.i("TAG",  "---查询所有记录--->>gfail 1");
		//gfail 累加
		Iterator<Map<String, String>> mIterator =mlist.iterator();
		while(mIterator.hasNext()){
			String row =mIterator.next()+"";
			System.out.println(row);
			JSONObject mHealthobject;
			try {
				mHealthobject=new JSONObject(row);
				int rowId=Integer.valueOf(mHealthobject.getString("id"));
				if(rowId!=0){
					results = mKHealthService.updateGfail(new Object[]{Integer.valueOf(mHealthobject.getString("gfail")).intValue()+1,rowId});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}  
		}
	}
	/**
	 * gsend 累加
	 */
	public static void upGsend(Context context){
		// Adds one to gsend on each non-zero row via updateGsend({gsend + 1, id}).
		KHealthService mKHealthService=new KHealthDAO(context);
		List<Map<String, String>> mlist=mKHealthService.listHealthMaps(null);
		Boolean results =false;
		Log.i("TAG",  "---查询所有记录--->>gsend 1");
		//gsend 累加
		Iterator<Map<String, String>> mIterator =mlist.iterator();
		while(mIterator.hasNext()){
			String row =mIterator.next()+"";
			JSONObject mHealthobject;
			try {
				mHealthobject=new JSONObject(row);
				int rowId=Integer.valueOf(mHealthobject.getString("id"));
				if(rowId!=0){
					results = mKHealthService.updateGsend(new Object[]{Integer.valueOf(mHealthobject.getString("gsend")).intValue()+1,rowId});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}  
		}
	}
	/**
	 * dfail 累加
	 */
	public static void upDfail(Context context){
		// Adds one to dfail on each non-zero row via updateDfail({dfail + 1, id}).
		KHealthService mKHealthService=new KHealthDAO(context);
		List<Map<String, String>> mlist=mKHealthService.listHealthMaps(null);
		Boolean results =false;
		Log.i("TAG",  "---查询所有记录--->> " + mlist.toString());
		//dfail 累加
		Iterator<Map<String, String>> mIterator =mlist.iterator();
		while(mIterator.hasNext()){
			String row =mIterator.next()+"";
			System.out.println(row);
			JSONObject mHealthobject;
			try {
				mHealthobject=new JSONObject(row);
				int rowId=Integer.valueOf(mHealthobject.getString("id"));
				if(rowId!=0){
					results = mKHealthService.updateDfail(new Object[]{Integer.valueOf(mHealthobject.getString("dfail")).intValue()+1,rowId});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}  
		}


	}
	/**
	 * 存储健康相关信息
	 * @param context
	 * @return
	 */
	public static JSONObject Healthe(Context context){
		JSONObject mHealthobject=new JSONObject();
         long mlong =System.currentTimeMillis()/1000;
		 int id =0;
		KHealthService mKHealthService=new KHealthDAO(context);
		// This list is read once, before any insert or update below. Everything later that uses
		// mlist sees that snapshot.
		List<Map<String, String>> mlist=mKHealthService.listHealthMaps(null);
		
		// On an empty table, seeds one row: fourteen "0" strings followed by the current seconds
		// twice.
		if(mlist.isEmpty()){
			long currenttime=mlong;
			String errorinfo="0";
			String kerror="0";
			String kcode="0";
			String kstate="0";
			String kscreennumber="0";
			String ksdcard="0";
			String kdatanetwork="0";
			String kwificonnect="0";
			String kusing="0";
			String kmainactivity="0";
			String ksdk="0";
			String kjs="0";
			String ksystem="0";
			String kmode="0";
			// addHealth takes the sixteen values in this fixed order, so adding or moving a column
			// means changing this array in step.
			Boolean  results=mKHealthService.addHealth(new Object[]{errorinfo,kerror,kcode,kstate,kscreennumber,ksdcard,kdatanetwork,kwificonnect,kusing,kmainactivity,ksdk,kjs,ksystem,kmode,currenttime,currenttime});
			Log.d("TAG","=========>>"+results);
		}
		KNetworkService mKNetworkService=new KNetworkDAO(context);
		mKNetworkService.listNetworkMaps(null);
		// list and list1 give the wait and lost counts as strings. They are written into nwait and
		// nlost on every non-zero health row.
		String waitCount = mKNetworkService.list(null);
		String lostCount = mKNetworkService.list1(null);
		upNwait(context,waitCount);
		upNlost(context,lostCount);


		Boolean methodupHealth=false;
		Log.i("TAG",  "---查询所有记录--->> " + mlist.toString());
		// Iterates the snapshot from before the insert. On the call that creates the first row,
		// the loop sees nothing and an empty object is returned.
		Iterator<Map<String, String>> mIterator =mlist.iterator();
		while(mIterator.hasNext()){
			String row =mIterator.next()+"";
			System.out.println(row);
			JSONObject mHealthobject1;
			try {
				mHealthobject1=new JSONObject(row);
				id=Integer.valueOf(mHealthobject1.getString("id")).intValue();
					// Each parsed row overwrites the previous one, so the result is the last row
					// in list order. Its nwait and nlost are the values from before the updates
					// above.
					mHealthobject=mHealthobject1;
			} catch (JSONException e) {
				e.printStackTrace();
			}  
		}
		
		return mHealthobject;

	}
	
	
	/**
	 * 添加network信息
	 * @param context
	 * @param host
	 */
	public static void addNetwork(Context context,String host,String errorinfo){
		JSONObject methodnetwork=new JSONObject();
		KNetworkService mKNetworkService=new KNetworkDAO(context);
		// Inserts one network record as host, the literal 1, then the error text.
		Boolean results=mKNetworkService.addNetwork(new Object[]{host,1,errorinfo});
		Log.d("TAG","=========>>"+results);

	}
	
	
	/**
	 * 删除person
	 * @param context
	 * @param id
	 */
	public static void deletePerson(Context context,String id){
		JSONObject mobject=new JSONObject();
		PersonService mPersonService=new PersonDao(context);
		// Deletes the person row by id. The Healthe call below then re-seeds the health table if
		// needed and refreshes nwait and nlost; its returned object is not used.
		Boolean result=mPersonService.deletePerson(new Object[] {id});
		Log.d("TAG","=========>>"+result);
		Healthe(context);
		
	}
	/**
	 * 更新Network次数
	 * @param context
	 * @param array
	 */
	public static void UdapateNetwork(Context context,JSONArray array){
		System.out.println(array.toString());
		for(int i=0;i<array.length();i++){
			try {
				// Each element is re-serialised and parsed again. getString returns numbers as
				// text, so both "2" and 2 work for count and id.
				JSONObject object=new JSONObject(array.get(i).toString());
				KNetworkService mKNetworkService=new KNetworkDAO(context);
				int count=Integer.valueOf(object.getString("count")).intValue();
				int id=Integer.valueOf(object.getString("id")).intValue();
				// Writes count plus one for that id. Example: {"id":3,"count":2} becomes
				// updateNetwork({3, 3}). A JSON error skips only that element.
				mKNetworkService.updateNetwork(new Object[]{count+1,id});
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * 删除network
	 * @param context
	 * @param array
	 */
	public static void DeleteNetwork(Context context,JSONArray array){
		System.out.println(array.toString());
		// A single DAO serves the whole loop. Each element's id is deleted on its own, and a bad
		// element is skipped.
		KNetworkService mKNetworkService=new KNetworkDAO(context);
		for(int i=0;i<array.length();i++){
			try {
				JSONObject object=new JSONObject(array.get(i).toString());
				int id=Integer.valueOf(object.getString("id")).intValue();
				mKNetworkService.deleteNetwork(new Object[]{id});
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * 获取carsh信息
	 * @param mode
	 * @param ex
	 * @return
	 */
	public static JSONObject carsh(String mode,Throwable ex){
		System.out.println(ex+"ex7777777");
		// Throwable.toString gives "ClassName: message", or only the class name when there is no
		// message. A null ex throws NullPointerException here.
		String fullinfo = new String(ex.toString());
		// title is the text before the first colon. Example: "java.lang.IllegalStateException:
		// bad" gives "java.lang.IllegalStateException".
		String title = fullinfo.split(":")[0];
		JSONObject object=new JSONObject();
		try {
			object.put("type", mode);
			object.put("info", fullinfo);
			object.put("title", title);
			return object;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
          
	}
	
	/**
	 * 比较两个时间差值，判断是否大于1天
	 * @param startTime
	 * @param endTime
	 * @throws Exception
	 * @return
	 */
	public static boolean KgametDate(String startTime,String endTime) throws Exception {
		// Both strings are parsed as seconds; non-numeric text throws NumberFormatException. The
		// result is true only when the gap is over 86400. Example: start 1000, end 87401 gives
		// 86401, which is true; a gap of exactly 86400 is false.
		return Long.valueOf(endTime) - Long.valueOf(startTime) > 24*60*60;
	}

}
