/*
 * Stand-in for the Yunva voice SDK's troops (voice chat room) client, com.yunva.video.sdk.YunvaVideoTroops.
 * One instance and one room in memory: login joins the room with the Yunva account a test gave
 * (setAccount; without one the login fails), and every request is answered at once through the
 * listener, on the caller's thread. The room keeps the texts said in it; what other members say
 * reaches the game through getListener().
 */
package com.yunva.video.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.yunva.video.sdk.interfaces.logic.model.LoginResp;
import com.yunva.video.sdk.interfaces.logic.model.ModeSettingResp;
import com.yunva.video.sdk.interfaces.logic.model.TextMessageNotify;
import com.yunva.video.sdk.interfaces.logic.model.TextMessageResp;
import com.yunva.video.sdk.interfaces.logic.model.TroopsModeChangeNotify;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YunvaVideoTroops {
	private static final String TAG = "YunvaVideoTroops";
	private static String applicationKey;
	private static Long account;
	private static YunvaVideoTroops instance;

	private final VideoTroopsRespondListener listener;
	private Long yunvaId;
	private String troopsId;
	private boolean micOn;
	private boolean pausePlayAudio;
	private boolean autoPlayVoiceMessage;
	private boolean autoMute;
	private boolean supportVoiceAndTxt;
	private int modeType;
	private boolean leader;
	private final List<TextMessageNotify> roomTexts = new ArrayList<TextMessageNotify>();

	private YunvaVideoTroops(VideoTroopsRespondListener listener) {
		this.listener = listener;
	}

	public static void initApplicationOnCreate(Application application, String appKey) {
		applicationKey = appKey;
	}

	public static YunvaVideoTroops getInstance(Context context, String appId, VideoTroopsRespondListener listener,
			boolean isTest, boolean lbs) {
		Log.d(TAG, "getInstance appId=" + appId + " test=" + isTest + " lbs=" + lbs + " appKey=" + applicationKey);
		instance = new YunvaVideoTroops(listener);
		listener.initComplete();
		return instance;
	}

	public static YunvaVideoTroops getInstance() {
		return instance;
	}

	/** The Yunva account the next login answers with; null makes logins fail. */
	public static void setAccount(Long yunvaId) {
		account = yunvaId;
	}

	public void login(String channel, boolean isTest, byte language, int roomNum) {
		join(roomNum);
	}

	public void loginBinding(String tt, String channel, boolean isTest, byte language, int roomNum) {
		join(roomNum);
	}

	/**
	 * The room exists only in this process: no server is contacted and no voice is carried, so
	 * other members appear only through calls made on getListener().
	 */
	private void join(int roomNum) {
		if (account == null) {
			listener.onLoginResp(new LoginResp(1L, "no account", null, modeType, false));
			return;
		}
		yunvaId = account;
		troopsId = String.valueOf(roomNum);
		listener.onLoginResp(new LoginResp(0L, "", yunvaId, modeType, leader));
	}

	public void logout() {
		if (yunvaId == null) {
			listener.onLogoutResp(1, "not logged in");
			return;
		}
		yunvaId = null;
		troopsId = null;
		micOn = false;
		listener.onLogoutResp(0, "");
	}

	public void sendTextMessage(String troopsId, String text) {
		if (yunvaId == null) {
			return;
		}
		roomTexts.add(new TextMessageNotify(yunvaId, troopsId, text, "", System.currentTimeMillis()));
		listener.onSendTextMessageResp(new TextMessageResp());
	}

	/** Uploading keeps the file where it is and answers with its file: url. */
	public void uploadVoiceMessage(String filePath, int voiceDuration, String expand) {
		File file = new File(filePath);
		if (!file.isFile()) {
			listener.onUploadVoiceMessageResp(1, "file not found", null, voiceDuration, filePath, expand);
			return;
		}
		listener.onUploadVoiceMessageResp(0, "", file.toURI().toString(), voiceDuration, filePath, expand);
	}

	/**
	 * Only sets the micOn flag: no microphone is opened and no audio is recorded or sent.
	 */
	public void mic(String actionType, String troopsId) {
		if (yunvaId == null) {
			listener.onMicResp(1, "not logged in", actionType);
			return;
		}
		micOn = "1".equals(actionType);
		listener.onMicResp(0, "", actionType);
	}

	public void modeSettingReq(byte modeType, byte leader) {
		if (yunvaId == null) {
			listener.onModeSettingResp(new ModeSettingResp(1L, "not logged in"));
			return;
		}
		this.modeType = modeType;
		this.leader = leader == 1;
		listener.onModeSettingResp(new ModeSettingResp(0L, ""));
		listener.onTroopsModeChangeNotify(new TroopsModeChangeNotify(this.modeType, this.leader));
	}

	public void setPausePlayAudio(boolean pause) {
		pausePlayAudio = pause;
	}

	public boolean isPausePlayAudio() {
		return pausePlayAudio;
	}

	public void setAutoPlayVoiceMessage(boolean autoPlay) {
		autoPlayVoiceMessage = autoPlay;
	}

	public boolean isAutoPlayVoiceMessage() {
		return autoPlayVoiceMessage;
	}

	public void setAutoMute(boolean mute) {
		autoMute = mute;
	}

	public boolean isAutoMute() {
		return autoMute;
	}

	public void setSupportVoiceAndTxt(boolean support) {
		supportVoiceAndTxt = support;
	}

	public boolean isSupportVoiceAndTxt() {
		return supportVoiceAndTxt;
	}

	public boolean isMicOn() {
		return micOn;
	}

	public List<TextMessageNotify> getRoomTexts() {
		return roomTexts;
	}

	public VideoTroopsRespondListener getListener() {
		return listener;
	}

	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
	}
}
