/*
 * Connects the game to the GTSDK voice service and relays its background-music requests back to
 * native code. MobiMiragecyGTSDKSetupWithAppKey must come first: it stores the event dispatcher
 * id, initialises the SDK, registers the music callback and adds this object as a lifecycle
 * listener. While the SDK reports a login, resume and restart show the SDK view again and
 * re-register the callback, and stop hides it. Destroy tears the SDK down unconditionally. Several
 * bridge methods only log.
 */
package com.dravano.engine.ext.gt;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.changyou.rc_sdk.GTSDK;
import com.changyou.rc_sdk.IGameBackMusic;

public class GTVoiceImpl implements GTVoiceInterface, MirageActivityLifeCysleFullListener
{
	private static final DorvaZoLog.Tag tag = DorvaZoLog.Tag.THIRDSDK;
	private DorvaZoBaseGameActivity mActivity;
	/**
	 * Static, so the anonymous music callback reads the id from the latest setup call; it stays 0
	 * before any setup.
	 */
	private static int mEventDispatcher;
	/**
	 * Each SDK request goes to the GL thread as a native message to mEventDispatcher, with no
	 * payload: 10100 from pause and 10101 from paly.
	 */
	private IGameBackMusic mIGameBackMusic = new IGameBackMusic()
	{
		public void pause()
		{
			DorvaZoGlobal.send2GL(new Runnable()
			{
				@Override
				public void run()
				{
					DorvaZoGlobal.nativeMessage(mEventDispatcher, 10100, null);
			}
			});
		}

		public void paly()
		{
			DorvaZoGlobal.send2GL(new Runnable()
			{
				@Override
				public void run()
				{
					DorvaZoGlobal.nativeMessage(mEventDispatcher, 10101, null);
				}
			});
		}
	};

	public GTVoiceImpl(DorvaZoBaseGameActivity activity, Handler handler)
	{
		mActivity = activity;
	}

	@Override
	public void onStart(Activity paramActivity)
	{
		DorvaZoLog.d(tag, "");
	}

	@Override
	public void onResume(Activity paramActivity)
	{
		DorvaZoLog.d(tag, "GTSDK.getInstance().show");
		if (GTSDK.getInstance().isLoginGTSDK())
		{
			GTSDK.getInstance().show(mActivity, 2);
			GTSDK.getInstance().backMusic(mIGameBackMusic);
		}
	}

	@Override
	public void onPause(Activity paramActivity)
	{
	}

	@Override
	public void onStop(Activity paramActivity)
	{
		DorvaZoLog.d(tag, "GTSDK.getInstance().hide()");
		if (GTSDK.getInstance().isLoginGTSDK())
		{
			GTSDK.getInstance().hide();
		}
	}

	@Override
	public void onDestroy(Activity paramActivity)
	{
		DorvaZoLog.d(tag, "");
		GTSDK.getInstance().destory();
	}

	@Override
	public void onNewIntent(Intent paramIntent)
	{
		
	}

	@Override
	public void onRestart(Activity paramActivity)
	{
		DorvaZoLog.d(tag, "");
		if (GTSDK.getInstance().isLoginGTSDK())
		{
			GTSDK.getInstance().show(mActivity, 2);
			GTSDK.getInstance().backMusic(mIGameBackMusic);
		}
	}

	@Override
	public void MobiMiragecyGTSDKSetupWithAppKey(int eventDispatcher, String id)
	{
		DorvaZoLog.d(tag, "MobiMiragecyGTSDKSetupWithAppKey : eventDispatcher:" + eventDispatcher + " id: " + id);
		// Stored before init, so the music callback already has a target if the SDK calls it
		// straight away.
		GTVoiceImpl.mEventDispatcher = eventDispatcher;
		GTSDK.getInstance().init(mActivity, id, 2);
		GTSDK.getInstance().backMusic(mIGameBackMusic);
		// The activity delivers lifecycle calls only from here on, so they never reach the SDK
		// before init.
		mActivity.addFullLifeCyscleListener(this);
	}

	@Override
	public void MobiMiragecyGTSDKActivateWithNickName(String id, String nickName, String gameId, String accountId, String version, String signStr, String extra)
	{
		DorvaZoLog.d(tag, "MobiMiragecyGTSDKActivateWithNickName");
		// gameId and version go through Integer.parseInt, so non-numeric text throws
		// NumberFormatException; only nickName, id, gameId and version are passed on.
		GTSDK.getInstance().StartSDK(nickName, id, Integer.parseInt(gameId), Integer.parseInt(version));
	}

	@Override
	public void MobiMiragecyGTSDKDeActivate()
	{
		DorvaZoLog.d(tag, "MobiMiragecyGTSDKDeActivate");
		GTSDK.getInstance().stopSDK();
	}

	@Override
	public void MobiMirageshowCYGTSDK()
	{
		DorvaZoLog.d(tag, "MobiMirageshowCYGTSDK");
		GTSDK.getInstance().show(mActivity, 2);
	}

	@Override
	public void MobiMiragehideCYGTSDK()
	{
		DorvaZoLog.d(tag, "MobiMiragehideCYGTSDK");
		GTSDK.getInstance().hide();
	}

	@Override
	public void MobiMirageopenCYGTSDKController()
	{
		DorvaZoLog.d(tag, "MobiMirageopenCYGTSDKController");
	}

	@Override
	public void MobiMirageallowToShowShortMsgOutSide(int code)
	{
		DorvaZoLog.d(tag, "MobiMirageallowToShowShortMsgOutSide");
	}

	@Override
	public void MobiMiragesendSpecialMsgWithTitle(String title, String index, String content)
	{
		DorvaZoLog.d(tag, "MobiMiragesendSpecialMsgWithTitle");
		GTSDK.getInstance().systemNotice(title, index, content);
	}

	@Override
	public void MobiMiragemodifyUsrInfoWithModifyType(int key, String text)
	{
		DorvaZoLog.d(tag, "MobiMiragemodifyUsrInfoWithModifyType");
	}

}
