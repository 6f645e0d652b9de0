/*
 * Posted to the UI thread by KeyCheckThread when the trial lifetime is below 1. It shows the
 * expiry toast twice, queued back to back, so the message stays up longer.
 */
package com.mireto.quickey;

import android.widget.Toast;

class ExpiredToastRunnable implements Runnable {
	final KeyCheckThread keyCheckThread;

	ExpiredToastRunnable(KeyCheckThread keyCheckThread) {
		this.keyCheckThread = keyCheckThread;
	}

	public void run() {
		Toast.makeText(
				keyCheckThread.activity,
				"试用到期,注册会员会提供更加优质的服务",
				Toast.LENGTH_LONG).show();
		Toast.makeText(
				keyCheckThread.activity,
				"试用到期,注册会员会提供更加优质的服务",
				Toast.LENGTH_LONG).show();
	}
}
