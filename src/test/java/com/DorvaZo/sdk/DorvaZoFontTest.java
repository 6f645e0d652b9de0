/*
 * Checks that the engine's font part draws glyphs into a caller's buffer using the game font set
 * after start-up, and that it keeps the default face when the named file is missing. GetCharAlpha
 * returns a packed int, read here as the height in bits 8 and up and the width in the low byte.
 * ink counts the non-zero bytes in the width-by-height area of the buffer, so a blank glyph scores
 * 0.
 */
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
		// The height half of the packed value must equal ascent plus descent.
		assertEquals(packed >> 8, font.GetAscent() + font.GetDescent());
		// the game font (a copy of DejaVu Sans Mono) gives every letter the same width
		assertEquals(font.GetWidth('W'), font.GetWidth('i'));
		assertTrue("glyph pixels drawn", ink(font, 'W') > 0);

		// a font file that is not there keeps the default face, and the next glyph is drawn
		font.SetFont(DorvaZoGlobal.getAppWorkPath() + "asset/none.ttf", 24, 0, 0, 0);
		// The default face is proportional, so 'W' is wider than 'i', unlike the game font.
		assertTrue(font.GetWidth('W') > font.GetWidth('i'));
		assertTrue("glyph pixels drawn", ink(font, 'W') > 0);

		// a glyph with no width (zero width space): its height and width 0
		assertEquals((font.GetAscent() + font.GetDescent()) << 8, font.GetCharAlpha(0x200B, ByteBuffer.allocate(256 * 256)));
	}

	private static int ink(DorvaZoFont font, char c) {
		ByteBuffer buffer = ByteBuffer.allocate(256 * 256);
		int packed = font.GetCharAlpha(c, buffer);
		int ink = 0;
		// For example, a packed value of 0x1C12 means width 18 and height 28, so the first 504
		// bytes of the buffer are scanned.
		for (int i = 0; i < (packed & 0xff) * (packed >> 8); i++) {
			if (buffer.get(i) != 0) ink++;
		}
		return ink;
	}
}
