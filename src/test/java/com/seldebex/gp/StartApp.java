/*
 * Walks the app from its launcher entry to the visible game view under Robolectric, printing each
 * step and saving two screenshots. start brings up an account server keyed by the app key read
 * from the app's config, then run does the steps in order. It launches the splash, answers its
 * permission request, follows it to the game activity, and drives the main looper until the game
 * view is shown and attached. The server is stopped in a finally block, so it goes down even when
 * a step throws.
 */
package com.seldebex.gp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import standin.accountserver.AccountServer;

/**
 * The start command (README "Start"): plays the phone's part, and no more, from the home screen to the
 * running game view. Not a test: it asserts nothing; it prints each step (lines "start: ...") and the
 * engine's lines, and saves screenshots under target/.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-hdpi")
public class StartApp {

	private static void step(String s) {
		System.out.println("start: " + s);
	}

	@Test
	public void start() throws Exception {
		AccountServer server = AccountServer.startForApp(appKey(RuntimeEnvironment.getApplication()));
		step("account server stand-in up at " + server.url());
		try {
			run();
		} finally {
			server.stop();
		}
	}

	private void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		step("application created: " + app.getClass().getName());

		// The home screen: the launcher entry of the package.
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Takes the first activity that answers the launcher intent for this package; setting the
		// component makes the intent name that activity explicitly.
		ResolveInfo entry = app.getPackageManager().queryIntentActivities(home, 0).get(0);
		home.setComponent(new ComponentName(entry.activityInfo.packageName, entry.activityInfo.name));
		home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		step("home screen starts " + entry.activityInfo.name);
		// setup runs create, start, postCreate, resume and visible, so by this point the splash
		// has already asked for its permissions.
		Activity splash = Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), home).setup().get();
		step("splash shown");

		// The permission screen the splash opened: the user allows each permission asked for, and the answer
		// goes back to the splash the platform's way.
		ShadowActivity shadowSplash = shadowOf(splash);
		// The splash's first started activity is taken as its permission request.
		Intent request = shadowSplash.getNextStartedActivity();
		String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
		step("permissions asked: " + String.join(", ", asked));
		// Permissions are granted on the application too, so later permission checks agree with
		// the answer sent.
		shadowOf(app).grantPermissions(asked);
		// A new int array is all zeros, which is PERMISSION_GRANTED for every name asked.
		shadowSplash.receiveResult(request, Activity.RESULT_OK, new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.length]));
		step("permissions granted");

		// The splash's next screen (the permission dialog it opened is not one of the app's).
		Intent next = null;
		// Up to 100 rounds of 50 ms of looper time, 5 s in all. Started intents outside the app's
		// package, such as the permission dialog, are skipped, and the last one in the package
		// within a round wins.
		for (int i = 0; i < 100 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			for (Intent started; (started = shadowSplash.getNextStartedActivity()) != null;) {
				if (started.getComponent() != null && app.getPackageName().equals(started.getComponent().getPackageName())) {
					next = started;
				}
			}
		}
		step("splash starts " + next.getComponent().getClassName() + " (splash finishing: " + splash.isFinishing() + ")");
		// The cast requires the splash's next screen to be a DorvaZoBaseGameActivity.
		DorvaZoBaseGameActivity game = (DorvaZoBaseGameActivity) Robolectric
				.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		step("game activity created, started and resumed");

		// The main looper runs (the asset copy works on its own thread) until the game view shows.
		for (int i = 0; i < 400 && !(game.mView.getVisibility() == View.VISIBLE && game.mView.getParent() != null); i++) {
			// Up to 400 rounds of 100 ms of looper time plus 20 ms of real sleep, so other threads
			// can progress. The game counts as shown only when mView is visible and attached.
			// Status is printed every tenth round, and the splash state is shot on the first
			// round.
			if (i % 10 == 0) {
				step("waiting: splash image " + vis(game.mSplash) + ", game view " + vis(game.mView));
			}
			if (i == 0) {
				shoot(game, "start-splash.png");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		// One last idle runs whatever is still queued before the final state is read and shot.
		shadowOf(Looper.getMainLooper()).idle();
		step("splash image " + vis(game.mSplash) + ", game view " + vis(game.mView));
		shoot(game, "start-game.png");
	}

	private static String vis(View v) {
		// INVISIBLE and GONE both print as hidden.
		return v == null ? "none" : v.getVisibility() == View.VISIBLE ? "visible" : "hidden";
	}

	private static void shoot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the size the decor view was laid out to.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory.
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		step("screenshot " + decor.getWidth() + "x" + decor.getHeight() + " saved to " + file.getPath());
	}

	/** The app key the game's server knows the app by: the one the app's channel settings name. */
	private static String appKey(Application app) throws Exception {
		java.io.InputStream in = app.getAssets().open("quickey.cfg");
		String cfg = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		in.close();
		org.json.JSONObject root = new org.json.JSONObject(cfg);
		// For example, a config {"platforms":["A"],"A":{"appKey":"k"}} gives k; only the first
		// platform named is read.
		return root.getJSONObject(root.getJSONArray("platforms").getString(0)).getString("appKey");
	}
}
