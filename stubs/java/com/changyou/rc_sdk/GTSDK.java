/*
 * Stand-in for the changyou GT voice SDK, com.changyou.rc_sdk.GTSDK. One instance in memory:
 * init keeps the app id, StartSDK logs the given user into voice chat (only after init) and, as
 * voice chat takes the sound, asks the game's background music to pause; stopSDK ends it and lets
 * the music play again. show/hide keep whether the SDK's floating window is up, systemNotice keeps
 * the notices shown in it. destory (sic) drops it all.
 */
package com.changyou.rc_sdk;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GTSDK {
	private static final String TAG = "GTSDK";
	private static GTSDK instance;

	private String appId;
	private IGameBackMusic backMusic;
	private String userId;
	private boolean showing;
	private final List<String> notices = new ArrayList<String>();

	public static synchronized GTSDK getInstance() {
		if (instance == null) {
			instance = new GTSDK();
		}
		return instance;
	}

	public void init(Activity activity, String appId, int orientation) {
		Log.d(TAG, "init " + appId + " orientation " + orientation);
		this.appId = appId;
	}

	public void backMusic(IGameBackMusic music) {
		backMusic = music;
	}

	public void StartSDK(String nickName, String id, int gameId, int version) {
		if (appId == null) {
			Log.e(TAG, "StartSDK before init");
			return;
		}
		Log.d(TAG, "StartSDK " + nickName + " " + id + " game " + gameId + " v" + version);
		userId = id;
		if (backMusic != null) {
			backMusic.pause();
		}
	}

	public void stopSDK() {
		if (userId == null) {
			return;
		}
		userId = null;
		showing = false;
		if (backMusic != null) {
			backMusic.paly();
		}
	}

	public boolean isLoginGTSDK() {
		return userId != null;
	}

	public void show(Activity activity, int orientation) {
		showing = true;
	}

	public void hide() {
		showing = false;
	}

	public boolean isShowing() {
		return showing;
	}

	public void systemNotice(String title, String index, String content) {
		notices.add(title + "|" + index + "|" + content);
	}

	public List<String> getNotices() {
		return notices;
	}

	public String getAppId() {
		return appId;
	}

	public void destory() {
		synchronized (GTSDK.class) {
			instance = null;
		}
	}
}
