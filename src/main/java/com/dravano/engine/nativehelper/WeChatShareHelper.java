/*
 * Forwards engine calls to a WeChat share object that init creates only when the WeChat SDK class
 * can be loaded, so init must run before any other method. Each send or register method reads its
 * arguments from the SDK center's parameter map under the current method key. It converts them,
 * passes them on when a share object exists, and removes the map entry before returning. Int
 * queries report 0 when there is no share object. String queries then leave the string result
 * unset and return an empty string.
 */
package com.dravano.engine.nativehelper;

import android.os.Handler;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.share.WXShare;
import com.DorvaZo.sdk.share.WXShareImpl;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Bridge between engine calls and the WeChat share implementation. State is static and set by
 * init. The engine's entry points are static like the other helpers'; they return "" and pass
 * values back through the SDK center's int or string result.
 */
public class WeChatShareHelper {

    /**
     * Null when the WeChat SDK class was missing at init; every entry point checks it before using
     * it.
     */
    private static WXShare mWXShareImpl;

    private static DorvaZoBaseGameActivity mActivity;
	
	private static DorvaZoSDKCenter mSdkCenter;
	private static Handler mHandler;
	
	public static void init(DorvaZoSDKCenter sdkCenter, DorvaZoBaseGameActivity activity, Handler handler){
		mSdkCenter = sdkCenter;
		mActivity = activity;
		mHandler = handler;

        // A failed lookup throws ClassNotFoundException, which the catch below absorbs, so the
        // share object is not created and later calls skip the SDK.
        try {
            // only create the share implementation when the WeChat SDK is present
            Class.forName("com.tencent.mm.sdk.openapi.IWXAPI");
            DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "find tencent.mm");
            mWXShareImpl = new WXShareImpl(activity);
        }catch (Exception e){
            DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "not find tencent.mm");
        }
	}

    //param: wxAppId
    public static String DorvaZoWXregisterApp(){
        // Replaces the instance made in init, so later calls use this one. Without the WeChat SDK
        // init made none, and this call only drops its arguments.
        if(null != mWXShareImpl){
            mWXShareImpl = new WXShareImpl(mActivity);
        }
        // The center's current method key selects this call's argument list, and the entry is
        // removed on each return so no stale list stays behind under that key.
        String mkey = mSdkCenter.getMethodMapKey();
        ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mkey);
        String wxAppId = null;
        // A missing entry (null list) or an empty list throws here, and the catch shows a toast,
        // logs, drops the entry and returns without registering.
        try{
            wxAppId = params.get(0);
        }catch (Exception ex){
            makeToast("params not matched:"+params);
            DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:"+ex.toString());
            DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DorvaZoWXregisterApp params not matched");
            mSdkCenter.getMethodParamsMap().remove(mkey);
            return "";
        }

        // An explicit null first argument is also ignored, after clearing the entry.
        if(null == wxAppId){
            mSdkCenter.getMethodParamsMap().remove(mkey);
            return "";
        }

        if(null != mWXShareImpl){
            mWXShareImpl.DorvaZoWXregisterApp(wxAppId);
        }

        mSdkCenter.getMethodParamsMap().remove(mkey);

        return "";
    }
    public static String DorvaZoWXisWXAppInstalled(){
        int bRet = 0;
        if(mWXShareImpl != null){
            bRet = mWXShareImpl.DorvaZoWXisWXAppInstalled();
        }
        // Reported through the int result rather than the return value; 0 when there is no share
        // object.
        mSdkCenter.setIntResult(bRet);
        return "";
    }

    public static String DorvaZoWXisWXAppSupportApi(){
        // Same convention as the install check: the answer goes to the int result, and 0 is
        // reported without a share object.
        mSdkCenter.setIntResult(mWXShareImpl==null?0:mWXShareImpl.DorvaZoWXisWXAppSupportApi());
        return "";
    }

    public static String DorvaZoWXgetWXAppInstallUrl(){
        String sRet = "";
        if(mWXShareImpl != null){
            sRet = mWXShareImpl.DorvaZoWXgetWXAppInstallUrl();
            // Without a share object this call leaves the string result untouched, and only the
            // returned empty string signals that case.
            mSdkCenter.setStringResult(sRet);
        }


        // Unlike the entry points that always return "", this one and the API version query also
        // return the value directly.
        return sRet;
    }
    public static String DorvaZoWXgetApiVersion(){
        String sRet = "";
        if(mWXShareImpl != null){
            sRet = mWXShareImpl.DorvaZoWXgetApiVersion();
            mSdkCenter.setStringResult(sRet);
        }
        return sRet;
    }

    public static String DorvaZoWXOpenWXApp(){

        if(mWXShareImpl != null){
            mWXShareImpl.DorvaZoWXOpenWXApp();
        }
        return "";
    }

    //param: sessionType, title
    public static String DorvaZoWXsendTextContent(){
        String mkey = mSdkCenter.getMethodMapKey();
        ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mkey);

        int sessionType = 0;
        String title = null;
        // The first argument must parse as an int. A null list, fewer than two entries or a
        // non-numeric session type all end in the catch, which drops the entry and shares nothing.
        // The session type is passed through unchanged.
        try{
            sessionType = Integer.parseInt(params.get(0));
            title = params.get(1);
        }catch (Exception ex){
            makeToast("params not matched:"+params);
            DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:"+ex.toString());
            DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK,"DorvaZoWXregisterApp params not matched");
            mSdkCenter.getMethodParamsMap().remove(mkey);
            return "";
        }

        if(null != mWXShareImpl){
            mWXShareImpl.DorvaZoWXsendTextContent(sessionType, title);
        }

        mSdkCenter.getMethodParamsMap().remove(mkey);

        return "";
    }
    //param: sessionType, imgPath
    public static String DorvaZoWXsendImageContent(){
        String mkey = mSdkCenter.getMethodMapKey();
        ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mkey);

        int sessionType = 0;
        String imgPath = null;
        try{
            sessionType = Integer.parseInt(params.get(0));
            imgPath = params.get(1);
        }catch (Exception ex){
            makeToast("params not matched:"+params);
            DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:"+ex.toString());
            DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK,"DorvaZoWXregisterApp params not matched");
            mSdkCenter.getMethodParamsMap().remove(mkey);
            return "";
        }


        if(!imgPath.startsWith("http://") && !imgPath.startsWith("https://"))
        {
            imgPath = DorvaZoGlobal.ms_str_ProjectPath + File.separator + imgPath;
        }

        if(null != mWXShareImpl){
            mWXShareImpl.DorvaZoWXsendImageContent(sessionType, imgPath);
        }

        mSdkCenter.getMethodParamsMap().remove(mkey);

        return "";
    }
    //param: sessionType, title, desc, url, imgUrl
    public static String DorvaZoWXsendLinkContent(){
        String mkey = mSdkCenter.getMethodMapKey();
        ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mkey);

        int sessionType = 0;
        String title = null;
        String desc = null;
        String url = null;
        String imgUrl = null;
        // Five arguments are required, in the order session type, title, description, url, image
        // url; fewer go to the catch.
        try{
            sessionType = Integer.parseInt(params.get(0));
            title = params.get(1);
            desc = params.get(2);
            url = params.get(3);
            imgUrl = params.get(4);
        }catch (Exception ex){
            makeToast("params not matched:"+params);
            DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:"+ex.toString());
            DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK,"DorvaZoWXregisterApp params not matched");
            mSdkCenter.getMethodParamsMap().remove(mkey);
            return "";
        }

        // Only the link url is resolved against the project path; imgUrl is passed on exactly as
        // received.
        if(!url.startsWith("http://") && !url.startsWith("https://"))
        {
            url = DorvaZoGlobal.ms_str_ProjectPath + File.separator + url;
        }

        if(null != mWXShareImpl){
            mWXShareImpl.DorvaZoWXsendLinkContent(sessionType, title, desc, url, imgUrl);
        }

        mSdkCenter.getMethodParamsMap().remove(mkey);

        return "";
    }
    //param: sessionType, title, desc, musicurl, musicdataurl, imgUrl
    public static String DorvaZoWXsendMusicContent()
    {
        String mkey = mSdkCenter.getMethodMapKey();
        ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mkey);

        int sessionType = 0;
        String title = null;
        String desc = null;
        String musicUrl = null;
        String musicdataUrl = null;
        String imgUrl = null;
        try{
            // Six arguments are required here, the most of any entry point.
            sessionType = Integer.parseInt(params.get(0));
            title = params.get(1);
            desc = params.get(2);
            musicUrl = params.get(3);
            musicdataUrl = params.get(4);
            imgUrl = params.get(5);
        }catch (Exception ex){
            makeToast("params not matched:"+params);
            DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:"+ex.toString());
            DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK,"DorvaZoWXregisterApp params not matched");
            mSdkCenter.getMethodParamsMap().remove(mkey);
            return "";
        }

        // Only the music url gets the project-path prefix; the data url and image url go through
        // as given.
        if(!musicUrl.startsWith("http://") && !musicUrl.startsWith("https://"))
        {
            musicUrl = DorvaZoGlobal.ms_str_ProjectPath + File.separator + musicUrl;
        }

        if(null != mWXShareImpl){
            mWXShareImpl.DorvaZoWXsendMusicContent(sessionType, title, desc, musicUrl, musicdataUrl, imgUrl);
        }
        mSdkCenter.getMethodParamsMap().remove(mkey);
        return "";
    }
    //param: sessionType, title, desc, videourl, imgUrl
    public static String DorvaZoWXsendVideoContent()
    {
        String mkey = mSdkCenter.getMethodMapKey();
        ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mkey);

        int sessionType = 0;
        String title = null;
        String desc = null;
        String videoUrl = null;
        String imgUrl = null;
        try{
            sessionType = Integer.parseInt(params.get(0));
            title = params.get(1);
            desc = params.get(2);
            videoUrl = params.get(3);
            imgUrl = params.get(4);
        }catch (Exception ex){
            makeToast("params not matched:"+params);
            DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:"+ex.toString());
            DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK,"DorvaZoWXregisterApp params not matched");
            mSdkCenter.getMethodParamsMap().remove(mkey);
            return "";
        }

        // As with links, only the video url is resolved, and imgUrl is left as received.
        if(!videoUrl.startsWith("http://") && !videoUrl.startsWith("https://"))
        {
            videoUrl = DorvaZoGlobal.ms_str_ProjectPath + File.separator + videoUrl;
        }

        if(null != mWXShareImpl){
            mWXShareImpl.DorvaZoWXsendVideoContent(sessionType, title, desc, videoUrl, imgUrl);
        }
        mSdkCenter.getMethodParamsMap().remove(mkey);
        return "";
    }
	/**
	 * Used by the argument-error paths; it reads the activity stored by init.
	 */
	public static void makeToast(final String msg)
    {
        DorvaZoLog.showToast(mActivity, msg);
	}
}
