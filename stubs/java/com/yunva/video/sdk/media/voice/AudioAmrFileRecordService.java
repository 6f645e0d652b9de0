/*
 * Stand-in for the Yunva voice SDK's AudioAmrFileRecordService, which records the microphone into
 * a voice file. This one records with android.media.AudioRecord (8 kHz mono 16-bit) on its own
 * thread, at most as fast as real time, and writes the sound as a WAV file at the given path (no
 * AMR encoder here). The listener hears onComplete(file bytes, length in ms, path) after
 * stopRecord, or onMaxDuration when the length reaches the cap; an empty or unwritable recording
 * completes with no data.
 */
package com.yunva.video.sdk.media.voice;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioAmrFileRecordService {
	private static final String TAG = "AudioAmrFileRecord";
	static final int SAMPLE_RATE = 8000;
	private volatile boolean recording;
	private Thread thread;

	public AudioAmrFileRecordService(Context context) {
	}

	public void startRecord(final String filePath, final RecordOnCompleteListener listener, int voiceType,
			final int maxMillisecond) {
		final int chunk = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
		final AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, chunk);
		recording = true;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				ByteArrayOutputStream pcm = new ByteArrayOutputStream();
				boolean capped = false;
				if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
					byte[] buffer = new byte[chunk];
					long started = System.nanoTime();
					recorder.startRecording();
					while (recording) {
						int n = recorder.read(buffer, 0, buffer.length);
						if (n < 0) {
							break;
						}
						pcm.write(buffer, 0, n);
						long recorded = millis(pcm.size());
						if (maxMillisecond > 0 && recorded >= maxMillisecond) {
							capped = true;
							break;
						}
						long ahead = recorded - (System.nanoTime() - started) / 1000000;
						if (ahead > 0) {
							try {
								Thread.sleep(ahead);
							} catch (InterruptedException e) {
								break;
							}
						}
					}
					recorder.stop();
				}
				recorder.release();
				recording = false;
				byte[] data = null;
				if (pcm.size() > 0) {
					data = wav(pcm.toByteArray());
					File file = new File(filePath);
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					try (FileOutputStream out = new FileOutputStream(file)) {
						out.write(data);
					} catch (IOException e) {
						Log.e(TAG, "write " + filePath + ": " + e);
						data = null;
					}
				}
				if (capped) {
					listener.onMaxDuration();
				} else {
					listener.onComplete(data, millis(pcm.size()), filePath);
				}
			}
		}, TAG);
		thread.start();
	}

	/** Ends the recording; returns once the listener has heard of it. */
	public void stopRecord() {
		recording = false;
		if (thread != null) {
			try {
				thread.join(5000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private static long millis(int pcmBytes) {
		return pcmBytes * 1000L / (SAMPLE_RATE * 2);
	}

	private static byte[] wav(byte[] pcm) {
		ByteBuffer b = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes());
		b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE)
				.putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
		b.put("data".getBytes()).putInt(pcm.length).put(pcm);
		return b.array();
	}
}
