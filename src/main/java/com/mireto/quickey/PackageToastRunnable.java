/*
 * Posted by KeyCheckThread when the reply's packagecheck is not 1. It shows the package-name
 * warning twice, one toast after the other.
 */
package com.mireto.quickey;

import android.widget.Toast;

class PackageToastRunnable implements Runnable {
	final KeyCheckThread keyCheckThread;

	PackageToastRunnable(KeyCheckThread keyCheckThread) {
		this.keyCheckThread = keyCheckThread;
	}

	public void run() {
		Toast.makeText(keyCheckThread.activity, "请使用后台配置的应用包名", Toast.LENGTH_LONG).show();
		Toast.makeText(keyCheckThread.activity, "请使用后台配置的应用包名", Toast.LENGTH_LONG).show();
	}
}
