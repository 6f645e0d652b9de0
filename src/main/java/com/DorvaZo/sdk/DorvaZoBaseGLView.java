/*
 * Sets up the GLES 2 surface whose render thread drives the engine: initGLJni on every surface
 * size change, then stepDraw plus a frame count on each frame. The static stopSwapBuffer flag
 * skips frames while set, and onResume clears it. Resume and pause reach the engine through
 * queueEvent, so those calls also run on the render thread.
 */
package com.DorvaZo.sdk;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL surface of the game: its renderer inits the engine when the surface changes and steps the
 * engine on every frame. While stopSwapBuffer is set (a web page covers the game) no frame is
 * stepped; the view clears it when it resumes.
 */
public class DorvaZoBaseGLView extends GLSurfaceView {

	public static boolean stopSwapBuffer = false;
	public boolean mIsRunning = false;

	public DorvaZoBaseGLView(Context context) {
		super(context);
		setEGLContextClientVersion(2);
		// Eight bits each for red, green, blue and alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		setEGLConfigChooser(8, 8, 8, 8, 16, 8);
		setRenderer(new Renderer() {
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				DorvaZoGlobal.initGLJni(width, height);
			}

			@Override
			public void onDrawFrame(GL10 gl) {
				if (stopSwapBuffer) {
					return;
				}
				DorvaZoGlobal.stepDraw();
				com.DorvaZo.sdk.service.DorvaZoInformationService.addFrame();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		stopSwapBuffer = false;
		mIsRunning = true;
		queueEvent(new Runnable() {
			@Override
			public void run() {
				DorvaZoGlobal.onResume();
			}
		});
	}

	@Override
	public void onPause() {
		mIsRunning = false;
		queueEvent(new Runnable() {
			@Override
			public void run() {
				DorvaZoGlobal.onPause();
			}
		});
		// The engine pause is queued before super.onPause stops the render thread.
		super.onPause();
	}
}
