/*
 * Drives a hidden EditText as the soft-keyboard entry field for native code. Open and close post
 * their UI work to a Handler bound to the constructing thread, so the constructor must run on a
 * thread with a Looper. Open fills and shows the field, raises the keyboard 100 ms later, and
 * marks isOpen a second later; close clears isOpen and cancels that pending mark. The Done action
 * sends "\r" to the GL view.
 */
package com.DorvaZo.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.utils.DorvaZoLog.Tag;

public class DorvaZoInput {
	private Context context;
	private EditText mEdit;
	private InputMethodManager mImm;
	private TextInputWraper textInputWraper;

	private Handler _handler = new Handler();
	/**
	 * Static, so it is shared across instances; it is true from about one second after Open until
	 * close.
	 */
	public static boolean isOpen = false;

	/**
	 * Native teardown runs when the garbage collector finalizes this object, pairing with
	 * InputInitJni in the constructor.
	 */
	protected void finalize() {
		InputUninitJni();
	}

	public native void InputInitJni();

	public native void InputUninitJni();

	public DorvaZoInput(Context ctx, EditText edit) {
		context = ctx;
		mEdit = edit;
		mEdit.setVisibility(View.INVISIBLE);
		InputInitJni();
		mImm = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mImm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
		textInputWraper = new TextInputWraper(mEdit);
	}

	public void close() {
		isOpen = false;
		// Drops what a recent Open still has pending, so it cannot mark the keyboard open again.
		_handler.removeCallbacksAndMessages(null);
		_handler.post(new Runnable() {
			@Override
			public void run() {
				mEdit.setVisibility(View.GONE);
				mImm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
			}
		});
	}

	/**
	 * text must be non-null. Types 2, 4 and 5 switch to numeric input; other types to text input.
	 */
	public void Open(final int height, final String text, int imeOptions,
			final int type) {
		_handler.post(new Runnable() {
			@Override
			public void run() {
				// The listener is detached while the preset text is written, so filling the field
				// is not fed to the wrapper, and it is reattached afterwards.
				mEdit.removeTextChangedListener(textInputWraper);
				mEdit.setText(text);
				mEdit.setSelection(text.length());

				if (type == 2 || type == 4
						|| type == 5) {
					DorvaZoLog.d(Tag.INPUT, "Open TYPE_CLASS_NUMBER");
					mEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
				} else {
					mEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT);
				}

				mEdit.setImeOptions(EditorInfo.IME_ACTION_DONE
						| EditorInfo.IME_FLAG_NO_FULLSCREEN);
				mEdit.addTextChangedListener(textInputWraper);
				mEdit.setVisibility(View.VISIBLE);
				mEdit.getLayoutParams().height = height;
				// The focus and keyboard request wait 100 ms, until after the visibility and
				// height changes have been applied.
				mEdit.postDelayed(new Runnable() {
					@Override
					public void run() {
						mEdit.requestFocus(); 
						mImm.showSoftInput(mEdit, 0);
					}
				}, 100);

				mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							DorvaZoLog.e(Tag.INPUT, " IME_ACTION_DONE");
							DorvaZoGlobal.ms_c_GLView.onInputEvent("\r");
						}

						// Returning false lets the default Done handling still run after "\r" is
						// sent.
						return false;
					}
				});
			}
		});
		// isOpen and the system UI change lag Open by one second; a close in that window cancels
		// both.
		_handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				isOpen = true;
				MirageUtils.systemUiVisibility((Activity) context, true);
			}
		}, 1000);
	}

	public static native void Message(String event);

}
