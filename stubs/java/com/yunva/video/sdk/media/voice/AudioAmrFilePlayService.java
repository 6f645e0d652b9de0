/*
 * Stand-in for the Yunva voice SDK's AudioAmrFilePlayService, which plays a voice file or a voice
 * url. This one plays the WAV files AudioAmrFileRecordService writes, through
 * android.media.AudioTrack on its own thread, at most as fast as real time. A url (anything with a
 * scheme: http:, file:...) is first downloaded into the cache folder, with progress told to the
 * listener. The end of playback is told as playCompletion(0, "", type); a file that can't be read
 * or played as playCompletion(1, reason, type). type is 0 for a local file, 1 for a url.
 * stopAudio ends playback without a completion.
 */
package com.yunva.video.sdk.media.voice;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

public class AudioAmrFilePlayService {
	private final Context context;
	private volatile Thread player;

	public AudioAmrFilePlayService(Context context) {
		this.context = context;
	}

	public void playAudio(final String pathOrUrl, final VoicePlayCompletionListener listener) {
		stopAudio();
		final boolean online = pathOrUrl != null && pathOrUrl.matches("^[a-zA-Z][a-zA-Z0-9+.-]+:.*");
		final int type = online ? 1 : 0;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File file = online ? download(pathOrUrl, listener, type) : new File(pathOrUrl);
					if (play(Files.readAllBytes(file.toPath()))) {
						listener.playCompletion(0, "", type);
					}
				} catch (IOException | RuntimeException e) {
					if (player == Thread.currentThread()) {
						listener.playCompletion(1, e.toString(), type);
					}
				}
			}
		}, "AudioAmrFilePlay");
		player = thread;
		thread.start();
	}

	public void stopAudio() {
		Thread thread = player;
		player = null;
		if (thread != null) {
			thread.interrupt();
			try {
				thread.join(5000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private File download(String url, VoicePlayCompletionListener listener, int type) throws IOException {
		File file = new File(context.getCacheDir(), "voice_" + Integer.toHexString(url.hashCode()));
		try {
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			int total = connection.getContentLength();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				int progress = 0;
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					progress += n;
					listener.loadOnlineVoiceProgress(progress, total, url, type);
				}
			}
		} catch (IOException e) {
			listener.loadOnlineVoiceFinished(1, e.toString(), null, type);
			throw e;
		}
		listener.loadOnlineVoiceFinished(0, "", file.getPath(), type);
		return file;
	}

	/** Plays a WAV; false when stopAudio ended it first. */
	private boolean play(byte[] wav) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
		if (wav.length < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) {
			throw new IOException("not a voice file");
		}
		int channels = 0, rate = 0, bits = 0, pos = 12;
		while (pos + 8 <= wav.length && b.getInt(pos) != 0x61746164) {
			if (b.getInt(pos) == 0x20746d66) {
				channels = b.getShort(pos + 10);
				rate = b.getInt(pos + 12);
				bits = b.getShort(pos + 22);
			}
			pos += 8 + b.getInt(pos + 4);
		}
		if (pos + 8 > wav.length || bits != 16 || rate <= 0 || channels < 1 || channels > 2) {
			throw new IOException("unsupported voice file");
		}
		int start = pos + 8, end = Math.min(wav.length, start + b.getInt(pos + 4));
		int frame = channels * 2, chunk = rate / 10 * frame;
		int config = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
		AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, config, AudioFormat.ENCODING_PCM_16BIT,
				Math.max(chunk, AudioTrack.getMinBufferSize(rate, config, AudioFormat.ENCODING_PCM_16BIT)),
				AudioTrack.MODE_STREAM);
		try {
			track.play();
			long started = System.nanoTime();
			for (int at = start; at < end; at += chunk) {
				if (player != Thread.currentThread()) {
					return false;
				}
				track.write(wav, at, Math.min(chunk, end - at));
				long ahead = (at + chunk - start) * 1000L / (rate * frame) - (System.nanoTime() - started) / 1000000;
				if (ahead > 0) {
					Thread.sleep(ahead);
				}
			}
			track.stop();
			return player == Thread.currentThread();
		} catch (InterruptedException e) {
			return false;
		} finally {
			track.release();
		}
	}
}
