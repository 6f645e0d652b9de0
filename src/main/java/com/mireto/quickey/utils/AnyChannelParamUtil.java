/*
 * Reads the quickey.cfg JSON from a stream and answers lookups on it. These are the ordered
 * platform list, the parameter object of one platform and a fixed table from names to class names.
 * A caller parses the root once with getRootObject and takes the list from getPlatforms. It then
 * asks getPlatformBean and getClassName for each platform in that order.
 */
package com.mireto.quickey.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析 assets/quickey.cfg:
 * <pre>
 * {
 *   "platforms": ["DELE", ...],   // 按顺序查找的平台
 *   "DELE": { "appKey": "...", ... }  // 该平台的参数, 交给 AbsPlatform.setParam; appKey 即 AnyChannel.getAppKey()
 * }
 * </pre>
 * 平台名对应的类: 平台名 → 平台SDK的类(能加载说明该SDK已打包), 平台名+"_PLATFORM" → 适配器类(AbsPlatform子类)
 */
public class AnyChannelParamUtil {
	public static final String KEY_PLATFORMS = "platforms";

	/**
	 * Holds only the two DELE keys, so getClassName returns null for any other key.
	 */
	private static final Map<String, String> CLASS_NAMES = new HashMap<String, String>();
	static {
		CLASS_NAMES.put("DELE", "com.melretra.sdk.core.DeleSDKModel");
		CLASS_NAMES.put("DELE_PLATFORM", "channel.Channel");
	}

	public static JSONObject getRootObject(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// Copies the stream in 1 KB chunks until read returns -1; the stream is left open for
			// the caller to close.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The bytes are decoded as UTF-8. An IO or JSON error is logged and yields null, so
			// the root must be checked before it is passed on.
			return new JSONObject(out.toString("UTF-8"));
		} catch (IOException e) {
			KLog.w(e);
		} catch (JSONException e) {
			KLog.w(e);
		}
		return null;
	}

	public static List<String> getPlatforms(JSONObject root) {
		JSONArray array = root.optJSONArray(KEY_PLATFORMS);
		if (array == null) {
			// Null rather than an empty list when the key is missing or not an array; each entry
			// is taken with optString.
			return null;
		}
		List<String> platforms = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			platforms.add(array.optString(i));
		}
		return platforms;
	}

	public static String getClassName(String key) {
		return CLASS_NAMES.get(key);
	}

	public static JSONObject getPlatformBean(JSONObject root, List<String> platforms, String platform) {
		JSONObject bean = null;
		if (platforms.contains(platform)) {
			bean = root.optJSONObject(platform);
		}
		// Never returns null: a platform absent from the list, or with no object under its name,
		// gets a new empty JSONObject. platforms must be non-null, so a null from getPlatforms has
		// to be handled first.
		return bean == null ? new JSONObject() : bean;
	}
}
