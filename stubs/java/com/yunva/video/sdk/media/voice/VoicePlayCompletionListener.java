/*
 * Stand-in for the Yunva voice SDK's VoicePlayCompletionListener: how AudioAmrFilePlayService
 * tells download progress and the end of playback.
 */
package com.yunva.video.sdk.media.voice;

public interface VoicePlayCompletionListener {
	void playCompletion(int result, String msg, int type);

	void loadOnlineVoiceFinished(int result, String msg, String path, int type);

	void loadOnlineVoiceProgress(int progress, int total, String url, int type);
}
