/*
 * Bridges game share requests to Facebook and WeChat sharing. DorvaZoGBShare lazily builds one
 * FacebookCallback and one FacebookShare and reuses them on later calls. It shares only the image
 * file found under the project directory; url and content are only logged. WeChat text and image
 * sharing go straight to a WXShare created in the constructor, whose listener shows each result
 * code and message as a long toast. The lifecycle callbacks are all empty.
 */
package com.dravano.engine.ext.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.gamebegin.sdk.share.FacebookNotInstalledException;
import com.gamebegin.sdk.share.FacebookShare;
import com.gamebegin.sdk.share.wechat.WXCallbackListener;
import com.gamebegin.sdk.share.wechat.WXShare;

public class FacebookImpl implements MirageActivityLifeCysleFullListener, FacebookInterface
{
	private DorvaZoBaseGameActivity mActivity;
	@SuppressWarnings("unused")
	private Handler mHandler;

	/**
	 * Created on the first DorvaZoGBShare call and kept for later ones; it only logs the outcome.
	 */
	private FacebookCallback<Sharer.Result> facebookCallback = null;
	private FacebookShare facebookShare = null;
	
	//微信分享对象
	WXShare wxShare;

	public FacebookImpl(DorvaZoBaseGameActivity activity, Handler handler)
	{
		//微信分享callback
		wxShare = new WXShare(activity,true , new WXCallbackListener(){

			@Override
			public void call(int code, String msg) {
				String content = "微信分享(code:"+code+", msg:" + msg + ")";
				Toast.makeText(mActivity, content, Toast.LENGTH_LONG).show();
			}
		});
		
		mActivity = activity;
		mHandler = handler;
	}

	@Override
	public void onStart(Activity paramActivity)
	{
		
	}

	@Override
	public void onResume(Activity paramActivity)
	{
		
	}

	@Override
	public void onPause(Activity paramActivity)
	{
	}

	@Override
	public void onStop(Activity paramActivity)
	{
	}

	@Override
	public void onDestroy(Activity paramActivity)
	{
		
	}

	@Override
	public void onNewIntent(Intent paramIntent)
	{
		
	}

	@Override
	public void onRestart(Activity paramActivity)
	{
		
	}

	@Override
	public void DorvaZoGBShare(final String url, final String content, final String img)
	{
		
		if( null == facebookCallback) {
			facebookCallback = new FacebookCallback<Sharer.Result>() {
				@Override
				public void onSuccess(Sharer.Result result) {
					// A success with no post id is logged as a cancel from inside the share
					// dialog, kept apart from onCancel.
					if (result.getPostId() == null) {
						Log.d("facebook", "user cancel: inside cancel Button");
					} else {
						Log.d("facebook", "success");
					}
				}
	
				@Override
				public void onCancel() {
					Log.d("facebook", "user cancel: outside close Button");
				}
	
				@Override
				public void onError(FacebookException error) {
					Log.d("facebook", "error:" + error.getMessage());
				}
			};
		}

		Log.d("facebook", "url:" + url + " img:" + DorvaZoGlobal.WORKPATH + DorvaZoGlobal.ms_str_ProjectPath + img);
		// With a null img nothing is shared and no callback fires.
		if (img != null) {
			if (facebookShare == null) {
				facebookShare = new FacebookShare(mActivity, facebookCallback);
			}
			
			try {
				// Example: WORKPATH "/sdcard/w/", project path "p" and img "a.png" give
				// "/sdcard/w/p/a.png"; the log line above leaves out this slash.
				facebookShare.photo(DorvaZoGlobal.WORKPATH + DorvaZoGlobal.ms_str_ProjectPath + "/" + img);
			}
			catch (FacebookNotInstalledException e) {
				// If the Facebook app is missing, the exception message is shown in a one-button
				// dialog that only dismisses itself.
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setMessage(e.getMessage());
				builder.setTitle("Tip");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		}
	}

	@Override
	public void DorvaZoGBWXShareText(String text) {
		
		wxShare.sendText(text);
	}

	@Override
	public void DorvaZoGBWXShareImage(String imagePath) {
		wxShare.sendImage(imagePath);
	}
}
