/*
 * Registered through LifeCycleObservable.addDestroyListener; onCallback receives the activity.
 */
package com.DorvaZo.sdk.callback;

import android.app.Activity;

public interface LifeCycleDestroyListener {
	void onCallback(Activity activity);
}
