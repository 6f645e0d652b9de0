/*
 * Stand-in for the gamebegin share SDK's FacebookShare, which posts a photo through the Facebook
 * app. This one needs the Facebook app installed (package com.facebook.katana, else
 * FacebookNotInstalledException) and the photo file present (else onError); the photo is then
 * posted to an in-memory wall, and onSuccess carries its place on the wall as the post id.
 */
package com.gamebegin.sdk.share;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FacebookShare {
	private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
	private static final List<String> wall = new ArrayList<String>();

	private final Activity activity;
	private final FacebookCallback<Sharer.Result> callback;

	public FacebookShare(Activity activity, FacebookCallback<Sharer.Result> callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void photo(String path) throws FacebookNotInstalledException {
		try {
			activity.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new FacebookNotInstalledException("Facebook is not installed");
		}
		if (!new File(path).isFile()) {
			callback.onError(new FacebookException("photo not found: " + path));
			return;
		}
		int postId;
		synchronized (wall) {
			wall.add(path);
			postId = wall.size();
		}
		callback.onSuccess(new Sharer.Result(String.valueOf(postId)));
	}

	/** The photos posted so far, oldest first. */
	public static List<String> getWall() {
		synchronized (wall) {
			return new ArrayList<String>(wall);
		}
	}
}
