/*
 * Stand-in for the Yunva voice SDK's AudioRecordListener: told when a recognition recording
 * reaches its longest length.
 */
package com.yunva.video.sdk.recognition;

public interface AudioRecordListener {
	void onRecordTimeOut();
}
