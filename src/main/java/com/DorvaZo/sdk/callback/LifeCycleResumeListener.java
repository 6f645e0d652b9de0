/*
 * Registered through LifeCycleObservable.addResumeListener; onCallback receives the activity.
 */
package com.DorvaZo.sdk.callback;

import android.app.Activity;

public interface LifeCycleResumeListener {
	void onCallback(Activity activity);
}
