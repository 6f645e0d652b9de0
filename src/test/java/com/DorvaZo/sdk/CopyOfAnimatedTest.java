/*
 * Drives the engine's plist frame animation on a running game and reads what the ImageView
 * mAnimated shows. folder writes a plist and a one-color 4x4 PNG frame into a directory under
 * WORKPATH, and edit rewrites part of that plist. shows and shownFrameColor read the top-left
 * pixel of the frame on screen to tell which folder it came from. The tests cover placement and
 * background, restarts with another folder, a repeated Start, and the separate DorvaZoAnimated
 * class with serialization of AnimatAttri.
 */
package com.DorvaZo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.seldebex.gp.EngineLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The engine's plist frame animation over the game (DorvaZoGlobal.ms_c_Animated). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CopyOfAnimatedTest {

	/**
	 * Replaced before each test by RunningGame.start; its mAnimated view is where every animation
	 * here draws.
	 */
	private DorvaZoBaseGameActivity game;

	@Before
	public void runGame() {
		game = RunningGame.start();
	}

	/**
	 * Every frame is one solid color, so a single pixel tells which folder's image is displayed.
	 * The absolute path is returned ending in a slash, the form Start receives as its folder.
	 */
	private String folder(String name, String plist, int frameColor) throws IOException {
		File dir = new File(DorvaZoGlobal.WORKPATH + "game/" + name);
		dir.mkdirs();
		// The location array is 10, 20, 100, 50, and the first test reads 10 and 20 back as left
		// and top padding. The interval is 0.05 s per frame. Background color 0, 0, 1.0 at alpha
		// 1.0 is expected as opaque blue.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://127.0.0.1:1/PropertyList-1.0.dtd\">\n"
				+ "<plist version=\"1.0\"><dict>"
				+ "<key>AnimationInterval</key><string>0.05</string>"
				+ "<key>AnimationLocation-iPhone</key><array><string>10</string><string>20</string><string>100</string><string>50</string></array>"
				+ "<key>AnimationImage-iPhone</key><array><string>f.png</string></array>"
				+ "<key>AnimationBGAlpha</key><string>1.0</string>"
				+ "<key>AnimationBGColor</key><array><string>0</string><string>0</string><string>1.0</string></array>"
				+ "</dict></plist>";
		Files.write(new File(dir, plist).toPath(), xml.getBytes(StandardCharsets.UTF_8));
		Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		frame.eraseColor(frameColor);
		try (FileOutputStream out = new FileOutputStream(new File(dir, "f.png"))) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return dir.getAbsolutePath() + "/";
	}

	/**
	 * replaceFirst takes from as a regular expression, which lets the pattern <!DOCTYPE[^>]*>
	 * below remove any declaration; the directory is returned so edit can wrap folder directly.
	 */
	private static String edit(String dir, String plist, String from, String to) throws IOException {
		Path p = new File(dir, plist).toPath();
		Files.writeString(p, Files.readString(p).replaceFirst(from, to));
		return dir;
	}

	// waits (at most 5 s) until the view shows a frame of that color
	private boolean shows(int color) throws InterruptedException {
		// 500 rounds of idle plus a 10 ms sleep give the bound of about 5 s; a null drawable is
		// skipped while no frame has been set yet.
		for (int i = 0; i < 500; i++) {
			RunningGame.idle();
			BitmapDrawable frame = (BitmapDrawable) game.mAnimated.getDrawable();
			if (frame != null && frame.getBitmap().getPixel(0, 0) == color) return true;
			Thread.sleep(10);
		}
		return false;
	}

	/**
	 * Idling, sleeping 150 ms (three 0.05 s intervals) and idling again lets a timer tick post its
	 * frame to the main looper before the pixel is read. Unlike shows, it does not retry.
	 */
	private int shownFrameColor() throws InterruptedException {
		RunningGame.idle();
		Thread.sleep(150);
		RunningGame.idle();
		ImageView view = game.mAnimated;
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void plistAnimationShowsItsBackgroundPlaceAndFramesUntilStopped() throws Exception {
		String path = folder("anim", "a.plist", Color.RED);
		// Marks the engine log so that the ScaleX and ScaleY lines below are looked for from this
		// Start on.
		EngineLog engine = EngineLog.mark();
		DorvaZoGlobal.ms_c_Animated.Start("a.plist", path);
		RunningGame.idle();
		ImageView view = game.mAnimated;
		assertEquals(View.VISIBLE, view.getVisibility());
		// Blue 1.0 and alpha 1.0 from the plist come out as 255, giving argb(255, 0, 0, 255).
		assertEquals(Color.argb(255, 0, 0, 255), ((ColorDrawable) view.getBackground()).getColor());
		// The two location values reach the engine as ScaleX and ScaleY calls and the view as left
		// and top padding.
		RunningGame.awaitLine(engine, "engine: CopyOfAnimated.ScaleX(10)");
		RunningGame.awaitLine(engine, "engine: CopyOfAnimated.ScaleY(20)");
		assertEquals(10, view.getPaddingLeft());
		assertEquals(20, view.getPaddingTop());
		assertEquals(Color.RED, shownFrameColor());

		// Stop followed by one idle must already turn the view GONE.
		DorvaZoGlobal.ms_c_Animated.Stop();
		RunningGame.idle();
		assertEquals(View.GONE, view.getVisibility());
	}

	@Test
	public void aRestartedAnimationTakesItsFramesFromItsOwnFolder() throws Exception {
		// Two folders with different frame colors and plist names, so a frame from the wrong
		// folder shows the wrong color.
		String red = folder("one", "a.plist", Color.RED);
		String green = folder("two", "b.plist", Color.GREEN);
		DorvaZoGlobal.ms_c_Animated.Start("a.plist", red);
		assertEquals(Color.RED, shownFrameColor());
		DorvaZoGlobal.ms_c_Animated.Start("b.plist", green);
		assertEquals(Color.GREEN, shownFrameColor());
		// Going back to the first folder checks that each Start takes the folder it is given, not
		// one kept from before.
		DorvaZoGlobal.ms_c_Animated.Start("a.plist", red);
		assertEquals(Color.RED, shownFrameColor());
		// Stops the timer so it cannot keep setting frames while later tests run.
		DorvaZoGlobal.ms_c_Animated.forceStop();
		RunningGame.idle();
	}

	@Test
	public void aSecondStartKeepsOneTimerAndTheAlphaOnTheBackgroundImage() throws Exception {
		// Swaps the background alpha key for a background image, so the alpha is tested with an
		// image behind the frames.
		String dir = edit(folder("bg", "c.plist", Color.RED), "c.plist",
				"<key>AnimationBGAlpha</key><string>1.0</string>", "<key>AnimationBGImage-iPhone</key><string>f.png</string>");
		DorvaZoGlobal.ms_c_Animated.Start("c.plist", dir);
		// Two Starts in a row must leave one timer; a second one surviving forceStop would put a
		// frame back and break the final null check.
		DorvaZoGlobal.ms_c_Animated.Start("c.plist", dir);
		assertTrue(shows(Color.RED));
		ImageView view = game.mAnimated;
		// The frame stays fully opaque while the background drawable has alpha 0.
		assertEquals(255, view.getImageAlpha());
		assertEquals(0, view.getBackground().getAlpha());
		DorvaZoGlobal.ms_c_Animated.forceStop();
		RunningGame.idle();
		// Waits past several frame intervals after forceStop: any timer still running would set a
		// frame again and getDrawable would not be null.
		Thread.sleep(300);
		RunningGame.idle();
		assertNull(view.getDrawable());
	}

	@Test
	public void theOtherAnimationParsesRestartsAfterAStopAndKeepsEachFolder() throws Exception {
		// no DOCTYPE: the JVM's parser would fetch the DTD, which Android's does not
		String red = edit(folder("three", "a.plist", Color.RED), "a.plist", "<!DOCTYPE[^>]*>", "");
		String green = edit(folder("four", "b.plist", Color.GREEN), "b.plist", "<!DOCTYPE[^>]*>", "");
		// Built directly on the game's view, apart from the instance held in DorvaZoGlobal.
		DorvaZoAnimated animated = new DorvaZoAnimated(game, game.mAnimated);
		animated.Start("a.plist", red);
		assertTrue(shows(Color.RED));
		animated.Start("b.plist", green);
		assertTrue(shows(Color.GREEN));
		// After Stop, a new Start must animate again, taking frames from the folder of that Start.
		animated.Stop();
		animated.Start("a.plist", red);
		assertTrue(shows(Color.RED));
		animated.Stop();
		RunningGame.idle();

		// its attributes read back from the stream they were written to
		AnimatAttri attri = new AnimatAttri();
		// A non-empty images list makes the round trip meaningful; equal lists after reading back
		// show the field was written.
		attri.images.add("f.png");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(attri);
		Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(attri.images, ((AnimatAttri) back).images);
	}
}
