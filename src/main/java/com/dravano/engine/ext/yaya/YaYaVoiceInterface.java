/*
 * Every call except DorvaZoYWisPausePlayAudio returns nothing, so results do not come back through
 * this interface. Switches are passed as int theOnOff values rather than booleans. Init, login,
 * recording and recognition come as paired start and finish calls, or setup and release calls. The
 * two MobiMirage recognition calls sit outside the DorvaZoYW naming.
 */
package com.dravano.engine.ext.yaya;

/**
 * What YaYaVoiceHelper forwards the engine's DorvaZoYW* calls to: init and login, chat, mic and
 * room mode, playback settings, voice files and speech recognition.
 */
public interface YaYaVoiceInterface {
	public void DorvaZoYWinitApplication(String theAppKey);

	/**
	 * The id-based init; unlike DorvaZoYWinitApplication, it also takes an int event dispatcher.
	 */
	public void DorvaZoYWinitWithAppId(int theEventDispatcher, String theAppId, int theEnvir, int theLbs);

	public void DorvaZoYWLoginWithSeq(String theChannel, int theIsTest, int theLanguage, int theRoomNum);

	/**
	 * Same as DorvaZoYWLoginWithSeq, with a ttsCode string in front.
	 */
	public void DorvaZoYWLoginBindingWithTT(String ttsCode, String theChannel, int theIsTest, int theLanguage,
			int theRoomNum);

	public void DorvaZoYWLogout();

	public void DorvaZoYWsendTextMessage(String theTroopId, String theMsg);

	/**
	 * theVoiceDuration is an int here, while YaYaUploadVoiceMessage keeps the duration as a
	 * String.
	 */
	public void DorvaZoYWsendVoiceMessage(String theFilePath, int theVoiceDuration, String theExpand);

	public void DorvaZoYWChatMic(int theOnOff, String theTroopId);

	public void DorvaZoYWsetPausePlayRealAudio(int theOnOff);

	/**
	 * The only call that returns a value, and it is an int, not a boolean.
	 */
	public int DorvaZoYWisPausePlayAudio();

	public void DorvaZoYWisAutoPlayVoiceMessage(int theOnOff);

	public void DorvaZoYWMeteringEnabled(int theOnOff);

	public void DorvaZoYWMicModeSettingWithmodeType(int modetype);

	public void DorvaZoYWstartRecords(String theFilePath, int theVoiceType, int theMaxMillisecond);

	public void DorvaZoYWstopRecord();

	public void DorvaZoYWplayAudio(String thePath);

	public void DorvaZoYWplayOnlineAudio(String theUrl);

	public void DorvaZoYWstopPlayAudio();

	public void DorvaZoYWAudioMeteringEnabled(int theOnOff);

	public void DorvaZoYWAudioProximityMonitoringEnabled(int theOnOff);

	public void DorvaZoYWinitRecognizeManage(String theConfig, int theFlag, int theMode, String theOption,
			String theExtra);

	public void DorvaZoYWstartTextRecognize();

	public void DorvaZoYWfinishTextRecognize();

	public void DorvaZoYWstartVoiceAndTextRecognize();

	public void DorvaZoYWfinishVoiceAndTextRecognize();

	public void DorvaZoYWstartRealVoiceRecognize();

	public void DorvaZoYWfinishRealVoiceRecognize();

	/**
	 * One of two cancel calls; DorvaZoYWcancelVoiceAndTextRecognize is the other, for the combined
	 * mode.
	 */
	public void DorvaZoYWcancelRecognize();

	public void DorvaZoYWcancelVoiceAndTextRecognize();

	public void DorvaZoYWgetCurrentMicState(int theUsr);

	public void DorvaZoYWreleaseInstance();

	public void MobiMiragestartRecordRecognize();

	public void MobiMiragestopRecordRecognize();
}
