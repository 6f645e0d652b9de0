/*
 * Binder contract for requesting service shutdown and getting its handler.
 */
package com.mireto.quickey.service;

import android.os.Handler;

public interface BindServiceInterface {
	public void setShouldServiceExit();
	public Handler getServiceHandler();
}
