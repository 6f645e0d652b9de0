/*
 * Background thread that posts device data to a statistics endpoint and applies the signed reply
 * to the channel's key flags. The request carries the version, the JSON encoded as Base64, and
 * MD5(json + key) as its signature. The reply is trusted only if MD5(decoded data + key) matches
 * its sign field. Based on the result, it updates mQUICKEYKeyChecked and mQUICKEYKeyAccessable and
 * posts toast runnables to the activity.
 */
package com.mireto.quickey;

import android.app.Activity;
import android.util.Base64;

import com.mireto.quickey.exception.HttpException;
import com.mireto.quickey.http.KHttpClient;
import com.mireto.quickey.utils.KLog;
import com.mireto.quickey.utils.KUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class KeyCheckThread extends Thread {
	final AbsAnyChannel channel;
	final JSONObject jsonData;
	final String key;
	final Activity activity;

	KeyCheckThread(AbsAnyChannel channel, JSONObject jsonData, String key,
			Activity activity) {
		this.channel = channel;
		this.jsonData = jsonData;
		this.key = key;
		this.activity = activity;
	}

	public void run() {
		KHttpClient httpClient = new KHttpClient();
		String url = "http://api.sdk-vendor.example/statistics/api/device.php";

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put(("v"), AnyChannel.getInstance().getVersion());

		try {
			paramsMap.put(("data"), Base64.encodeToString(
					jsonData.toString().getBytes("UTF-8"), Base64.DEFAULT));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return;
		}
		paramsMap.put(("sign"),
				KUtils.getMD5Str(jsonData.toString() + key, null));

		int retryCount = 3;
		boolean requesting = true;
		String response = "";
		// retryCount starts at 3 and is decremented after each test. After the first failure it is
		// 2, after the second 1. After the third it is 0, which triggers the return, so there are
		// at most three attempts.
		while (requesting && (retryCount--) >= 0) {
			try {
				response = httpClient.post(url, null, paramsMap, null);
				requesting = false;
			} catch (HttpException e) {
				// give up after the last attempt
				if (retryCount == 0) {
					return;
				}
			}
		}
		KLog.d(KLog.Tag.QUICKEY, "checkKey: " + response);

		try {
			JSONObject root = new JSONObject(response);
			String sign = root.getString("sign");
			String data = root.getString("data");
			String dataString = new String(Base64.decode(data, Base64.DEFAULT));
			KLog.d(KLog.Tag.QUICKEY, "data: " + dataString);
			// If the signature does not match, both flags are left unchanged and no toast is
			// shown.
			if (KUtils.getMD5Str(dataString + key, null).equals(sign)) {
				channel.mQUICKEYKeyChecked = true;

				JSONObject dataJSON = new JSONObject(dataString);

				int isvip = dataJSON.getInt("isvip");

				int checkPackage = dataJSON.getInt("packagecheck");
				// A failed package check only shows a warning; processing continues.
				if (checkPackage != 1) {
					activity.runOnUiThread(new PackageToastRunnable(this));
				}

				// VIP users return here, before lifetime is read, so the reply does not need a
				// lifetime field for them.
				if (isvip == 1) {
					channel.mQUICKEYKeyAccessable = true;
					return;
				}

				int lifetime = dataJSON.getInt("lifetime");
				// A lifetime of 0 or less blocks access. A value of 1 or more allows it and shows
				// the remaining days.
				if (lifetime < 1) {
					channel.mQUICKEYKeyAccessable = false;
					activity.runOnUiThread(new ExpiredToastRunnable(this));
					return;
				}
				channel.mQUICKEYKeyAccessable = true;
				activity.runOnUiThread(new LifetimeToastRunnable(this, lifetime));
			}

		} catch (JSONException e) {
			// A malformed reply or a missing key ends the thread here. mQUICKEYKeyChecked may
			// already be true at that point while mQUICKEYKeyAccessable keeps its earlier value.
			e.toString();
		}
	}
}
