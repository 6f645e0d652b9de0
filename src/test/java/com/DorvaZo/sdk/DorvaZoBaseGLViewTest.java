/*
 * Takes the renderer out of the game's GLSurfaceView by reflection. It then calls onSurfaceChanged
 * and three onDrawFrame on a plain thread with no Looper, as the GL thread is on a device. Any
 * throwable is captured for the assertion. The engine log must show init with the surface size and
 * a step call.
 */
package com.DorvaZo.sdk;

import static org.junit.Assert.assertNull;

import android.opengl.GLSurfaceView;

import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.seldebex.gp.EngineLog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The game view's renderer as a phone runs it, on the GL thread, which has no Looper. Robolectric never runs it,
 * so the test does. It runs before the DEBUG=true games' tests (the pom's alphabetical order): as in a new
 * process, nothing of the performance overlay has loaded before the first frame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DorvaZoBaseGLViewTest {

	@Test
	public void firstFramesOfTheShippedGameReachTheEngine() throws Exception {
		DorvaZoBaseGameActivity game = RunningGame.startMain();
		// mRenderer is private in GLSurfaceView, so it is read through reflection.
		Field f = GLSurfaceView.class.getDeclaredField("mRenderer");
		f.setAccessible(true);
		GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) f.get(game.getGLView());
		EngineLog engine = EngineLog.mark();
		AtomicReference<Throwable> failed = new AtomicReference<>();
		Thread gl = new Thread(() -> {
			try {
				// The GL10 argument is null, so the renderer must not use it; 640x360 must come
				// back in the init line.
				renderer.onSurfaceChanged(null, 640, 360);
				for (int i = 0; i < 3; i++) {
					renderer.onDrawFrame(null);
				}
			} catch (Throwable t) {
				// Kept so the main thread can fail the test with what the GL thread threw.
				failed.set(t);
			}
		});
		gl.start();
		// Waits at most 10 s, so a renderer that never returns cannot hang the build.
		gl.join(10000);

		assertNull("the GL thread threw " + failed.get(), failed.get());
		engine.assertHas("engine: DorvaZoGlobal.init(640, 360)");
		engine.assertHas("engine: DorvaZoGlobal.step()");
	}
}
