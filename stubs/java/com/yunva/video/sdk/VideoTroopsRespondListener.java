/*
 * Stand-in for the Yunva voice SDK's VideoTroopsRespondListener: the callbacks the troops client
 * answers through, as the game implements them.
 */
package com.yunva.video.sdk;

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
import com.yunva.video.sdk.interfaces.logic.model.UserLoginNotify;
import com.yunva.video.sdk.interfaces.logic.model.UserStateNotify;
import com.yunva.video.sdk.interfaces.logic.model.VideoStateNotify;
import com.yunva.video.sdk.interfaces.logic.model.VoiceMessageNotify;

import java.util.List;

public interface VideoTroopsRespondListener {
	void initComplete();

	void onLoginResp(LoginResp loginResp);

	void onLogoutResp(int result, String msg);

	void onMicResp(int result, String msg, String actionType);

	void onUploadVoiceMessageResp(int result, String msg, String voiceUrl, long voiceDuration, String filePath,
			String expand);

	void onSendRealTimeVoiceMessageResp(int result, String msg);

	void onTextMessageNotify(TextMessageNotify textMessageNotify);

	void onVoiceMessageNotify(VoiceMessageNotify voiceMessageNotify);

	void onSendRichMessageResp(SendRichMessageResp resp);

	void onSendTextMessageResp(TextMessageResp resp);

	void onQueryHistoryMsgResp(QueryHistoryMsgResp resp);

	void onVoicePathOrTextResp(int result, String msg, int type, int timeLen, boolean isDownLoad, String path,
			String noticeExt, Long tokenId);

	void onQueryUserListResp(QueryUserListResp resp);

	void onUserVideoManageNotify(int resultCode);

	void onVideoStateNotify(VideoStateNotify videoStateNotify);

	void onInviteUserVideoRespNotify(InviteUserVideoRespNotify inviteUserVideoRespNotify);

	void onInviteUserVideoNotify(InviteUserVideoNotify inviteUserVideoNotify);

	void onRealTimeVoiceMessageNotify(RealTimeVoiceMessageNotify realTimeVoiceMessageNotify);

	void onUsersVideoStateNotify(List<TroopsUser> userVideoStateList);

	void onUserStateNotify(UserStateNotify userStateNotify);

	void onQueryBlackUserResp(QueryBlackUserResp userList);

	void onUserLoginNotify(UserLoginNotify userLoginNotify);

	void onTroopsKickOutNotify(String msg);

	void onAuthResp(int result, String msg);

	void onBeginAutoReLoginWithTryTimes(int tryTimes);

	void onTroopsIsDisconnectNotify();

	void onModeSettingResp(ModeSettingResp modeSettingResp);

	void onTroopsModeChangeNotify(TroopsModeChangeNotify modeChangeNotify);

	void onBdMineTxtMsg(String text);

	void onUploadBdVoiceMessageResp(int result, String msg, String voiceUrl, long voiceDuration, String filePath,
			String expand, String text);

	void AudioRecordUnavailableNotify(AudioRecordUnavailableNotify unavailableNotify);

	void httpVoiceRecognizeResp(SpeechDiscernResp speechDiscernResp);

	void onOnlyUploadVoiceMessageResp(int result, String msg);
}
