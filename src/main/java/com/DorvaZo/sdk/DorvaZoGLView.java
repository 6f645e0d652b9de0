/*
 * Each entry point copies its arguments into final locals and queues a Runnable. The engine call
 * therefore runs later on the GL render thread, in the order queued, whatever thread called in.
 */
package com.DorvaZo.sdk;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The game view and the one road into the engine thread: every message the Java side hands the
 * engine (native results, HTTP, sockets, media, text input, keys, touches) is queued here and runs
 * on the GL thread.
 */
public class DorvaZoGLView extends DorvaZoBaseGLView {

	public DorvaZoGLView(Context context) {
		super(context);
		setFocusableInTouchMode(true);
	}

	public void nativeMessage(final long handle, final int what, final String msg) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				DorvaZoGlobal.nativeMessage(handle, what, msg);
			}
		});
	}

	public void httpMessage(final long handle, final int event, final int index) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				DorvaZoGlobal.ms_c_HttpClient.HttpMessage(handle, event, index);
			}
		});
	}

	public void socketMessage(final int socketId, final int type, final byte[] buf, final int len) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				DorvaZoGlobal.ms_c_SocketClient.SocketMessage(socketId, type, buf, len);
			}
		});
	}

	public void mediaMessage(final DorvaZoMediaClient.PlayerObject player) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				DorvaZoMediaClient.MediaCompletJni(player.getValue());
			}
		});
	}

	public void onInputEvent(final String text) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				DorvaZoInput.Message(text);
			}
		});
	}

	/** action: 0 down, 1 up. */
	public void onKeyEvent(final int action, final int keyCode) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				// The engine takes the key code before the action, the reverse of this method's
				// parameter order.
				DorvaZoGlobal.keyEvent(keyCode, action);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getActionMasked();
		final int count = event.getPointerCount();
		final int index = event.getActionIndex();
		for (int i = 0; i < count; i++) {
			// A down or up event sends only the pointer at the action index, while a move sends
			// every pointer, since one MOVE event carries them all. Example: with two fingers
			// down, lifting the second (ACTION_POINTER_UP, index 1) queues one event, for pointer
			// 1.
			if (action != MotionEvent.ACTION_MOVE && i != index) {
				continue;
			}
			final int id = event.getPointerId(i);
			// Coordinates are truncated to int and read now, because the MotionEvent can be
			// recycled before the queued runnable runs.
			final int x = (int) event.getX(i);
			final int y = (int) event.getY(i);
			queueEvent(new Runnable() {
				@Override
				public void run() {
					DorvaZoGlobal.touchEvent(action, x, y, id);
				}
			});
		}
		// Every touch is consumed.
		return true;
	}
}
