/*
 * Callback for the two exit outcomes, mirroring AnyChannelAdapterListener.EXIT_STATE values.
 */
package com.mireto.quickey.callback;

public interface KExitCallback {
	public void exit();
	public void enterBBS();
}
