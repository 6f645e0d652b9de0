/*
 * Work contract for MyAsyncTas: getResponse runs on the worker thread, and onResutl or onCancel
 * run on the UI thread.
 */
package com.mireto.quickey;

interface KRunnable {
	String getResponse();

	void onResutl(String response);

	void onCancel();
}
