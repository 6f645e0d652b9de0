/*
 * Starts a DEBUG=true game, takes the service intent the activity started, and builds that service
 * with Robolectric so the test drives its lifecycle. A sticky battery broadcast at level 42 and
 * direct onDrawFrame calls on the game view's renderer feed the samples. An observer registered
 * through the binder records the frames text and battery text of each sample. The overlay windows
 * are then walked for TextView text. stopOverlay destroys the service and resets the static
 * switches, so the next test starts without them.
 */
package com.DorvaZo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.DorvaZo.sdk.bean.DorvaZoShowInformationBean;
import com.DorvaZo.sdk.service.DorvaZoInformationInterface;
import com.DorvaZo.sdk.service.DorvaZoInformationService;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The performance overlay a DEBUG=true game starts: frames the game view draws, battery, shown and observed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DorvaZoInformationServiceTest {

	private ServiceController<DorvaZoInformationService> overlay;

	@After
	public void stopOverlay() {
		if (overlay != null) {
			overlay.destroy();
		}
		DorvaZoLog.showAllLogs = false;
		DorvaZoBaseGameActivity.mStartedInfomationService = false;
		RunningGame.forgetHostLog();
	}

	@Test
	public void debugGameShowsItsFramesAndBattery() throws Exception {
		DorvaZoBaseGameActivity game = RunningGame.start("DEBUG=true");
		Intent started = shadowOf(game).getNextStartedService();
		assertEquals(DorvaZoInformationService.class.getName(), started.getComponent().getClassName());
		// startCommand is given flags 0 and start id 1.
		overlay = Robolectric.buildService(DorvaZoInformationService.class, started).create().startCommand(0, 1);
		game.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));
		RunningGame.idle();

		// a client bound to the service reads the samples; while it reads one, the game view draws 7 frames
		Field r = GLSurfaceView.class.getDeclaredField("mRenderer");
		r.setAccessible(true);
		GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) r.get(game.getGLView());
		List<String> frames = new CopyOnWriteArrayList<>(), battery = new CopyOnWriteArrayList<>();
		DorvaZoInformationInterface binder = (DorvaZoInformationInterface) overlay.get().onBind(started);
		binder.addObserver((o, sample) -> {
			// Frames are drawn only during the first callback, so it is the second sample whose
			// text is checked.
			if (frames.isEmpty()) {
				for (int i = 0; i < 7; i++) renderer.onDrawFrame(null);
			}
			frames.add(((DorvaZoShowInformationBean) sample).getFrames());
			battery.add(((DorvaZoShowInformationBean) sample).getBattery());
		});
		// Polls for up to about 5 s (500 times 10 ms) until two samples arrive; if they never do,
		// frames.get(1) throws.
		for (int i = 0; i < 500 && frames.size() < 2; i++) {
			Thread.sleep(10);
		}
		assertTrue(frames.get(1), frames.get(1).contains("时时帧频:<font color='#881111'><B>14</B>"));
		assertTrue(battery.get(1), battery.get(1).contains("42%"));

		// Lets the service's view updates run on the main looper before the overlay windows are
		// read.
		RunningGame.idle();
		List<String> shown = new ArrayList<>();
		ShadowWindowManagerImpl windows = Shadow.extract(game.getSystemService(WindowManager.class));
		for (View v : windows.getViews()) {
			texts(v, shown);
		}
		assertTrue(shown.toString(), shown.contains("bat:42%"));
	}

	@Test
	public void withoutAGameTheServiceStillUnbindsAndStops() {
		// With the static game activity cleared, the service must still bind, unbind and be
		// destroyed without throwing.
		DorvaZoGlobal.mGameActivity = null;
		Robolectric.buildService(DorvaZoInformationService.class).create().bind().unbind().destroy();
	}

	/**
	 * Collects the text of every TextView under v, depth first and parents before their children.
	 */
	private static void texts(View v, List<String> out) {
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
		}
	}
}
