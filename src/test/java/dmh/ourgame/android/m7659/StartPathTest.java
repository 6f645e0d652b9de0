/*
 * Checks MainActivity's start and behaviour under Robolectric. This covers the splash's permission
 * request and its delayed hand-over, the engine's init order, work-space settings and the logo's
 * minimum time. It also covers the intro video path, the small-screen and start-up error dialogs,
 * keys, lifecycle listeners, the wake lock and the screen time-out. Each test builds its own
 * activity through startGame, which can start an account server so channel init succeeds; the
 * server is stopped after each test. GameHost drives the main looper and waits, and EngineLog
 * marks taken before an action limit the engine lines checked to those that action caused.
 */
package dmh.ourgame.android.m7659;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.callback.LifeCycleDestroyListener;
import com.DorvaZo.sdk.callback.LifeCyclePauseListener;
import com.DorvaZo.sdk.callback.LifeCycleResumeListener;
import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.EvveTor.sdk.baseactivity.GameHost;
import com.seldebex.gp.EngineLog;
import com.seldebex.gp.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import standin.accountserver.AccountServer;

/** The app's start, from the launcher to the running game view, and what the game activity does around it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-hdpi")
public class StartPathTest {

	/**
	 * The permissions the splash asks for, in the order it asks; the first test compares the
	 * request to this list.
	 */
	private static final String[] ASKED = {"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

	private AccountServer server;
	/**
	 * Kept so tests can step the game activity through lifecycle states after setup.
	 */
	private ActivityController<MainActivity> controller;

	@After
	public void stopTheServer() {
		// Tests that run without a server leave this null.
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * The game activity as the splash starts it; with the account server up, the channel's init succeeds.
	 * A test that starts the server waits for that init (its answer comes from another thread).
	 */
	private MainActivity startGame(boolean serverUp, Intent intent) throws Exception {
		// Without a server the channel's init does not succeed, which the video tests rely on to
		// keep the game from starting on its own.
		if (serverUp) {
			server = AccountServer.startForApp("seldebex-gp");
		}
		// setup takes the activity through create, start, postCreate, resume and visible.
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		return controller.get();
	}

	/** The permission screen the splash opened answers as the user chose: the platform's own way back. */
	private static void answer(Activity splash, boolean allow) {
		ShadowActivity shadow = shadowOf(splash);
		Intent request = null;
		// Drains every started intent and keeps the last permission request among them.
		for (Intent i; (i = shadow.getNextStartedActivity()) != null;) {
			if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) {
				request = i;
			}
		}
		String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
		// A new array is all zeros, PERMISSION_GRANTED, so allowing needs no fill; denying sets
		// each entry to PERMISSION_DENIED.
		int[] results = new int[names.length];
		if (allow) {
			// Granting on the application keeps later permission checks in line with the answer.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
		} else {
			java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
		}
		shadow.receiveResult(request, Activity.RESULT_OK, new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
	}

	private static Intent nextAppScreen(ShadowActivity shadow) {
		// Returns the first started intent aimed at the app's own package, dropping any queued
		// before it, or null if none is queued.
		for (Intent i; (i = shadow.getNextStartedActivity()) != null;) {
			if (i.getComponent() != null && i.getComponent().getPackageName().equals("com.seldebex.gp")) {
				return i;
			}
		}
		return null;
	}

	@Test
	public void splashOpensTheGameOnceItsPermissionsAreGranted() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MApplication);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(splash);
		// Request code 1 and the ASKED list in order; the content view's first child carries the
		// splash background.
		assertEquals(1, shadow.getLastRequestedPermission().requestCode);
		assertEquals(List.of(ASKED), List.of(shadow.getLastRequestedPermission().requestedPermissions));
		assertTrue(((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0).getBackground() != null);

		answer(splash, true);
		// After 299 of idle no screen is started; one more reaches 300, and the splash then starts
		// MainActivity and finishes.
		GameHost.idle(299);
		assertNull(nextAppScreen(shadow));
		GameHost.idle(1);
		assertEquals(MainActivity.class.getName(), nextAppScreen(shadow).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashAsksAgainWhileAPermissionIsDeniedAndGoesOnOnceItIsDeniedForGood() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(splash);
		ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
		// With a rationale to show, a denial counts as one that may still be asked again.
		for (String p : ASKED) {
			shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
		}
		answer(splash, false);
		// Such a denial makes the splash ask again, and it does not move on even after 1000 of
		// idle.
		assertNotSame("asked again", first, shadow.getLastRequestedPermission());
		GameHost.idle(1000);
		assertFalse(splash.isFinishing());
		for (String p : ASKED) {
			// Without a rationale the denial is final, and the splash moves on 300 later, as in
			// the granted case.
			shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(p, false);
		}
		answer(splash, false);
		GameHost.idle(300);
		assertEquals(MainActivity.class.getName(), nextAppScreen(shadow).getComponent().getClassName());
	}

	@Test
	public void gameStartsThroughTheSplashToTheRunningGameView() throws Exception {
		// Marked before the game starts, so the whole init sequence is in the lines read.
		EngineLog engine = EngineLog.mark();
		MainActivity game = startGame(true, null);
		assertTrue(GameHost.runUntilGameShows(game));
		List<String> lines = engine.lines();
		String[] inOrder = {"engine: DorvaZoAssets.AssetsInitJni(AssetManager, \"game\")",
				"engine: DorvaZoSDKCenter.NdComInitJni(",
				"engine: DorvaZoDownload.DownloadInitJni()", "engine: DorvaZoUnzip.UnzipInitJni()",
				"engine: DorvaZoFont.FontInitJni()", "engine: DorvaZoMediaClient.MediaInitJni()",
				"Animated.AnimatedInitJni()", "engine: DorvaZoInput.InputInitJni()",
				"engine: DorvaZoHttpClient.HttpInitJni()", "engine: DorvaZoSocketClient.SocketInitJni()"};
		// at is the index of the last match, and each entry is searched by substring from the line
		// after it. Entries must therefore appear in this order, with other lines allowed between
		// them. For example, if the assets line is at 3, the SDK line is looked for from 4.
		int at = -1;
		for (String line : inOrder) {
			int next = at + 1;
			while (next < lines.size() && !lines.get(next).contains(line)) {
				next++;
			}
			assertTrue(line + " after line " + at + " in " + lines, next < lines.size());
			at = next;
		}
		// The running game's view and project path are published in DorvaZoGlobal's static fields.
		assertSame(game.mView, DorvaZoGlobal.ms_c_GLView);
		assertEquals("game", DorvaZoGlobal.ms_str_ProjectPath);
		File version = new File(Environment.getExternalStorageDirectory(), "game/.game.xml");
		// The copied work space holds .game.xml, whose text ends with version 2.6.
		assertTrue(new String(Files.readAllBytes(version.toPath()), "UTF-8").endsWith("<version>2.6</version>"));
	}

	@Test
	public void workSpaceFallsBackToTheProjectPathSetting() throws Exception {
		MainActivity game = startGame(true, null);
		assertTrue(GameHost.runUntilGameShows(game));
		// The fallback values are set after the start, so only the explicit checkWorkSpace call
		// below sees them.
		GameHost.properties(game).setProperty("projectPath", "fallback");
		GameHost.properties(game).setProperty("mainFileName", "none.lua");
		// Clearing the project path makes checkWorkSpace take it from the projectPath setting.
		DorvaZoGlobal.ms_str_ProjectPath = null;
		game.checkWorkSpace();
		assertEquals("fallback", DorvaZoGlobal.ms_str_ProjectPath);
		assertEquals("none.lua", DorvaZoGlobal.ms_str_MainFileName);
		// ms_str_ProjectPath is static and shared across tests, so the start's value is put back.
		DorvaZoGlobal.ms_str_ProjectPath = "game";
	}

	@Test
	public void splashImageStaysItsMinimumTime() throws Exception {
		server = AccountServer.startForApp("seldebex-gp");
		// Only create runs here, so the minimum logo time can be set before start and resume show
		// the splash.
		controller = Robolectric.buildActivity(MainActivity.class).create();
		MainActivity game = controller.get();
		GameHost.setLogoMinTime(game, 10_000);
		controller.start().postCreate(null).resume().visible();
		// 50 rounds of 100 idle, with 10 ms real sleeps, stay well under the 10000 minimum, so the
		// splash must still show and the game view must stay gone.
		for (int i = 0; i < 50; i++) {
			GameHost.idle(100);
			Thread.sleep(10);
		}
		assertEquals(View.VISIBLE, game.mSplash.getVisibility());
		assertEquals(View.GONE, game.mView.getVisibility());
		assertTrue(GameHost.runUntilGameShows(game));
	}

	private static SurfaceHolder.Callback videoCallback(MainActivity game) {
		SurfaceView video = game.findViewById(R.id.surface);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(video)).getFakeSurfaceHolder();
		// The activity itself is registered as the surface holder's callback, so the tests call
		// surfaceCreated on it directly.
		assertTrue(holder.getCallbacks().contains(game));
		return game;
	}

	@Test
	public void withoutIntroVideoTheSurfaceGoesStraightToTheGame() throws Exception {
		// With no server, channel init fails, so after 30 rounds of idle the game still is not
		// shown.
		MainActivity game = startGame(false, null);
		for (int i = 0; i < 30; i++) {
			GameHost.idle(100);
			Thread.sleep(10);
		}
		assertFalse("channel init failed: no go() yet, part 1 missing", GameHost.gameShows(game));
		SurfaceView video = game.findViewById(R.id.surface);
		// With no CG.mp4 in the work space, the surface's creation leads straight to the game.
		videoCallback(game).surfaceCreated(video.getHolder());
		assertTrue(GameHost.runUntilGameShows(game));
	}

	private static File introVideo(int ms) throws Exception {
		// A 16-byte file under game/, plus media info registered for its path, makes the player
		// treat it as a clip of ms milliseconds.
		File cg = new File(Environment.getExternalStorageDirectory(), "game/CG.mp4");
		cg.getParentFile().mkdirs();
		Files.write(cg.toPath(), new byte[16]);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cg.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(ms, 0));
		return cg;
	}

	@Test
	public void introVideoPlaysToItsEndThenTheGameStarts() throws Exception {
		introVideo(5000);
		MainActivity game = startGame(false, null);
		SurfaceView video = game.findViewById(R.id.surface);
		videoCallback(game).surfaceCreated(video.getHolder());
		// 4000 of idle is short of the 5000 clip, so the game must not show yet; running on lets
		// the clip end.
		GameHost.idle(4000);
		assertFalse(GameHost.gameShows(game));
		assertTrue(GameHost.runUntilGameShows(game));
	}

	@Test
	public void tappingTheIntroVideoSkipsToTheGame() throws Exception {
		introVideo(60_000);
		MainActivity game = startGame(false, null);
		SurfaceView video = game.findViewById(R.id.surface);
		videoCallback(game).surfaceCreated(video.getHolder());
		// A 60000 clip is long enough that the click, not the clip's end, is expected to start the
		// game.
		GameHost.idle(1000);
		video.performClick();
		assertTrue(GameHost.runUntilGameShows(game));
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land-mdpi")
	public void smallScreenShowsTheSizeErrorWhoseButtonEndsTheProcess() throws Exception {
		// 640x360 px: both sides under 800x480 (the other tests run at 960x540).
		EngineLog engine = EngineLog.mark();
		MainActivity game = startGame(true, null);
		assertTrue(GameHost.runUntil(() -> ShadowAlertDialog.getLatestDialog() != null));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("屏幕尺寸太小，无法运行游戏。", shadowOf(dialog).getMessage().toString());
		assertEquals("错误", shadowOf(dialog).getTitle().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		// The error comes before the SDK's native init, which never reaches the engine.
		assertFalse(engine.lines().stream().anyMatch(l -> l.startsWith("engine: DorvaZoSDKCenter.NdComInitJni")));
		// The positive button kills the process, and the game view never shows.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.idle(10);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertFalse(GameHost.gameShows(game));
	}

	@Test
	public void startUpErrorWithoutTextShowsTheDefaultMessage() throws Exception {
		MainActivity game = startGame(true, null);
		assertTrue(GameHost.runUntilGameShows(game));
		// Sending -1 without text opens the start-up error dialog with its default message and an
		// exit button.
		GameHost.send(game, -1, null);
		GameHost.idle(10);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("游戏启动失败，请重新安装游戏。", shadowOf(dialog).getMessage().toString());
		assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void backKeyAsksBeforeLeavingTheGame() throws Exception {
		MainActivity game = startGame(true, null);
		assertTrue(GameHost.runUntilGameShows(game));
		// onKeyDown returns true for back: the key is consumed and a confirmation dialog opens.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		GameHost.idle(10);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("您确定要退出", shadowOf(dialog).getMessage().toString());
		assertEquals("退出", shadowOf(dialog).getTitle().toString());
		// The negative button keeps the game running; a second back press and the positive button
		// finish it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameHost.idle(300);
		assertFalse(game.isFinishing());
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		GameHost.idle(10);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.idle(300);
		assertTrue(game.isFinishing());
	}

	@Test
	public void keysGoToTheEngineVolumeKeysStayWithTheSystem() throws Exception {
		MainActivity game = startGame(true, null);
		assertTrue(GameHost.runUntilGameShows(game));
		EngineLog engine = EngineLog.mark();
		// Keycode 29 is KEYCODE_A; the down press reaches the engine as keyEvent(29, 0) and the up
		// press as keyEvent(29, 1).
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertTrue(game.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		// Volume keys return false and send nothing to the engine, as the exact two-line list
		// below shows.
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		GameHost.await(engine, "engine: DorvaZoGlobal.keyEvent(29, 1)");
		assertEquals(List.of("engine: DorvaZoGlobal.keyEvent(29, 0)", "engine: DorvaZoGlobal.keyEvent(29, 1)"), engine.lines());
		// After 1000 of idle, the decor hides the navigation bar.
		GameHost.idle(1000);
		assertTrue((game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
	}

	@Test
	public void lifecycleStepsReachTheListenersAndTheEngine() throws Exception {
		MainActivity game = startGame(true, null);
		assertTrue(GameHost.runUntilGameShows(game));
		final List<String> heard = new ArrayList<>();
		// Simple listeners for resume, pause and destroy, plus a full listener; the activity is
		// never destroyed here, so neither destroy entry appears.
		game.addResumeListener(new LifeCycleResumeListener() {
			public void onCallback(Activity a) {
				heard.add("resume");
			}
		});
		game.addPauseListener(new LifeCyclePauseListener() {
			public void onCallback(Activity a) {
				heard.add("pause");
			}
		});
		game.addDestroyListener(new LifeCycleDestroyListener() {
			public void onCallback(Activity a) {
				heard.add("destroy");
			}
		});
		game.addFullLifeCyscleListener(new MirageActivityLifeCysleFullListener() {
			public void onStart(Activity a) {
				heard.add("full start");
			}
			public void onRestart(Activity a) {
				heard.add("full restart");
			}
			public void onResume(Activity a) {
				heard.add("full resume");
			}
			public void onPause(Activity a) {
				heard.add("full pause");
			}
			public void onStop(Activity a) {
				heard.add("full stop");
			}
			public void onDestroy(Activity a) {
				heard.add("full destroy");
			}
			public void onNewIntent(Intent i) {
				heard.add("full new intent");
			}
		});
		EngineLog engine = EngineLog.mark();
		// The wake lock is held while the game runs, released by pause and stop, and held again
		// after resume.
		assertTrue("awake while the game runs", ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.pause().stop();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		GameHost.await(engine, "engine: DorvaZoGlobal.onPause()");
		engine = EngineLog.mark();
		// The expected list fixes the order: simple pause before full pause, simple resume before
		// full resume, and the new intent last.
		controller.restart().resume().newIntent(new Intent());
		assertEquals(List.of("pause", "full pause", "full stop", "full restart", "full start", "resume", "full resume", "full new intent"), heard);
		GameHost.await(engine, "engine: DorvaZoGlobal.onResume()");
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void screenTimeOutIsLengthenedThenRecovered() throws Exception {
		MainActivity game = startGame(true, null);
		assertTrue(GameHost.runUntilGameShows(game));
		// Starting from 30000 ms, setScreenTimeOut raises the time-out to 6000000 ms, and
		// recoverScreenTimeOut restores the value it found.
		Settings.System.putInt(game.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30_000);
		game.setScreenTimeOut();
		assertEquals(6_000_000, Settings.System.getInt(game.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
		game.recoverScreenTimeOut();
		assertEquals(30_000, Settings.System.getInt(game.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
	}
}
