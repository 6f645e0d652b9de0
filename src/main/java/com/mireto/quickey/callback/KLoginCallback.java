/*
 * Login callback: success delivers user info, a JSONObject and a first-login flag; failure only a
 * message.
 */
package com.mireto.quickey.callback;

import com.mireto.quickey.platform.bean.KUserInfo;

import org.json.JSONObject;

public interface KLoginCallback {
		public void onSuccess(KUserInfo userinfo, JSONObject jobj, boolean isFirstLogin);
		public void onFailed(String msg);
}
