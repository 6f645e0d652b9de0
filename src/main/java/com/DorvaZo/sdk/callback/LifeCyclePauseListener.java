/*
 * Registered through LifeCycleObservable.addPauseListener; onCallback receives the activity.
 */
package com.DorvaZo.sdk.callback;

import android.app.Activity;

public interface LifeCyclePauseListener {
	void onCallback(Activity activity);
}
