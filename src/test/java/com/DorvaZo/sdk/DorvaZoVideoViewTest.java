/*
 * Plays a movie through the tool's MobiFunPlayMovie and checks that its end, or a tap on the view,
 * reports 230 to the id given with that play. The movie file is a dummy, and the shadow media
 * player is given a 3000 ms duration for it. surfaceUp fakes the system bringing up the view's
 * surface. The same view is reused for a second play under another id, which must not report under
 * the old one.
 */
package com.DorvaZo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.View;

import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.view.DorvaZoVideoView;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.EvveTor.sdk.baseactivity.GameHost;
import com.seldebex.gp.EngineLog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Movies the engine plays on the game screen (DorvaZoTools.MobiFunPlayMovie): the end, or a tap, goes back as 230. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DorvaZoVideoViewTest {

	/** The system brings the movie's surface up, as it does when the view shows. */
	private static void surfaceUp(DorvaZoVideoView view) {
		// The fake holder's callbacks are called by hand, then a 1280x720 change is emitted, as a
		// real surface would trigger.
		FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(PixelFormat.TRANSPARENT, 1280, 720);
		RunningGame.idle();
	}

	@Test
	public void movieEndAndSkipReachTheirOwnDispatcher() throws Exception {
		DorvaZoBaseGameActivity game = RunningGame.start();
		File movie = new File(DorvaZoGlobal.getAppWorkPath() + "cg/open.mp4");
		movie.getParentFile().mkdirs();
		Files.write(movie.toPath(), new byte[128]);
		// The MediaInfo gives a 3000 ms duration and no preparation delay, so idling 3000 ms
		// reaches the movie's end.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(movie.getAbsolutePath()), new MediaInfo(3000, 0));

		EngineLog engine = EngineLog.mark();
		game.mTool.MobiFunPlayMovie(5, "cg/open.mp4", 0);
		DorvaZoVideoView view = game.getVideoView();
		assertEquals(View.VISIBLE, view.getVisibility());
		surfaceUp(view);
		// The latest toast must be the tap-to-skip hint.
		assertEquals(MirageUtils.getStringByR(game, "R.string.mirage_toast_click_to_jump"), ShadowToast.getTextOfLatestToast());
		GameHost.idle(3000);
		RunningGame.awaitLine(engine, "engine: DorvaZoGlobal.nativeMessage(5, 230, \"null\")");
		assertEquals(View.GONE, view.getVisibility());
		// The surface is torn down so the next play brings it up fresh through surfaceUp.
		for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceDestroyed(shadowOf(view).getFakeSurfaceHolder());
		}

		// the next movie reuses the view for another dispatcher; the player taps to skip it
		engine = EngineLog.mark();
		game.mTool.MobiFunPlayMovie(6, "cg/open.mp4", 0);
		assertSame(view, game.getVideoView());
		surfaceUp(view);
		GameHost.idle(1000);
		view.performClick();
		RunningGame.awaitLine(engine, "engine: DorvaZoGlobal.nativeMessage(6, 230, \"null\")");
		// Since the second mark, no line may go to id 5, so the tap reaches only the current id.
		RunningGame.assertNoLineStartingWith(engine, "engine: DorvaZoGlobal.nativeMessage(5, ");
		assertEquals(View.GONE, view.getVisibility());
	}
}
