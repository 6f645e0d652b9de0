/*
 * Stand-in for the Yunva voice SDK's speech recognition service. startRecord and
 * startVoiceRecognition record the microphone (AudioAmrFileRecordService, into the cache folder),
 * stopRecord and speakFinish end the recording and recognize it. There is no recognizer here: the
 * words heard are the ones a test gave (setSpeech); with none, recognition reports
 * ERROR_NO_SPEECH. The text goes to the troops client's listener, as onBdMineTxtMsg, or with
 * voice-and-text on (YunvaVideoTroops.setSupportVoiceAndTxt) as onUploadBdVoiceMessageResp with
 * the recording's file: url. Statuses: 0 speak now, 2 speaking, 4 recognizing, 5 done, 61440
 * cancelled (release during a recording).
 */
package com.yunva.video.sdk.recognition;

import android.content.Context;

import com.yunva.video.sdk.YunvaVideoTroops;
import com.yunva.video.sdk.media.voice.AudioAmrFileRecordService;
import com.yunva.video.sdk.media.voice.RecordOnCompleteListener;

import java.io.File;

public class RecognitionVoiceService {
	private static final int MAX_MILLISECOND = 60000;
	private static RecognitionVoiceService instance;
	private static String speech;

	private final Context context;
	private OnClientVoiceStatusChangeListener statusListener;
	private AudioAmrFileRecordService recorder;
	private boolean cancelled;

	private RecognitionVoiceService(Context context) {
		this.context = context;
	}

	public static synchronized RecognitionVoiceService getInstance(Context context) {
		if (instance == null) {
			instance = new RecognitionVoiceService(context);
		}
		return instance;
	}

	/** What the speaker says into the next recordings. */
	public static void setSpeech(String text) {
		speech = text;
	}

	public void setOnClientVoiceStatusChangeListener(OnClientVoiceStatusChangeListener listener) {
		statusListener = listener;
	}

	public void startRecord(AudioRecordListener listener) {
		start(listener, "");
	}

	public void startVoiceRecognition(int a, int b, String expand) {
		start(null, expand);
	}

	public void stopRecord() {
		finish(false);
	}

	public void speakFinish() {
		finish(false);
	}

	public void realseRecognitionService() {
		finish(true);
		synchronized (RecognitionVoiceService.class) {
			instance = null;
		}
	}

	private void start(final AudioRecordListener timeOut, final String expand) {
		if (recorder != null) {
			return;
		}
		cancelled = false;
		status(0);
		recorder = new AudioAmrFileRecordService(context);
		String path = new File(context.getCacheDir(), "recognition_" + System.currentTimeMillis() + ".wav").getPath();
		recorder.startRecord(path, new RecordOnCompleteListener() {
			@Override
			public void onMaxDuration() {
				if (timeOut != null) {
					timeOut.onRecordTimeOut();
				}
				recognize(MAX_MILLISECOND, path, expand);
			}

			@Override
			public void onComplete(byte[] voiceData, long voiceDuration, String filePath) {
				recognize(voiceData == null ? -1 : voiceDuration, filePath, expand);
			}
		}, 0, MAX_MILLISECOND);
		status(2);
	}

	private void finish(boolean cancel) {
		AudioAmrFileRecordService r = recorder;
		if (r != null) {
			cancelled = cancel;
			r.stopRecord();
		}
	}

	private void recognize(long duration, String path, String expand) {
		recorder = null;
		if (cancelled) {
			status(61440);
			return;
		}
		status(4);
		YunvaVideoTroops troops = YunvaVideoTroops.getInstance();
		if (duration < 0) {
			error(ErrorUntils.ERROR_NO_VOICE);
		} else if (speech == null || troops == null) {
			error(ErrorUntils.ERROR_NO_SPEECH);
		} else if (troops.isSupportVoiceAndTxt()) {
			troops.getListener().onUploadBdVoiceMessageResp(0, "", new File(path).toURI().toString(), duration, path,
					expand, speech);
		} else {
			troops.getListener().onBdMineTxtMsg(speech);
		}
		status(5);
	}

	private void status(int status) {
		if (statusListener != null) {
			statusListener.onClientStatusChange(status, null);
		}
	}

	private void error(int code) {
		if (statusListener != null) {
			statusListener.onError(0, code);
		}
	}
}
