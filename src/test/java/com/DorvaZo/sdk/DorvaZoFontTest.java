package com.DorvaZo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.seldebex.gp.EngineLog;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The engine's glyph job: it sets the game font the start-up step copied, then asks for glyph bitmaps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DorvaZoFontTest {

	@Test
	public void glyphsAreDrawnWithTheCopiedGameFont() throws Exception {
		EngineLog engine = EngineLog.mark();
		DorvaZoBaseGameActivity game = RunningGame.startMain();
		engine.assertHas("engine: DorvaZoFont.FontInitJni()");
		DorvaZoFont font = RunningGame.part(game, "mFont");
		font.SetFont(DorvaZoGlobal.getAppWorkPath() + "asset/yh.ttf", 24, 0, 0, 0);

		ByteBuffer buffer = ByteBuffer.allocate(256 * 256);
		int packed = font.GetCharAlpha('W', buffer);
		int width = packed & 0xff, height = packed >> 8;
		assertEquals(height, font.GetAscent() + font.GetDescent());
		// the game font (a copy of DejaVu Sans Mono) gives every letter the same width
		assertEquals(font.GetWidth('W'), font.GetWidth('i'));
		int ink = 0;
		for (int i = 0; i < width * height; i++) {
			if (buffer.get(i) != 0) ink++;
		}
		assertTrue("glyph pixels drawn", ink > 0);
	}
}
