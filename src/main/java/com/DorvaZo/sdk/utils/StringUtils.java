/*
 * Null-or-empty check; a string of spaces counts as not blank.
 */
package com.DorvaZo.sdk.utils;

public class StringUtils {
	/**
	 * 判断字符串是否为null或空串
	 */
	public static boolean isBlank(String str) {
		if (null == str || "".equals(str)) {
			return true;
		} else {
			return false;
		}

	}
}
