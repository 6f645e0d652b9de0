/*
 * Connects a native game layer to a voice chat and recognition SDK. The native side calls the
 * DorvaZoYW methods, which forward to a YunvaVideoTroops instance, to local AMR record and play
 * services, or to a recognition service. Results that native code needs come back asynchronously
 * through callbacks, which turn them into numbered nativeMessage events. DorvaZoYWinitWithAppId
 * must run before the chat calls, because it creates the SDK instance, stores the dispatcher
 * handle and registers this object for activity lifecycle events. Recording, playback and
 * recognition services are kept in fields so the matching stop calls can reach them. On activity
 * destruction the code calls the SDK's logout and then onDestroy.
 */
package com.dravano.engine.ext.yaya;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.yunva.video.sdk.VideoTroopsRespondListener;
import com.yunva.video.sdk.YunvaVideoTroops;
import com.yunva.video.sdk.interfaces.logic.model.AudioRecordUnavailableNotify;
import com.yunva.video.sdk.interfaces.logic.model.InviteUserVideoNotify;
import com.yunva.video.sdk.interfaces.logic.model.InviteUserVideoRespNotify;
import com.yunva.video.sdk.interfaces.logic.model.LoginResp;
import com.yunva.video.sdk.interfaces.logic.model.ModeSettingResp;
import com.yunva.video.sdk.interfaces.logic.model.QueryBlackUserResp;
import com.yunva.video.sdk.interfaces.logic.model.QueryHistoryMsgResp;
import com.yunva.video.sdk.interfaces.logic.model.QueryUserListResp;
import com.yunva.video.sdk.interfaces.logic.model.RealTimeVoiceMessageNotify;
import com.yunva.video.sdk.interfaces.logic.model.SendRichMessageResp;
import com.yunva.video.sdk.interfaces.logic.model.SpeechDiscernResp;
import com.yunva.video.sdk.interfaces.logic.model.TextMessageNotify;
import com.yunva.video.sdk.interfaces.logic.model.TextMessageResp;
import com.yunva.video.sdk.interfaces.logic.model.TroopsModeChangeNotify;
import com.yunva.video.sdk.interfaces.logic.model.TroopsUser;
import com.yunva.video.sdk.interfaces.logic.model.UploadPicResp;
import com.yunva.video.sdk.interfaces.logic.model.UploadVoiceResp;
import com.yunva.video.sdk.interfaces.logic.model.UserLoginNotify;
import com.yunva.video.sdk.interfaces.logic.model.UserStateNotify;
import com.yunva.video.sdk.interfaces.logic.model.VideoStateNotify;
import com.yunva.video.sdk.interfaces.logic.model.VoiceMessageNotify;
import com.yunva.video.sdk.media.voice.AudioAmrFilePlayService;
import com.yunva.video.sdk.media.voice.AudioAmrFileRecordService;
import com.yunva.video.sdk.media.voice.RecordOnCompleteListener;
import com.yunva.video.sdk.media.voice.VoicePlayCompletionListener;
import com.yunva.video.sdk.recognition.AudioRecordListener;
import com.yunva.video.sdk.recognition.ErrorUntils;
import com.yunva.video.sdk.recognition.OnClientVoiceStatusChangeListener;
import com.yunva.video.sdk.recognition.RecognitionVoiceService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the native game layer to the Yunva voice SDK. Calls from native come in through the
 * DorvaZoYW* methods, and SDK results go back through DorvaZoGlobal.nativeMessage as an
 * integer id plus a JSON or plain-text payload. Native code tells events apart only by that id, so
 * changing an id breaks the receiving side.
 */
