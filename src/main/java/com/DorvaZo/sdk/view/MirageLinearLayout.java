/*
 * LinearLayout that draws a white frame mLineWidth pixels thick and measures its children inside
 * it. onMeasure shrinks both available sizes by twice the line width. onDraw strokes four lines,
 * each offset by the line width from its edge.
 */
package com.DorvaZo.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.LinearLayout;

public class MirageLinearLayout extends LinearLayout {
	private int mLineWidth = 3;
	public MirageLinearLayout(Context context, int width) {
		super(context);
		// Zero or negative widths keep the default of 3.
		if (width > 0) {
			mLineWidth = width;
		}
		// Draws its lines without a background too.
		setWillNotDraw(false);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint p = new Paint();
		// Strokes are centered on each line. With width 3, the top line at y = 3 covers y 1.5 to
		// 4.5, leaving a 1.5 px gap at the edge.
		p.setStrokeWidth(mLineWidth);
		p.setColor(0xFFFFFFFF);
		
		// 上、顶线
		canvas.drawLine(0, 0 + mLineWidth, getWidth(), 0 + mLineWidth, p);
		// 下、底线
		canvas.drawLine(0, getHeight() - mLineWidth,
				getWidth(), getHeight() - mLineWidth, p);
		// 左竖线
		canvas.drawLine(0 + mLineWidth, 0, 0 + mLineWidth,
				getHeight(), p);
		// 右竖线
		canvas.drawLine(getWidth() - mLineWidth, 0,
				getWidth() - mLineWidth, getHeight(), p);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: a 100 px width spec with line width 3 becomes 94 px in the same mode. Math.max
		// keeps a small or zero size from going negative.
		super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - 2 * mLineWidth), MeasureSpec.getMode(widthMeasureSpec)),
				MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - 2 * mLineWidth), MeasureSpec.getMode(heightMeasureSpec)));
	}
	
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // All four edges move by the same amount, so the width r - l and height b - t handed to
        // LinearLayout are unchanged.
        super.onLayout(changed, l - 2 * mLineWidth, t - 2 * mLineWidth, r - 2 * mLineWidth, b - 2 * mLineWidth);
    }
}
