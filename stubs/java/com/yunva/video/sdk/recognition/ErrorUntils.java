/*
 * Stand-in for the Yunva voice SDK's ErrorUntils (sic): the text of the error codes the
 * RecognitionVoiceService stand-in reports; null for a code it doesn't know.
 */
package com.yunva.video.sdk.recognition;

public class ErrorUntils {
	public static final int ERROR_NO_VOICE = 1;
	public static final int ERROR_NO_SPEECH = 2;

	public static String getErrorMsgs(int code) {
		switch (code) {
		case ERROR_NO_VOICE:
			return "录音失败";
		case ERROR_NO_SPEECH:
			return "未识别到语音";
		default:
			return null;
		}
	}
}
