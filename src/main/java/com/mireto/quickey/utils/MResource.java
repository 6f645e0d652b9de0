/*
 * Looks up resource IDs by name at run time through the activity's Resources and package name,
 * with one helper per resource type.
 */
package com.mireto.quickey.utils;

import android.app.Activity;

public class MResource {

	public static int getResouceID(Activity activity, String type,
			String resName) {
		// getIdentifier returns 0 when no resource of that name and type exists.
		return activity.getResources().getIdentifier(resName, type,
				activity.getPackageName());
	}

	public static int getDrawable(Activity activity, String resName) {
		return getResouceID(activity, "drawable", resName);
	}

	public static int getID(Activity activity, String resName) {
		return getResouceID(activity, "id", resName);
	}

	public static int getLayout(Activity activity, String resName) {
		return getResouceID(activity, "layout", resName);
	}

	public static int getStyle(Activity activity, String resName) {
		return getResouceID(activity, "style", resName);
	}

	public static int getSring(Activity activity, String resName) {
		return getResouceID(activity, "string", resName);
	}

	/**
	 * Instance method, unlike the others, so callers need an MResource object.
	 */
	public int getColor(Activity activity, String resName) {
		return getResouceID(activity, "color", resName);
	}

}
