/*
 * Posted by KeyCheckThread for non-VIP users with at least one trial day left. It puts the day
 * count into the message and shows it twice, one toast after the other.
 */
package com.mireto.quickey;

import android.widget.Toast;

class LifetimeToastRunnable implements Runnable {
	final KeyCheckThread keyCheckThread;
	final int lifetime;

	LifetimeToastRunnable(KeyCheckThread keyCheckThread, int lifetime) {
		this.keyCheckThread = keyCheckThread;
		this.lifetime = lifetime;
	}

	public void run() {
		Toast.makeText(
				keyCheckThread.activity,
				"非会员,还有 " + lifetime + " 天可试用," + "注册会员会提供更加优质的服务",
				Toast.LENGTH_LONG).show();
		Toast.makeText(
				keyCheckThread.activity,
				"非会员,还有 " + lifetime + " 天可试用," + "注册会员会提供更加优质的服务",
				Toast.LENGTH_LONG).show();
	}

}
