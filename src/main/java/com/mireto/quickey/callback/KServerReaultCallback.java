/*
 * Server result callback; compare resultcode against OK (1) and ERROR (-1).
 */
package com.mireto.quickey.callback;

public interface KServerReaultCallback {
	int OK=1;
	int ERROR=-1;
	public void onResult(int resultcode, String message, String info);
}
