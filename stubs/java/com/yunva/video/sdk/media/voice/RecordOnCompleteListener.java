/*
 * Stand-in for the Yunva voice SDK's RecordOnCompleteListener: how AudioAmrFileRecordService
 * tells the end of a recording.
 */
package com.yunva.video.sdk.media.voice;

public interface RecordOnCompleteListener {
	void onMaxDuration();

	void onComplete(byte[] voiceData, long voiceDuration, String filePath);
}
