package com.DorvaZo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.seldebex.gp.EngineLog;

/** The engine's glyph job: it registers the font service natively, then asks for glyph bitmaps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class DorvaZoFontTest {

	@Test
	public void glyphIsDrawnIntoTheEngineBufferWithItsSizePacked() {
		System.loadLibrary("kinside");
		EngineLog engine = EngineLog.mark();
		DorvaZoFont font = new DorvaZoFont();
		engine.assertHas("engine: DorvaZoFont.FontInitJni()");
		font.SetFont(null, 24, 0, 0, 0);
		ByteBuffer buffer = ByteBuffer.allocate(256 * 256);
		int packed = font.GetCharAlpha('W', buffer);
		int width = packed & 0xff, height = packed >> 8;
		assertTrue(width > 0 && height >= font.GetAscent());
		int ink = 0;
		for (int i = 0; i < width * height; i++) {
			if (buffer.get(i) != 0) ink++;
		}
		assertTrue("glyph pixels drawn", ink > 0);
		assertEquals(height, font.GetAscent() + font.GetDescent());
	}
}
