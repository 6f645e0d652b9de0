/*
 * One listener for every step, registered through LifeCycleObservable.addFullLifeCyscleListener.
 * onNewIntent receives the Intent rather than the activity.
 */
package com.DorvaZo.sdk.callback;

import android.app.Activity;
import android.content.Intent;

/** Every lifecycle step of the game activity. */
public interface MirageActivityLifeCysleFullListener {
	void onStart(Activity activity);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onNewIntent(Intent intent);
}
