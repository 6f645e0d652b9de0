/*
 * Callback pair reporting whether initialization succeeded, with a failure message.
 */
package com.mireto.quickey.callback;

public interface AnyChannelInitListener {
	public void onSuccess();
	public void onFailed(String msg);
}
