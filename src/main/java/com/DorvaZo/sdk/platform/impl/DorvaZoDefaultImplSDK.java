/*
 * Fallback platform that talks to no third-party service. Initialization reports success to the
 * game handler at once, the identity getters return empty strings, and every lifecycle hook and
 * platform action has an empty body. The only behaviour with side effects is exitApp, which asks
 * the user to confirm through a dialog and then finishes the game activity on a delayed post.
 */
package com.DorvaZo.sdk.platform.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.DorvaZo.sdk.bean.DorvaZoCommonBean;
import com.DorvaZo.sdk.bean.DorvaZoCustomMethodBean;
import com.DorvaZo.sdk.bean.DorvaZoPayInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoRoleInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoServerInfoBean;
import com.DorvaZo.sdk.utils.MirageUtils;

/**
 * A default implement SDK.
 */
public class DorvaZoDefaultImplSDK extends DorvaZoSDK {
    
    public DorvaZoDefaultImplSDK(Activity activity, Handler handler) {
        super(activity, handler);
        
    }

    /**
     * The appID argument is ignored; the flag is always DEFAULT:ANDROID.
     */
    @Override
    public String getPlatformFlag(String appID) {
        return "DEFAULT" + ":" + "ANDROID";
    }

    @Override
    public String getPlatformVersion() {
        return null;
    }

    /**
     * There is nothing to set up, so PLATFORM_INIT_SUCCESS is queued on the game handler during
     * this call.
     */
    @Override
    public void init() {
        // notify the game that init has finished
        getGameHandler().sendEmptyMessage(PLATFORM_INIT_SUCCESS);
    }

    @Override
    public void exitApp() {
        // The application label is read from the package's own PackageInfo so the prompt can name
        // the app.
        PackageInfo info = null;
        try {
            info = getGameActivity().getPackageManager().getPackageInfo(getGameActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        CharSequence appName = info.applicationInfo.loadLabel(getGameActivity().getPackageManager());
                
        AlertDialog.Builder builder = new AlertDialog.Builder(getGameActivity());
        // Texts come from MirageUtils.getStringByR by resource name. The message is the exit text
        // followed by the app label and a full-width question mark.
        builder.setMessage(MirageUtils.getStringByR(getGameActivity(), "R.string.mirage_exit_msg") + appName + "？");
        builder.setTitle(MirageUtils.getStringByR(getGameActivity(), "R.string.mirage_exit_title"));
        // The dialog is not cancelable, so back cannot close it; only the two buttons do.
        builder.setCancelable(false);
        builder.setPositiveButton(MirageUtils.getStringByR(getGameActivity(),"R.string.mirage_exit_true"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The finish runs 200 ms later on the game handler, after the dialog has been
                // dismissed.
                getGameHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips a second finish when the activity is already closing, for example
                        // if it was finished during the 200 ms wait.
                        if (getGameActivity().isFinishing()) {
                            return;
                        }
                        getGameActivity().finish();;
                    }
                }, 200);
            }
        });
        // The negative button only closes the dialog, and the game keeps running.
        builder.setNegativeButton(MirageUtils.getStringByR(getGameActivity(),"R.string.mirage_exit_false"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();        
    }

    /**
     * No platform session exists here, so session, user ID and user name all come back as empty
     * strings rather than null.
     */
    @Override
    public String OtherPlatformSessionID(DorvaZoCommonBean commonBean) {
        return "";
    }

    @Override
    public String OtherPlatformGetUID(DorvaZoCommonBean commonBean) {
        return "";
    }

    @Override
    public String OtherPlatformGetUserName(DorvaZoCommonBean commonBean) {
        return "";
    }

    /**
     * From here on, every override is empty, so lifecycle events and platform requests are
     * accepted and have no effect.
     */
    @Override
    public void onResume(Activity activity) {
        
    }

    @Override
    public void onRestart(Activity activity) {
        
    }

    @Override
    public void onStart(Activity activity) {
        
    }

    @Override
    public void onGameActivityResult(int requestCode, int resultCode, Intent data) {
        
    }

    @Override
    public void onStop(Activity activity) {
        
    }

    @Override
    public void onDestroy(Activity activity) {
        
    }

    @Override
    public void onPause(Activity activity) {
        
    }

    @Override
    public void onGameActivityNewIntent(Intent data) {
        
    }

    @Override
    public void OtherPlatformLogin(DorvaZoCommonBean commonBean) {
        
    }

    @Override
    public void OtherPlatformLogout(DorvaZoCommonBean commonBean) {
        
    }

    @Override
    public void OtherPlatformPay(DorvaZoPayInfoBean payInfoBean) {
        
    }

    @Override
    public void OtherPlatformPostSrever(DorvaZoServerInfoBean serverInfoBean) {
        
    }

    @Override
    public void OtherPlatformPostLoginRole(DorvaZoRoleInfoBean roleInfoBean) {
        
    }

    @Override
    public void OtherPlatformPostCreateRole(DorvaZoRoleInfoBean roleInfoBean) {
        
    }

    @Override
    public void OtherPlatformPersonalCenter(DorvaZoCommonBean commonBean) {
        
    }

    @Override
    public void OtherPlatformPostEnterApp(DorvaZoCommonBean commonBean) {
        
    }

    @Override
    public void OtherPlatformFeedBack(DorvaZoCommonBean commonBean) {
        
    }

    @Override
    public void OtherPlatformBBS(DorvaZoCommonBean commonBean) {

    }

    @Override
    public void OtherPlatformExpandNative(DorvaZoCustomMethodBean methodBean) {

    }
}
