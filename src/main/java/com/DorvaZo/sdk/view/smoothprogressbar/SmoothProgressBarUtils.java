/*
 * Wraps a non-empty colour array in a ColorsShape inside a ShapeDrawable, so the colours are
 * painted as equal-width segments along a horizontal line. A null or empty array yields null.
 */
package com.DorvaZo.sdk.view.smoothprogressbar;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;

/**
 * 平滑进度条的工具类
 */
public final class SmoothProgressBarUtils {

    /**
     * 按颜色数组和线宽生成可绘制对象
     * @param colors 颜色数组
     * @param strokeWidth 线宽
     * @return 创建的分段颜色可绘制对象，颜色数组为空时返回null
     */
    public static Drawable generateDrawableWithColors(int[] colors, float strokeWidth) {
        if ((colors != null) && (colors.length != 0)) {
            return new ShapeDrawable(new ColorsShape(strokeWidth, colors));
        } else {
            return null;
        }
    }
}
