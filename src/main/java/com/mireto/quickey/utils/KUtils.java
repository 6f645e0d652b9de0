/*
 * Static one-line helpers that forward to Security, MResource, the application flags and the
 * package name.
 */
package com.mireto.quickey.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.mireto.quickey.security.Security;

public class KUtils {

	/**
	 * 字符串的MD5(小写十六进制), charset为null时按UTF-8
	 */
	public static String getMD5Str(String str, String charset) {
		return Security.getMD5(str, charset == null ? "UTF-8" : charset);
	}

	/**
	 * 应用是否为调试状态(android:debuggable)
	 */
	public static boolean isDebuggable(Context context) {
		// Tests the FLAG_DEBUGGABLE bit of the installed application's flags, so the result
		// follows the manifest setting of the build, not any runtime switch.
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * 按名字取应用包内的资源id
	 */
	public static int getIdByName(Activity activity, String type, String name) {
		return MResource.getResouceID(activity, type, name);
	}

	/**
	 * 应用包名
	 */
	public static String getAppInfo(Context context) {
		return context.getPackageName();
	}
}