public class YaYaVoiceImpl implements YaYaVoiceInterface,
		MirageActivityLifeCysleFullListener {
	/**
	 * Log category shared by every DorvaZoLog call here, including those in the inner listener and
	 * the anonymous callbacks.
	 */
	private static final DorvaZoLog.Tag tag = DorvaZoLog.Tag.THIRDSDK;
	/**
	 * Activity passed in at construction. It supplies the Application for SDK setup, the Context
	 * for every service built here, and the lifecycle registration.
	 */
	private DorvaZoBaseGameActivity mActivity;
	/**
	 * Handle passed with every nativeMessage call. It is set only in DorvaZoYWinitWithAppId, so
	 * any callback that fires before that call sends 0.
	 */
	private int mEventDispatcher;
	/**
	 * Set only by DorvaZoYWinitWithAppId. Every login, chat, mic and mode call dereferences it,
	 * so that init must run first.
	 */
	private YunvaVideoTroops mYaYa;
	/**
	 * Player reused by DorvaZoYWplayOnlineAudio and DorvaZoYWstopPlayAudio. DorvaZoYWplayAudio
	 * replaces it with a new one on each call, so stop acts on whichever player was created last.
	 */
	private AudioAmrFilePlayService mAudioAmrFilePlayService;
	/**
	 * Recorder from the latest DorvaZoYWstartRecords call; it is null until the first start.
	 */
	private AudioAmrFileRecordService mAudioAmrFileRecordService;
	/**
	 * Recognition singleton fetched in DorvaZoYWinitRecognizeManage. Every recognition start,
	 * finish and release call checks it for null and does nothing before that init.
	 */
	private RecognitionVoiceService recognitionVoiceService;

	/**
	 * Only stores the activity; no SDK call happens until the init methods run.
	 */
	public YaYaVoiceImpl(DorvaZoBaseGameActivity activity) {
		mActivity = activity;
	}

	@Override
	public void DorvaZoYWinitApplication(String theAppKey) {
		// Application-level SDK setup keyed by the app key, using the activity's Application
		// object; nothing is stored on this object.
		YunvaVideoTroops.initApplicationOnCreate(mActivity.getApplication(),
				theAppKey);
	}

	@Override
	public void DorvaZoYWinitWithAppId(int theEventDispatcher,
			String theAppId, int theEnvir, int theLbs) {

		DorvaZoLog.d(tag, "DorvaZoYWinitWithAppId");
		Log.e("chuanshen", "DorvaZoYWinitWithAppId");
		// The handle is stored before the SDK instance is built, so any callback fired during
		// getInstance already carries it.
		mEventDispatcher = theEventDispatcher;
		// Native ints become booleans by equality with 1: theEnvir 1 gives true, while 0, 2 or -1
		// all give false, and the same holds for theLbs. The listener built here receives every
		// login, chat and mode result below.
		mYaYa = YunvaVideoTroops.getInstance(mActivity, theAppId,
				new VideoRespondListenerImpl(), (theEnvir == 1) ? true : false,
				(theLbs == 1) ? true : false);
		// Registration happens only after the instance exists, so onDestroy can dereference mYaYa
		// without a null check.
		mActivity.addFullLifeCyscleListener(this);
	}

	@Override
	public void DorvaZoYWLoginWithSeq(String theChannel, int theIsTest,
			int theLanguage, int theRoomNum) {
		DorvaZoLog.d(tag, "DorvaZoYWLoginWithSeq");
		Log.e("chuanshen", "DorvaZoYWLoginWithSeq");
		// theIsTest is true only for 1. The language int is narrowed to a byte, so values outside
		// -128..127 wrap; for example, 200 becomes -56. The result arrives later through
		// onLoginResp as event 10005.
		mYaYa.login(theChannel, theIsTest == 1 ? true : false,
				(byte) theLanguage, theRoomNum);
	}

	@Override
	public void DorvaZoYWLoginBindingWithTT(String ttsCode,
			String theChannel, int theIsTest, int theLanguage, int theRoomNum) {
		DorvaZoLog.d(tag, "DorvaZoYWLoginBindingWithTT");
		// Uses the same conversions as DorvaZoYWLoginWithSeq, with the extra code passed first;
		// its result also comes back through onLoginResp.
		mYaYa.loginBinding(ttsCode, theChannel,
				theIsTest == 1 ? true : false, (byte) theLanguage, theRoomNum);
	}

	@Override
	public void DorvaZoYWLogout() {
		DorvaZoLog.d(tag, "DorvaZoYWLogout");
		// The answer arrives asynchronously through onLogoutResp as event 10006.
		mYaYa.logout();
	}

	/**
	 * Receives every SDK callback for the instance created in DorvaZoYWinitWithAppId. Callbacks
	 * that native code uses are rebuilt as small JSON objects and sent with a fixed event id. The
	 * rest only log or do nothing, so native code never hears of them.
	 */
	public class VideoRespondListenerImpl implements VideoTroopsRespondListener {

		@Override
		public void initComplete() {
			DorvaZoLog.d(tag, "initComplete");
		}

		@Override
		public void onLoginResp(LoginResp loginResp) {
			// Result and id are boxed Longs, and org.json's put removes a key whose value is null,
			// so a missing result or id leaves that key out of the payload.
			Long result = loginResp.getResult();
			Long yunvaId = loginResp.getYunvaId();
			String msg = loginResp.getMsg();
			int modeType = loginResp.getModeType();
			boolean isLeader = loginResp.isLeader();
			DorvaZoLog.d(tag, "onLoginResp--" + "result=" + result
					+ "yunvaId=" + yunvaId);
			JSONObject json = new JSONObject();
			try {
				json.put("result", result);
				// Null strings are replaced with empty ones because putting null would remove the
				// key, and native code can then read msg unconditionally. The same pattern recurs
				// in the callbacks below.
				json.put("msg", msg == null ? "" : msg);
				json.put("yunvaid", yunvaId);
				json.put("modeType", modeType);
				// Payload keys for event 10005 are result, msg, yunvaid, modeType and leader. Note
				// the lower-case yunvaid, unlike the yunvaId used by the chat notifications.
				json.put("leader", isLeader);
			} catch (JSONException e) {
				// A put failure is only printed; the message is still sent with whatever keys were
				// added before the exception.
				e.printStackTrace();
			}

			String result_json = json.toString();
			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10005,
					result_json);
		}

		@Override
		public void onLogoutResp(int result, String msg) {
			DorvaZoLog.d(tag, "onLogoutResp--" + "result=" + result + "msg="
					+ msg);
			JSONObject json = new JSONObject();
			try {
				json.put("result", result);
				json.put("msg", msg == null ? "" : msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String result_json = json.toString();
			// The payload for 10006 holds only result and msg.
			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10006,
					result_json);
		}

		@Override
		public void onMicResp(int result, String msg, String actionType) {
			DorvaZoLog.d(tag, "onMicResp--" + "result=" + result
					+ "actionType=" + actionType + "msg=" + msg);
			JSONObject json = new JSONObject();
			try {
				json.put("result", result);
				json.put("msg", msg == null ? "" : msg);
				// Maps the action type back to the number DorvaZoYWChatMic was given: "1" gives
				// onoff 1, and any other value, null included, gives 0.
				if ("1".equals(actionType)) {
					json.put("onoff", 1);
				} else {
					json.put("onoff", 0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String result_json = json.toString();
			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10009,
					result_json);
		}

		@Override
		public void onUploadVoiceMessageResp(int result, String msg,
				String voiceUrl, long voiceDuration, String filePath,
				String expand) {
			YaYaUploadVoiceMessage uploadVoiceMessage = new YaYaUploadVoiceMessage();
			uploadVoiceMessage.setFilePath(filePath);
			uploadVoiceMessage.setExpand(expand);
			// The cast applies before the division, so milliseconds are truncated to whole
			// seconds: 4500 becomes 4 and 999 becomes 0. This formatted value only feeds the log
			// line.
			uploadVoiceMessage.setVoiceDuration(YaYaTimeUtil
					.getViceDurationString((int) voiceDuration / 1000));
			uploadVoiceMessage.setVoiceUrl(voiceUrl);
			uploadVoiceMessage.setMsg(msg);
			DorvaZoLog.d(tag, "onUploadVoiceMessageResp--" + "result="
					+ result + "uploadVoiceMessage="
					+ uploadVoiceMessage.toString());
			JSONObject json = new JSONObject();
			try {
				json.put("result", result);
				json.put("msg", msg == null ? "" : msg);
				json.put("voiceUrl", voiceUrl == null ? "" : voiceUrl);
				// The JSON carries the raw duration from the SDK, not the seconds string built
				// above.
				json.put("voiceDuration", voiceDuration);
				json.put("filePath", filePath == null ? "" : filePath);
				json.put("expand", expand == null ? "" : expand);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String result_json = json.toString();
			// Event 10013 reports the upload started by DorvaZoYWsendVoiceMessage.
			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10013,
					result_json);
		}

		@Override
		public void onSendRealTimeVoiceMessageResp(int result, String msg) {
			DorvaZoLog.d(tag, "onSendRealTimeVoiceMessageResp--" + "result="
					+ result + "msg=" + msg);
			JSONObject json = new JSONObject();
			try {
				json.put("result", result);
				json.put("msg", msg == null ? "" : msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String result_json = json.toString();
			// Event 10010 has the same result and msg shape as logout.
			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10010,
					result_json);
		}

		@Override
		public void onTextMessageNotify(TextMessageNotify textMessageNotify) {
			DorvaZoLog.d(tag, "textMessageNotify="
					+ textMessageNotify.toString());
			JSONObject json = new JSONObject();
			try {
				// Values go in as the SDK returns them, without the empty-string guard, so a null
				// field drops its key. The troops id is renamed chatRoomId for native code.
				json.put("yunvaId", textMessageNotify.getYunvaId());
				json.put("chatRoomId", textMessageNotify.getTroopsId());
				json.put("text", textMessageNotify.getText());
				json.put("expand", textMessageNotify.getExpand());
				json.put("time", textMessageNotify.getTime());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String result_json = json.toString();
			// Incoming text chat is event 10008.
			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10008,
					result_json);
		}

		@Override
		public void onVoiceMessageNotify(VoiceMessageNotify voiceMessageNotify) {
			DorvaZoLog.d(tag, "voiceMessageNotify="
					+ voiceMessageNotify.toString());
			JSONObject json = new JSONObject();
			try {
				json.put("yunvaId", voiceMessageNotify.getYunvaId());
				json.put("chatRoomId", voiceMessageNotify.getTroopsId());
				// Same shape as the text notification, plus voiceUrl and voiceTime; it is sent as
				// event 10012.
				json.put("voiceUrl", voiceMessageNotify.getVoiceUrl());
				json.put("voiceTime", voiceMessageNotify.getVoiceTime());
				json.put("expand", voiceMessageNotify.getExpand());
				json.put("time", voiceMessageNotify.getTime());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String result_json = json.toString();
			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10012,
					result_json);
		}

		/**
		 * Empty bodies here and in the next three callbacks: send-text, rich-message, history and
		 * path-or-text results are neither logged nor forwarded.
		 */
		@Override
		public void onSendRichMessageResp(SendRichMessageResp resp) {
		}

		@Override
		public void onSendTextMessageResp(TextMessageResp resp) {
		}

		@Override
		public void onQueryHistoryMsgResp(QueryHistoryMsgResp resp) {
		}

		@Override
		public void onVoicePathOrTextResp(int result, String msg, int type,
				int timeLen, boolean isDownLoad, String path, String noticeExt,
				Long tokenId) {
		}

		/**
		 * The callbacks from here to onUsersVideoStateNotify only log, so user-list and video
		 * events are not forwarded.
		 */
		@Override
		public void onQueryUserListResp(QueryUserListResp resp) {
			DorvaZoLog.d(tag, "onQueryUserListResp : " + resp);
		}

		@Override
		public void onUserVideoManageNotify(int resultCode) {
			DorvaZoLog.d(tag, "onUserVideoManageNotify : " + resultCode);
		}

		@Override
		public void onVideoStateNotify(VideoStateNotify videoStateNotify) {
			DorvaZoLog.d(tag, "onVideoStateNotify : "
					+ videoStateNotify.toString());
		}

		@Override
		public void onInviteUserVideoRespNotify(
				InviteUserVideoRespNotify inviteUserVideoRespNotify) {
			DorvaZoLog.d(tag, "onInviteUserVideoRespNotify : "
					+ inviteUserVideoRespNotify.toString());
		}

		@Override
		public void onInviteUserVideoNotify(InviteUserVideoNotify inviteUserVideoNotify) {
			DorvaZoLog.d(tag, "onInviteUserVideoNotify : "
					+ inviteUserVideoNotify.toString());
		}

		@Override
		public void onRealTimeVoiceMessageNotify(
				RealTimeVoiceMessageNotify realTimeVoiceMessageNotify) {
			DorvaZoLog.d(tag, "onRealTimeVoiceMessageNotify : "
					+ realTimeVoiceMessageNotify.toString());
		}

		@Override
		public void onUsersVideoStateNotify(List<TroopsUser> userVideoStateList) {
			DorvaZoLog.d(tag, "onUsersVideoStateNotify : "
					+ userVideoStateList);
		}

		@Override
		public void onUserStateNotify(UserStateNotify userStateNotify) {
			// Concatenating with an empty string turns a null notify into the text "null" instead
			// of throwing.
			String log = userStateNotify + "";
			DorvaZoLog.d(tag, "onUserStateNotify : " + log);
			JSONObject json = new JSONObject();
			try {
				json.put("state", userStateNotify.getState());
				json.put("msg", userStateNotify.getMsg());
				json.put("type", userStateNotify.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String result_json = json.toString();
			// User state changes go out as event 10018 with state, msg and type.
			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10018,
					result_json);
		}

		@Override
		public void onQueryBlackUserResp(QueryBlackUserResp userList) {
			DorvaZoLog.d(tag, "onQueryBlackUserResp : " + userList);

		}

		@Override
		public void onUserLoginNotify(UserLoginNotify userLoginNotify) {
			DorvaZoLog.d(tag, "onUserLoginNotify : " + userLoginNotify);

		}

		@Override
		public void onTroopsKickOutNotify(String msg) {
			DorvaZoLog.d(tag, "onTroopsKickOutNotify : " + msg);
			JSONObject json = new JSONObject();
			try {
				// Removal from the team is event 10016; only the message is sent.
				json.put("msg", msg == null ? "" : msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String result_json = json.toString();
			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10016,
					result_json);
		}

		/**
		 * These auth, re-login and disconnect callbacks have empty bodies and send nothing.
		 */
		@Override
		public void onAuthResp(int result, String msg) {

		}

		@Override
		public void onBeginAutoReLoginWithTryTimes(int tryTimes) {
		}

		@Override
		public void onTroopsIsDisconnectNotify() {

		}

		@Override
		public void onModeSettingResp(ModeSettingResp modeSettingResp) {
			DorvaZoLog.d(tag, "队伍模式设置接口  " + "回应结果 :  "
					+ modeSettingResp);
			JSONObject json = new JSONObject();
			try {
				json.put("result", modeSettingResp.getResult());
				// Result of DorvaZoYWMicModeSettingWithmodeType, sent as event 10017.
				json.put("msg", modeSettingResp.getMsg());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String result_json = json.toString();
			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10017,
					result_json);
		}

		@Override
		public void onTroopsModeChangeNotify(TroopsModeChangeNotify modeChangeNotify) {

			DorvaZoLog.d(tag, " 麦模式更改通知  : " + modeChangeNotify);
			JSONObject json = new JSONObject();
			try {
				// Mode changes pushed by the SDK go out as 10019. The key here is isLeader, while
				// the login payload uses leader.
				json.put("modeType", modeChangeNotify.getModeType());
				json.put("isLeader", modeChangeNotify.isLeader());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String result_json = json.toString();
			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10019,
					result_json);

		}

		@Override
		public void onBdMineTxtMsg(String text) {

			JSONObject json = new JSONObject();
			try {
				// Event 10020 carries only the text, under the capitalised key Text.
				json.put("Text", text == null ? "" : text);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			DorvaZoLog.d(tag, "onBdMineTxtMsg Text:" + text);

			String result_json = json.toString();
			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10020,
					result_json);

		}

		@Override
		public void onUploadBdVoiceMessageResp(int result, String msg,
				String voiceUrl, long voiceDuration, String filePath,
				String expand, String text) {

			JSONObject json = new JSONObject();
			try {
				// Keys here are capitalised (Expand, Path, Text), and Path holds the voice URL
				// rather than the local file path, unlike the lower-case keys of event 10013.
				// expand and voiceUrl are not guarded, so a null one drops its key.
				json.put("Expand", expand);
				// Unlike 10013, the duration sent here is the formatted whole-seconds string; for
				// example, 4500 ms is truncated to 4 before formatting.
				json.put("voiceDuration", YaYaTimeUtil
						.getViceDurationString((int) voiceDuration / 1000));
				json.put("Path", voiceUrl);
				json.put("Text", text == null ? "" : text);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			DorvaZoLog.d(tag, "onUploadBdVoiceMessageResp: " + "expand:"
					+ expand + " filePath" + filePath + " voiceDuration:"
					+ YaYaTimeUtil.getViceDurationString((int) voiceDuration
							/ 1000)
					+ " voiceUrl:" + voiceUrl + " msg:" + msg + " text:" + text);

			String result_json = json.toString();
			// Event 10021 reports a voice upload that also carries recognised text.
			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10021,
					result_json);

		}

		/**
		 * Empty; no notice is sent when recording is unavailable.
		 */
		@Override
		public void AudioRecordUnavailableNotify(
				AudioRecordUnavailableNotify unavailableNotify) {

		}

		@Override
		public void httpVoiceRecognizeResp(SpeechDiscernResp speechDiscernResp) {

		}

		@Override
		public void onOnlyUploadVoiceMessageResp(int result, String msg) {
			// Only logged; no event reaches native code for a plain upload.
			DorvaZoLog.d(tag,
					"onOnlyUploadVoiceMessageResp:" + "上传语音文件回调");
		}

	}

	@Override
	public void DorvaZoYWsendTextMessage(String theTroopId, String theMsg) {
		DorvaZoLog.d(tag, "DorvaZoYWsendTextMessage");
		// Incoming text reaches native code only through onTextMessageNotify, since the
		// send-response callback is empty.
		mYaYa.sendTextMessage(theTroopId, theMsg);
	}

	@Override
	public void DorvaZoYWsendVoiceMessage(String theFilePath, int theVoiceDuration, String theExpand) {
		DorvaZoLog.d(tag, "DorvaZoYWsendVoiceMessage");
		// The file path is relative: it is appended directly to the app work path with no
		// separator added, so the caller supplies any separator needed. The result arrives as
		// event 10013.
		mYaYa.uploadVoiceMessage(
				DorvaZoGlobal.getAppWorkPath() + theFilePath, theVoiceDuration, theExpand);
	}

	@Override
	public void DorvaZoYWChatMic(int theOnOff, String theTroopId) {
		DorvaZoLog.d(tag, "DorvaZoYWChatMic : " + theOnOff);
		String actionType = null;
		// 1 turns the mic on, and any other value, including 2 or -1, turns it off. The result
		// arrives through onMicResp as event 10009.
		if (theOnOff == 1) {
			actionType = "1";
		} else {
			actionType = "0";
		}
		mYaYa.mic(actionType, "");
	}

	@Override
	public void DorvaZoYWsetPausePlayRealAudio(int theOnOff) {
		DorvaZoLog.d(tag, "DorvaZoYWsetPausePlayRealAudio");
		// Unlike the other switches, here any non-zero value pauses, so 2 or -1 also give true.
		mYaYa.setPausePlayAudio(theOnOff == 0 ? false : true);
	}

	@Override
	public int DorvaZoYWisPausePlayAudio() {
		DorvaZoLog.d(tag, "DorvaZoYWisPausePlayAudio");
		// A paused player returns 1 and a playing one returns 0.
		return mYaYa.isPausePlayAudio() == true ? 1 : 0;
	}

	@Override
	public void DorvaZoYWisAutoPlayVoiceMessage(int theOnOff) {
		DorvaZoLog.d(tag, "DorvaZoYWisAutoPlayVoiceMessage");
		// Only 1 enables auto play; 2 or 0 disable it.
		mYaYa.setAutoPlayVoiceMessage(theOnOff == 1 ? true : false);
	}

	@Override
	public void DorvaZoYWMeteringEnabled(int theOnOff) {
		// Logs only; nothing is configured in the SDK.
		DorvaZoLog.d(tag, "DorvaZoYWMeteringEnabled");
	}

	@Override
	public void DorvaZoYWMicModeSettingWithmodeType(int modetype) {
		DorvaZoLog.d(tag, "DorvaZoYWMicModeSettingWithmodeType : "
				+ modetype);
		// Each mode maps to a pair of bytes: 0 gives (0,0), 1 gives (1,0) and 2 gives (1,1). Any
		// other value, such as 3, sends no request, so no 10017 event follows.
		if (modetype == 0) {
			mYaYa.modeSettingReq((byte) 0, (byte) 0);
		}

		if (modetype == 1) {
			mYaYa.modeSettingReq((byte) 1, (byte) 0);
		}

		if (modetype == 2) {
			mYaYa.modeSettingReq((byte) 1, (byte) 1);
		}

	}

	@Override
	public void DorvaZoYWstartRecords(String theFilePath, int theVoiceType,
			int theMaxMillisecond) {
		// 开始录音
		DorvaZoLog.d(tag, "DorvaZoYWstartRecords");
		Log.e("yaya","DorvaZoYWstartRecords路径："+DorvaZoGlobal.getAppWorkPath()+ theFilePath);
		// Each call creates a new recorder and overwrites the field. DorvaZoYWstopRecord stops
		// only the most recent one and needs at least one start beforehand.
		mAudioAmrFileRecordService = new AudioAmrFileRecordService(mActivity);
		// The path is relative to the app work path, as in DorvaZoYWsendVoiceMessage. Both
		// callbacks report with event 10000, so native code must tell a timed-out recording from a
		// finished one by the payload alone.
		mAudioAmrFileRecordService.startRecord(
				DorvaZoGlobal.getAppWorkPath() + theFilePath,
				new RecordOnCompleteListener() {
					@Override
					public void onMaxDuration() {
						// 录音达到最长时长时回调
						DorvaZoLog.d(tag,
								"DorvaZoYWstartRecords onMaxDuration");
						Log.e("yaya","DorvaZoYWstartRecords onMaxDuration");
						JSONObject json = new JSONObject();
						try {
							// On the time limit the payload echoes the request: the requested
							// maximum as voiceDuration, and the caller's relative path rather than
							// the prefixed path that was recorded.
							json.put("voiceDuration", theMaxMillisecond);
							json.put("filePath", theFilePath);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String result_json = json.toString();
						Log.e("yaya","json:"+result_json);
						DorvaZoGlobal.nativeMessage(mEventDispatcher, 10000,
								result_json);
					}

					@Override
					public void onComplete(byte[] voiceData, long voiceDuration, String filePath) {
						// 录音完毕时回调
						DorvaZoLog
								.d(tag, "DorvaZoYWstartRecords onComplete");
						Log.e("yaya","DorvaZoYWstartRecords onComplete");
						// Null or empty audio is only logged, so native code gets no 10000 event
						// for that recording.
						if (voiceData != null && voiceData.length != 0) {
							Log.e("yaya","语音识别 ：voiceData size："+voiceData.length);
							Log.e("yaya","语音识别 ：arg2："+filePath);
							JSONObject json = new JSONObject();
							try {
								// Here both values come from the SDK rather than from the request.
								json.put("voiceDuration", voiceDuration);
								json.put("filePath", filePath);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							String result_json = json.toString();
							DorvaZoGlobal.nativeMessage(mEventDispatcher,
									10000, result_json);
						} else {
							Log.e("yaya","语音数据为空");
						}
					}

				}, theVoiceType, theMaxMillisecond);

	}

	@Override
	public void DorvaZoYWstopRecord() {
		DorvaZoLog.d(tag, "DorvaZoYWstopRecord");
		// 停止录音
		mAudioAmrFileRecordService.stopRecord();
	}

	@Override
	public void DorvaZoYWplayAudio(String thePath) {
		DorvaZoLog.d(tag, "DorvaZoYWplayAudio");
		// 播放本地文件
		mAudioAmrFilePlayService = new AudioAmrFilePlayService(mActivity);
		// A new player replaces the field on each call, so DorvaZoYWstopPlayAudio targets the one
		// from the latest play. The path is relative to the app work path.
		mAudioAmrFilePlayService.playAudio(DorvaZoGlobal.getAppWorkPath()
				+ thePath, new VoicePlayCompletionListener() {
			@Override
			public void playCompletion(int result, String msg, int type) {
				DorvaZoLog.d(tag, "DorvaZoYWplayAudio playCompletion");
				// Playback end is event 10001 with an empty payload; result, msg and type are not
				// passed on.
				DorvaZoGlobal.nativeMessage(mEventDispatcher, 10001, "");
			}

			@Override
			public void loadOnlineVoiceFinished(int result, String msg,
					String path, int type) {
				// 在线语音下载完成
			}

			@Override
			public void loadOnlineVoiceProgress(int progress, int total,
					String url, int type) {
				// 在线语音下载进度
			}
		});
	}

	@Override
	public void DorvaZoYWplayOnlineAudio(String theUrl) {
		DorvaZoLog.d(tag, "DorvaZoYWplayOnlineAudio");
		// 播放在线语音url
		if (mAudioAmrFilePlayService == null) {
			// Reuses the player left by an earlier play call when one exists. The URL is passed
			// unchanged, without the work-path prefix.
			mAudioAmrFilePlayService = new AudioAmrFilePlayService(mActivity);
		}
		mAudioAmrFilePlayService.playAudio(theUrl,
				new VoicePlayCompletionListener() {
					@Override
					public void playCompletion(int result, String msg, int type) {
						// Same event 10001 as local playback, so native code cannot tell which
						// kind of playback finished.
						DorvaZoGlobal.nativeMessage(mEventDispatcher, 10001,
								"");
					}

					@Override
					public void loadOnlineVoiceFinished(int result, String msg,
							String path, int type) {
						// 在线语音下载完成
					}

					@Override
					public void loadOnlineVoiceProgress(int progress, int total,
							String url, int type) {
						// 在线语音下载进度
					}
				});
	}

	@Override
	public void DorvaZoYWstopPlayAudio() {
		DorvaZoLog.d(tag, "DorvaZoYWstopPlayAudio");
		// 停止播放
		mAudioAmrFilePlayService.stopAudio();
	}

	@Override
	public void DorvaZoYWAudioMeteringEnabled(int theOnOff) {
		DorvaZoLog.d(tag, "DorvaZoYWAudioMeteringEnabled");
	}

	@Override
	public void DorvaZoYWAudioProximityMonitoringEnabled(int theOnOff) {
		DorvaZoLog.d(tag, "DorvaZoYWAudioProximityMonitoringEnabled");
		// Only 1 enables the SDK's auto mute; any other value disables it.
		mYaYa.setAutoMute(theOnOff == 1 ? true : false);
	}

	@Override
	public void onDestroy(Activity activity) {
		DorvaZoLog.d(tag, "mYaYa.onDestroy");
		// Logs out before destroying the SDK instance, so the session is ended while the instance
		// is still usable.
		mYaYa.logout();
		mYaYa.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void DorvaZoYWinitRecognizeManage(String theConfig, int theFlag,
			int theMode, String theOption, String theExtra) {
		recognitionVoiceService = RecognitionVoiceService
				.getInstance(mActivity);

		// Recognition status is reported through this listener, not through
		// VideoRespondListenerImpl.
		recognitionVoiceService
				.setOnClientVoiceStatusChangeListener(new OnClientVoiceStatusChangeListener() {

					@Override
					public void onNetworkStatusChange(int type, Object obj) {
						// Network changes are looked up by their type and errors by their code. A
						// null lookup means nothing is logged, and neither path reaches native
						// code.
						String result = ErrorUntils.getErrorMsgs(type);
						if (result != null) {
							DorvaZoLog.d(tag,
									"onClientStatusChange:" + result);
						}
					}

					@Override
					public void onError(int errorType, int errorCode) {
						String result = ErrorUntils.getErrorMsgs(errorCode);
						if (result != null) {
							DorvaZoLog.d(tag, "onError:" + result);
						}
					}

					/**
					 * 0:请说话 2:说话中 4:语音识别中 5:语音识别完成 61440:用户取消
					 */
					@Override
					public void onClientStatusChange(int status, Object obj) {
						// Every handled status goes to native code as event 10023 with a fixed
						// text label rather than JSON, so native code must match those exact
						// strings. obj is not read, so status 5 reports completion without the
						// recognised result. Other status values, such as 1 or 3, send nothing.
						switch (status) {

						// 用户取消
						case 61440:
							DorvaZoLog.d(tag, "用户取消");
							DorvaZoGlobal.nativeMessage(mEventDispatcher,
									10023, "用户取消");
							break;

						case 0:
							// 当前状态为请说话
							DorvaZoLog.d(tag, "当前状态:请说话");
							DorvaZoGlobal.nativeMessage(mEventDispatcher,
									10023, "请说话");
							break;
						case 5:
							// 语音识别完成
							DorvaZoLog.d(tag, "语音识别完成，显示obj中的结果");
							DorvaZoGlobal.nativeMessage(mEventDispatcher,
									10023, "语音识别完成");
							break;

						case 4:
							// 当前状态 正在识别
							DorvaZoLog.d(tag, "当前状态:正在识别....");
							DorvaZoGlobal.nativeMessage(mEventDispatcher,
									10023, "正在识别");
							break;

						case 2:
							// 当前状态 说话中
							DorvaZoLog.d(tag, "当前状态:说话中");
							DorvaZoGlobal.nativeMessage(mEventDispatcher,
									10023, "说话中");
							break;
						}

					}
				});
	}

	@Override
	public void DorvaZoYWstartTextRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWstartTextRecognize");
		// The no-argument getInstance relies on the instance created in DorvaZoYWinitWithAppId.
		// The text-only flag must be set before recording starts.
		YunvaVideoTroops.getInstance().setSupportVoiceAndTxt(false);
		if(recognitionVoiceService!=null){
			// The timeout callback is empty, so a recording timeout sends nothing to native code.
			recognitionVoiceService.startRecord(new AudioRecordListener() {						
				@Override
				public void onRecordTimeOut() {
					
				}
			});
		}

	}

	@Override
	public void DorvaZoYWfinishTextRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWfinishTextRecognize");
		if(recognitionVoiceService!=null){
			// Stops the recording begun by DorvaZoYWstartTextRecognize or
			// MobiMiragestartRecordRecognize.
			recognitionVoiceService.stopRecord();
		}
	}

	@Override
	public void DorvaZoYWstartVoiceAndTextRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWstartVoiceAndTextRecognize");
		// Switches the SDK to voice-plus-text before recognition starts. This is the counterpart
		// of the false set in DorvaZoYWstartTextRecognize.
		YunvaVideoTroops.getInstance().setSupportVoiceAndTxt(true);
		if(recognitionVoiceService!=null){
			// Starts recognition with zero for both numeric arguments and a fixed prompt string.
			recognitionVoiceService.startVoiceRecognition(0, 0, "开始语音识别");	
		}
	}

	@Override
	public void DorvaZoYWfinishVoiceAndTextRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWfinishVoiceAndTextRecognize");
		if(recognitionVoiceService!=null){
			// Ends speech for the recognition begun by DorvaZoYWstartVoiceAndTextRecognize.
			recognitionVoiceService.speakFinish();
		}
	}

	@Override
	public void DorvaZoYWstartRealVoiceRecognize() {
		// This method and the three real-time and cancel methods below only log.
		DorvaZoLog.d(tag, "DorvaZoYWstartRealVoiceRecognize");
	}

	@Override
	public void DorvaZoYWfinishRealVoiceRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWfinishRealVoiceRecognize");
	}

	@Override
	public void DorvaZoYWcancelRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWcancelRecognize");
	}

	@Override
	public void DorvaZoYWcancelVoiceAndTextRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWcancelVoiceAndTextRecognize");
	}

	@Override
	public void DorvaZoYWgetCurrentMicState(int theUsr) {
	}

	@Override
	public void DorvaZoYWreleaseInstance() {
		DorvaZoLog.d(tag, "DorvaZoYWreleaseResource");
		if(recognitionVoiceService!=null){
			// Frees only the recognition service. The field keeps its reference, and the SDK
			// instance and players are left as they are.
			recognitionVoiceService.realseRecognitionService();
		}
	}

	@Override
	public void MobiMiragestartRecordRecognize() {
		// Same recording as DorvaZoYWstartTextRecognize, but this path leaves the SDK's
		// voice-and-text flag as it was.
		if(recognitionVoiceService!=null){
			recognitionVoiceService.startRecord(new AudioRecordListener() {						
				@Override
				public void onRecordTimeOut() {
					
				}
			});
		}
	}

	@Override
	public void MobiMiragestopRecordRecognize() {
		// Counterpart of MobiMiragestartRecordRecognize; it stops the same recorder that
		// DorvaZoYWfinishTextRecognize stops.
		if(recognitionVoiceService!=null){
			recognitionVoiceService.stopRecord();			
		}
	}
}
