/*
 * Draws single characters with one shared Android Paint into 8-bit alpha bitmaps for native code,
 * and reports glyph metrics. SetFont sets the typeface, size, fake bold, skew and underline on
 * that Paint, and every later call to GetCharAlpha, GetWidth, GetAscent and GetDescent uses those
 * settings. The constructor and finalize call the native init and uninit.
 */
package com.DorvaZo.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.File;
import java.nio.ByteBuffer;

public class DorvaZoFont {

	private Paint mPaint = null;

	public DorvaZoFont() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.WHITE);
		FontInitJni();
	}

	@Override
	protected void finalize() {
		FontUninitJni();
	}

	/**
	 * Returns height shifted left 8 bits OR'd with width; e.g. width 12 and height 20 give 5132.
	 * Width is the truncated advance and height is descent minus ascent. buffer receives one byte
	 * per pixel, width times height bytes, and the baseline sits at -ascent so the glyph's top
	 * lands in row 0.
	 */
	public int GetCharAlpha(int cs, ByteBuffer buffer) {
		float[] widths = new float[2];
		char[] szChar = new char[2];
		szChar[0] = (char) cs;
		szChar[1] = '\0';
		mPaint.getTextWidths(szChar, 0, 1, widths);
		int nWidth = (int) widths[0];
		Paint.FontMetricsInt fmInt = mPaint.getFontMetricsInt();
		int nHeight = fmInt.descent - fmInt.ascent;
		// A glyph with no width has no pixels to copy.
		if (nWidth == 0)
			return (nHeight << 8);

		Bitmap bmp = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ALPHA_8);
		Canvas canvas = new Canvas(bmp);
		canvas.drawText(szChar, 0, 1, 0, (0 - fmInt.ascent), mPaint);
		bmp.copyPixelsToBuffer(buffer);
		bmp.recycle();

		return ((nHeight << 8) | nWidth);
	}

	public void SetFont(String path, int nSize, int bIsBold, int nIsItalic, int nIsDUnderLine) {

		// An existing file path loads the font from that file; otherwise path is taken as a family
		// name.
		Typeface typeface = new File(path).exists() ? Typeface.createFromFile(path) : Typeface.create(path, Typeface.NORMAL);
		mPaint.setTypeface(typeface);
		mPaint.setTextSize(nSize);

		if (bIsBold != 0)
			mPaint.setFakeBoldText(true);
		else
			mPaint.setFakeBoldText(false);

		if (nIsItalic != 0)
			mPaint.setTextSkewX(-0.25f);// 设置字体倾斜
		else
			mPaint.setTextSkewX(0);

		if (nIsDUnderLine != 0)
			mPaint.setUnderlineText(true);
		else
			mPaint.setUnderlineText(false);

	}

	public int GetAscent() {

		// Paint reports ascent as negative because it lies above the baseline, so abs gives a
		// positive distance.
		return Math.abs(mPaint.getFontMetricsInt().ascent);
	}

	public int GetDescent() {

		return Math.abs(mPaint.getFontMetricsInt().descent);
	}

	public int GetWidth(int cs) {
		char[] szChar = new char[2];
		float[] widths = new float[2];
		szChar[0] = (char) cs;
		szChar[1] = '\0';
		mPaint.getTextWidths(szChar, 0, 1, widths);
		return ((int) widths[0]);
	}

	public native void FontInitJni();

	public native void FontUninitJni();
}
