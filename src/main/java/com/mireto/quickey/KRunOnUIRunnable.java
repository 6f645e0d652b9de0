/*
 * Runnable base class that keeps the Activity it was built with; subclasses fetch it through
 * getActivity.
 */
package com.mireto.quickey;

import android.app.Activity;

abstract class KRunOnUIRunnable implements Runnable {
	private Activity mActivity;

	public KRunOnUIRunnable(Activity activity) {
		mActivity = activity;
	}

	public Activity getActivity() {
		return mActivity;
	}
}
