/*
 * ImageView that paints a white rounded rectangle at alpha 125 of 255 behind its image. onLayout
 * stores the bounds given by the parent. onDraw subtracts them to get the view's own size, insets
 * that by the public scale margin, and draws before the image so the image covers it.
 */
package com.DorvaZo.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BorderView extends ImageView {

	public int scale = 0; // 四边边距

	public int mLeft = 0;
	public int mTop = 0;
	public int mRight = 0;
	public int mBottom = 0;

	public BorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BorderView(Context context) {
		super(context);
	}

	/**
	 * These bounds are in parent coordinates; onDraw uses only their differences.
	 */
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		mLeft = left;
		mTop = top;
		mRight = right;
		mBottom = bottom;
		
		super.onLayout(changed, left, top, right, bottom);
	}

	protected void onDraw(Canvas canvas) {
		// Inset by scale on every side of the view's own area, e.g. scale 10 on a 200 wide view
		// gives 10..190.
		RectF rect = new RectF(scale, scale, mRight - mLeft - scale,
				mBottom - mTop - scale);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setARGB(125, 255, 255, 255);

		// Corner radius is 15 px on both axes. Drawing before super.onDraw puts the image on top.
		canvas.drawRoundRect(rect, 15, 15, paint);
		super.onDraw(canvas);
	}
}
