/*
 * Plays one video on a SurfaceView and reports its end by sending VIDEOEND with the stored
 * eventPointer through DorvaZoGlobal.ms_c_GLView.nativeMessage. The path and pointer come from
 * setInfo or the three-argument constructor and are read when the surface is created.
 * surfaceCreated builds the MediaPlayer and picks a source, surfaceChanged prepares it, and the
 * prepared callback starts playback. Completion, a tap, or surface destruction during playback
 * stops or releases the player, sends the end message and hides the view. firstCompletion and
 * isSetData carry state between these callbacks and are reset when the surface is destroyed.
 */
package com.DorvaZo.sdk.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;

public class DorvaZoVideoView extends SurfaceView implements
		SurfaceHolder.Callback {
	private MediaPlayer mPlayer;
	private Context mContext;
	private String videoPath;
	/**
	 * Opaque value passed back unchanged with every VIDEOEND message.
	 */
	private long eventPointer = 0;
	/**
	 * True until the first completion has released the player and sent the end message.
	 * surfaceCreated makes a player only while it is true, and surfaceDestroyed sets it back.
	 */
	private boolean firstCompletion = true;
	/**
	 * Cleared when the data source cannot be set. surfaceChanged then hides the view instead of
	 * calling prepare.
	 */
	private boolean isSetData = true;
	/**
	 * Message code sent with every end-of-video notification.
	 */
	private static final int VIDEOEND = 230;

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		DorvaZoLog.d(DorvaZoLog.Tag.TOOL,"video surfaceCreated");
		// Skips setup if a player already exists or this surface's video has already completed.
		if (mPlayer == null&&firstCompletion) {
			mPlayer = new MediaPlayer();
			File videoFile = new File(DorvaZoGlobal.getAppWorkPath()
					+ videoPath);
			// A file under the app work path takes precedence. Otherwise the same relative path is
			// opened from assets under the project path.
			if (videoFile.exists()) {

				DorvaZoLog.d(DorvaZoLog.Tag.TOOL,
						"video set data sdcard getExternalStorageDirectory:"
								+ DorvaZoGlobal.getAppWorkPath());
				try {
					mPlayer.setDataSource(videoFile.getAbsolutePath());
				} catch (Exception e) {
					// Reports the end right away and hides the view. Execution still continues to
					// setDisplay below, with isSetData false.
					DorvaZoGlobal.ms_c_GLView.nativeMessage(eventPointer,
							VIDEOEND, null);
					setVisibility(View.GONE);
					e.printStackTrace();
					isSetData = false;
				}

			} else {

				try {
					AssetFileDescriptor assetFileDescriptor = mContext
							.getAssets().openFd(
									DorvaZoGlobal.ms_str_ProjectPath
											+ File.separator
											+ videoPath);// 读取assets下面的文件
					FileDescriptor fileDescriptor = assetFileDescriptor
							.getFileDescriptor();
					// Offset and length limit playback to this asset's bytes within the shared
					// file descriptor.
					mPlayer.setDataSource(fileDescriptor,
							assetFileDescriptor.getStartOffset(),
							assetFileDescriptor.getLength());
					assetFileDescriptor.close();
					DorvaZoLog.d(DorvaZoLog.Tag.TOOL,
							"video set data AssetFileDescriptor()");
				} catch (IOException e) {
					e.printStackTrace();
					isSetData = false;
					DorvaZoLog.showToast(mContext,"动画文件丢失...");

					DorvaZoGlobal.ms_c_GLView.nativeMessage(eventPointer,
							VIDEOEND, null);
					// Returns before setDisplay, unlike the file branch; the end message has
					// already been sent.
					return;
				}
			}
			if (isSetData) {

				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				int width = mPlayer.getVideoWidth();
				int height = mPlayer.getVideoHeight();
				DorvaZoLog.d(DorvaZoLog.Tag.TOOL,
						"video width:height= " + width + " : " + height);
				mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
		
					@Override
					public void onPrepared(MediaPlayer mp) {
						DorvaZoLog.d(DorvaZoLog.Tag.TOOL,
								"video onPrepared");
						// Playback begins only here, after prepare in surfaceChanged succeeds. The
						// toast appears each time preparation completes.
						mp.start();
						Toast.makeText(
								mContext,
								MirageUtils
										.getStringByR(
												mContext,
												"R.string.mirage_toast_click_to_jump"),
										Toast.LENGTH_SHORT).show();
					}
				});

				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						DorvaZoLog.d(DorvaZoLog.Tag.TOOL,
								"media onCompletion");
	
						// firstCompletion makes the release and the end message happen once, while
						// the view is hidden on every completion.
						if (mPlayer != null) {
							if (firstCompletion) {
								mPlayer.release();
								mPlayer = null;
								DorvaZoLog.d(DorvaZoLog.Tag.TOOL,
										"vedio mPlayer.release");
								firstCompletion = false;
								// 结束回调
								DorvaZoGlobal.ms_c_GLView.nativeMessage(
										eventPointer, VIDEOEND, null);
							}
						}
						setVisibility(View.GONE);
					}
				});
			}
			// Attaches the surface even when the file source failed. With isSetData false,
			// surfaceChanged will not prepare.
			mPlayer.setDisplay(holder);
		}
	}

	/**
	 * Surface变化时调用
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		DorvaZoLog.d(DorvaZoLog.Tag.TOOL,"video surfaceChanged");
		if (isSetData) {
			try {
				// Any failure here is still reported as the end of the video, so the receiver gets
				// its VIDEOEND message.
				mPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
				DorvaZoGlobal.ms_c_GLView.nativeMessage(eventPointer,
						VIDEOEND, null);
			}
		} else {
			setVisibility(View.GONE);
		}
	}

	/**
	 * Surface销毁时调用
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		DorvaZoLog.d(DorvaZoLog.Tag.TOOL,"video surfaceDestroyed");
		if (mPlayer != null) {
			// Only a player that is still playing is stopped, released and reported. A finished or
			// never-started one just has its reference dropped below.
			if (mPlayer.isPlaying()) {
				DorvaZoLog.d(DorvaZoLog.Tag.TOOL,
						"video Destroyed with isPlaying");
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
				setVisibility(View.GONE);
				DorvaZoGlobal.ms_c_GLView.nativeMessage(eventPointer,
						VIDEOEND, null);
			}
		}
		// Reset so the next surfaceCreated builds a fresh player when the view's surface is
		// created again.
		firstCompletion = true;
		isSetData = true;
		mPlayer = null;
	}

	/**
	 * videoPath is read in surfaceCreated, so a change takes effect on the next surface.
	 * eventPointer is read whenever an end message is sent.
	 */
	public void setInfo(String path, long eventPointer) {
		videoPath = path;
		this.eventPointer = eventPointer;
	}

	public DorvaZoVideoView(android.content.Context context,
			AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		// A tap skips the video: a playing player is stopped, released and reported, and the view
		// is hidden in every case.
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPlayer != null && mPlayer.isPlaying()) {
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
					DorvaZoGlobal.ms_c_GLView.nativeMessage(eventPointer,
							VIDEOEND, null);
				}
				setVisibility(View.GONE);
			}
		});
		DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "VedioView");
	}

	public DorvaZoVideoView(android.content.Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mContext = context;
		// Unlike the two-argument constructor, a tap here does nothing unless the video is
		// playing.
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPlayer != null) {
					if (mPlayer.isPlaying()) {
						mPlayer.stop();
						mPlayer.release();
						mPlayer = null;
						setVisibility(View.GONE);
						DorvaZoGlobal.ms_c_GLView.nativeMessage(
								eventPointer, VIDEOEND, null);
					}
				}
			}
		});
		DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "VedioView");
	}

	public DorvaZoVideoView(android.content.Context context, String path,
			long eventPointer) {
		super(context);
		mContext = context;
		videoPath = path;
		this.eventPointer = eventPointer;
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPlayer != null && mPlayer.isPlaying()) {
					{
						mPlayer.stop();
						mPlayer.release();
						mPlayer = null;
						setVisibility(View.GONE);
						// Qualified with this so the field, not the constructor parameter of the
						// same name, is read. That way it reflects later setInfo calls.
						DorvaZoGlobal.ms_c_GLView.nativeMessage(
								DorvaZoVideoView.this.eventPointer, VIDEOEND, null);
					}
				}
			}
		});
		DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "VedioView");
	}
}
