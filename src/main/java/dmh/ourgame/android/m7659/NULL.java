/*
 * Connects the game to the DorvaZoSDK base without any third-party platform behind it. Init posts
 * PLATFORM_INIT_SUCCESS to the game's handler at once, so the game goes on without waiting on a
 * platform. Exit has two paths. When AnyChannel offers its own exit page, that page drives the
 * exit through a callback; otherwise a confirmation dialog built from string resources does. Both
 * paths end, on confirm, by finishing the game activity.
 */
package dmh.ourgame.android.m7659;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.DorvaZo.sdk.bean.DorvaZoCommonBean;
import com.DorvaZo.sdk.bean.DorvaZoCustomMethodBean;
import com.DorvaZo.sdk.bean.DorvaZoPayInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoRoleInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoServerInfoBean;
import com.DorvaZo.sdk.platform.impl.DorvaZoSDK;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.seldebex.gp.R;
import com.mireto.quickey.AnyChannel;
import com.mireto.quickey.callback.KExitCallback;

/**
 * Adapter for the DorvaZoSDK base that does no platform work: lifecycle and platform hooks are
 * empty, and only init, exit and the app name act.
 */
public class NULL extends DorvaZoSDK {

	/**
	 * The activity and handler passed here are held by the base class and come back through
	 * getGameActivity and getGameHandler, which init, getApplicationName and exitApp rely on.
	 */
	public NULL(Activity gameActivity, Handler gameHandler) {
		super(gameActivity, gameHandler);
	}

	/********* 第三方SDK必须实现实现的方法 start *********/
	@Override
	public void init() {
		/**
		 * 通知游戏初始化完成
		 */
		getGameHandler().sendEmptyMessage(PLATFORM_INIT_SUCCESS);
	}

	public String getPlatformVersion() {
		return "";
	}

	/**
	 * The key argument is ignored; every call returns the same fixed flag.
	 */
	public String getPlatformFlag(String platformKey) {
		// 平台标识
		return "MZW:ANDROID";
	}

	/**
	 * Looks up this activity's own package through the package manager, so the result is the label
	 * the system shows for the installed app.
	 */
	public String getApplicationName() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = getGameActivity().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(getGameActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		return (String) packageManager.getApplicationLabel(applicationInfo);
	}

	/********* 第三方SDK必须实现实现的方法  end *********/

	@Override
	public void exitApp() {
	    // The listener is registered before exitPage is called so that the page's exit choice
	    // reaches finish(). The return keeps the local dialog from also appearing on top of the
	    // channel's page.
	    if (AnyChannel.getInstance().hasExitPage()){
            AnyChannel.getInstance().setKExitListener(new KExitCallback() {
                public void exit () {
                	getGameActivity().finish();
                }

                // Choosing the forum on the channel's exit page only logs an error; nothing is
                // opened and the game keeps running.
                public void enterBBS () {
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "enterBBS no realize");
                }
            });
            AnyChannel.getInstance().exitPage(); // General exit interface
            return;
        }
		// Exit confirmation dialog when the channel has no exit page
        AlertDialog.Builder builder = new AlertDialog.Builder(getGameActivity());
        builder.setMessage(getGameActivity().getString(R.string.mirage_exit_msg));
        builder.setTitle(getGameActivity().getString(R.string.mirage_exit_title));
        // Not cancelable, so the back key or a touch outside cannot dismiss it; the user must pick
        // one of the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(getGameActivity().getString(R.string.mirage_exit_true), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // The activity finishes 200 ms after the dialog is dismissed; if it is already
                // finishing by then, the runnable does nothing, so a second finish is never
                // issued.
                getGameHandler().postDelayed(new Runnable() {
                    public void run() {
                        if(getGameActivity().isFinishing()){
                            return ;
                        }
                        getGameActivity().finish();
                    }
                }, 200L);
            }
        });
        // Declining only closes the dialog; the game keeps running.
        builder.setNegativeButton(getGameActivity().getString(R.string.mirage_exit_false), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.create().show();
	}

	@Override
	public void OtherPlatformLogin(DorvaZoCommonBean whichBtnLogin) {
	}

	@Override
	public void OtherPlatformLogout(DorvaZoCommonBean mmCommonBean) {
	}
	
	@Override
	public void OtherPlatformPay(DorvaZoPayInfoBean payInfoBean) {
	}
	
	@Override
	public void onRestart(Activity gameActivity) {
	}

	@Override
	public void onStart(Activity gameActivity) {
	}

	@Override
	public void onResume(Activity gameActivity) {
	}

	@Override
	public void onPause(Activity gameActivity) {
	}

	@Override
	public void onStop(Activity gameActivity) {
	}

	@Override
	public void onDestroy(Activity gameActivity) {
	}

	@Override
	public void onGameActivityNewIntent(Intent intent) {
	}

	@Override
	public void onGameActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void OtherPlatformPostEnterApp(DorvaZoCommonBean mmCommonBean) {
	}

	@Override
	public void OtherPlatformFeedBack(DorvaZoCommonBean mmCommonBean) {
	}

	@Override
	public void OtherPlatformPersonalCenter(DorvaZoCommonBean mmCommonBean) {
	}

	@Override
	public void OtherPlatformBBS(DorvaZoCommonBean mmCommonBean) {
	}

	@Override
	public void OtherPlatformPostCreateRole(DorvaZoRoleInfoBean mmRoleInfoBean) {
	}

	@Override
	public void OtherPlatformPostLoginRole(DorvaZoRoleInfoBean mmRoleInfoBean) {
	}

	@Override
	public void OtherPlatformPostSrever(DorvaZoServerInfoBean openServerBean) {
	}

	@Override
	public void OtherPlatformExpandNative(DorvaZoCustomMethodBean customBean) {
	}

	/**
	 * Session ID, user name and UID all come back as empty strings rather than null, so callers
	 * always get a non-null value with no content.
	 */
	@Override
	public String OtherPlatformSessionID(DorvaZoCommonBean mmCommonBean) {
        return "";
	}
	
	@Override
	public String OtherPlatformGetUserName(
			DorvaZoCommonBean mmCommonBean) {
		return "";
	}
	@Override
	public String OtherPlatformGetUID(DorvaZoCommonBean mmCommonBean) {
		return "";
	}
}
