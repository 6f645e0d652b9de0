package com.DorvaZo.sdk.view.smoothprogressbar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

/**
 * A shape that contains colors
 */
public class ColorsShape extends Shape {

    /**
     * 颜色数组
     */
    private int[] mColors;

    /**
     * 线宽
     */
    private float mStrokeWidth;

    /**
     * 构造函数
     * @param strokeWidth 线宽
     * @param colors 颜色数组
     */
    public ColorsShape(float strokeWidth, int[] colors) {
        mStrokeWidth = strokeWidth;
        mColors = colors;
    }

    /**
     * 获取线宽
     * @return 线宽
     */
    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    /**
     * 设置线宽
     * @param strokeWidth 线宽
     */
    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    /**
     * 获取颜色数组
     * @return 颜色数组
     */
    public int[] getColors() {
        return mColors;
    }

    /**
     * 设置颜色数组
     * @param colors 颜色数组
     */
    public void setColors(int[] colors) {
        mColors = colors;
    }

    /**
     * Splits the width into equal segments, one per color in order; e.g. 4 colors over width 200
     * give 0–50, 50–100, 100–150, 150–200. An empty array draws nothing.
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
        // 每个颜色段占总宽度的比例
        float segmentRatio = 1.0f / mColors.length;

        // 循环绘制每个颜色
        paint.setStrokeWidth(mStrokeWidth);
        int count = 0;
        for (int color : mColors) {
            paint.setColor(color);

            // 绘制颜色区域
            float startX = count * segmentRatio * getWidth();
            // The line runs along the vertical centre, so the stroke spreads equally above and
            // below.
            float startY = getHeight() / 2.0f;
            // The pre-increment makes each segment end where the next one starts, so there are no
            // gaps.
            float stopX = (++count) * segmentRatio * getWidth();
            float stopY = getHeight() / 2.0f;
            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }
    }
}
