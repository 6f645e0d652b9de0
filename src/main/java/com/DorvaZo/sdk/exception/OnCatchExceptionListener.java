/*
 * Single-method callback that is handed the caught Throwable.
 */
package com.DorvaZo.sdk.exception;

/** Told of an exception that ended the thread it was registered for. */
public interface OnCatchExceptionListener {
	void onCatchException(Throwable exception);
}
