/*
 * Logout callback with success and failure outcomes; neither carries a message.
 */
package com.mireto.quickey.callback;

public interface KLogoutCallback {
	public void onSuccess();
	public void onFailed();
}
