/*
 * Registration points for single-event listeners (resume, pause, destroy) and for one full
 * listener that receives every lifecycle step.
 */
package com.DorvaZo.sdk.callback;

/** Lets plug-ins follow the game activity's lifecycle. */
public interface LifeCycleObservable {
	void addResumeListener(LifeCycleResumeListener listener);

	void addPauseListener(LifeCyclePauseListener listener);

	void addDestroyListener(LifeCycleDestroyListener listener);

	void addFullLifeCyscleListener(MirageActivityLifeCysleFullListener listener);
}
