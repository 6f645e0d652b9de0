/*
 * Stand-in for the gamebegin share SDK's WeChat share, com.gamebegin.sdk.share.wechat.WXShare.
 * A share needs the WeChat app installed (package com.tencent.mm) and, for an image, the image
 * file present; it is then kept in an in-memory list of sent shares and answered with code 0,
 * else with code -1 and the reason.
 */
package com.gamebegin.sdk.share.wechat;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WXShare {
	private static final String WECHAT_PACKAGE = "com.tencent.mm";
	private static final List<String> sent = new ArrayList<String>();

	private final Activity activity;
	private final WXCallbackListener listener;

	public WXShare(Activity activity, boolean timeline, WXCallbackListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void sendText(String text) {
		if (installed()) {
			send("text:" + text);
		}
	}

	public void sendImage(String path) {
		if (!installed()) {
			return;
		}
		if (path == null || !new File(path).isFile()) {
			listener.call(-1, "image not found: " + path);
			return;
		}
		send("image:" + path);
	}

	private boolean installed() {
		try {
			activity.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			listener.call(-1, "WeChat is not installed");
			return false;
		}
	}

	private void send(String share) {
		synchronized (sent) {
			sent.add(share);
		}
		listener.call(0, "ok");
	}

	/** The shares sent so far, "text:..." or "image:<path>", oldest first. */
	public static List<String> getSent() {
		synchronized (sent) {
			return new ArrayList<String>(sent);
		}
	}
}
