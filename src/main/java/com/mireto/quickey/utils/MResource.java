package com.mireto.quickey.utils;

import android.app.Activity;

public class MResource {

	/**
	 * Resolves a resource by name and type in the activity's own package. getIdentifier returns 0
	 * when none matches. For example, getLayout(a, "main") gives the ID of layout "main".
	 */
	public static int getResouceID(Activity mActivity, String type,
			String resName) {
		int result = 0;
		result = mActivity.getResources().getIdentifier(resName, type,
				mActivity.getPackageName());
		return result;
	}

	public static int getDrawable(Activity mActivity, String resName) {
		return getResouceID(mActivity, "drawable", resName);
	}

	public static int getID(Activity mActivity, String resName) {
		return getResouceID(mActivity, "id", resName);
	}

	public static int getLayout(Activity mActivity, String resName) {
		return getResouceID(mActivity, "layout", resName);
	}

	public static int getStyle(Activity mActivity, String resName) {
		return getResouceID(mActivity, "style", resName);
	}

	public static int getSring(Activity mActivity, String resName) {
		return getResouceID(mActivity, "string", resName);
	}

	public int getColor(Activity mActivity, String resName) {
		return getResouceID(mActivity, "color", resName);
	}

}
