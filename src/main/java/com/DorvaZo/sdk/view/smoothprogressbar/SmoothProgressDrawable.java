/*
 * Draws colored segments that slide along the bounds. mUpdater runs each frame through
 * scheduleSelf and advances mCurrentOffset. After each full section it shifts the colors and, in
 * progressive mode, adds or removes one visible section, and draw turns the offset into line ends.
 * start and stop own the scheduling, while the progressive calls only set flags that later frames
 * act on.
 */
package com.DorvaZo.sdk.view.smoothprogressbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * 平滑进度条的可绘制对象：若干彩色线段沿水平方向循环滑动
 */
public class SmoothProgressDrawable extends Drawable implements Animatable {

    /** 每帧间隔（毫秒） */
    private static final long FRAME_DURATION = 1000 / 60;
    /** 速度为1时每帧前进的比例 */
    private static final float OFFSET_PER_FRAME = 0.01f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private Interpolator mInterpolator = new LinearInterpolator();
    private int[] mColors = new int[]{0xff33b5e5};
    /**
     * Steps back by one each time a section slides through, so the colors travel with the
     * segments.
     */
    private int mColorsIndex;
    private int mSectionsCount = 4;
    private int mSeparatorLength = 4;
    private float mStrokeWidth = 4;
    private float mSpeed = 1f;
    private float mProgressiveStartSpeed = 1f;
    private float mProgressiveStopSpeed = 1f;
    private boolean mReversed;
    private boolean mMirrorMode;

    private boolean mRunning;
    /**
     * Kept in [0, 1 / mSectionsCount) and reset to 0 when it reaches that limit.
     */
    private float mCurrentOffset;
    /** 逐段出现时已出现的段数，逐段消失时剩余的段数 */
    private int mVisibleSections;
    /**
     * Each progressive call clears the other flag, so at most one of the two is set.
     */
    private boolean mProgressiveStarting;
    private boolean mProgressiveStopping;

    public SmoothProgressDrawable() {
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mVisibleSections = mSectionsCount;
    }

    private final Runnable mUpdater = new Runnable() {
        @Override
        public void run() {
            // Start speed wins over stop speed, which wins over the normal speed.
            float speed = mProgressiveStarting ? mProgressiveStartSpeed
                    : mProgressiveStopping ? mProgressiveStopSpeed : mSpeed;
            mCurrentOffset += OFFSET_PER_FRAME * speed;
            // With 4 sections at speed 1, the offset gains 0.01 a frame and wraps after about 25
            // frames.
            if (mCurrentOffset >= 1f / mSectionsCount) {
                // 一段滑完：颜色前移，逐段出现/消失各走一段
                mCurrentOffset = 0;
                // Adding length minus 1 before the modulo avoids a negative index: with 3 colors,
                // index 0 becomes 2.
                mColorsIndex = (mColorsIndex + mColors.length - 1) % mColors.length;
                if (mProgressiveStarting && ++mVisibleSections >= mSectionsCount) {
                    mProgressiveStarting = false;
                }
                // Returning here keeps the runnable from rescheduling itself after stop() has
                // unscheduled it.
                if (mProgressiveStopping && --mVisibleSections <= 0) {
                    stop();
                    return;
                }
            }
            invalidateSelf();
            scheduleSelf(mUpdater, SystemClock.uptimeMillis() + FRAME_DURATION);
        }
    };

    @Override
    public void draw(Canvas canvas) {
        if (!mRunning || mVisibleSections <= 0) {
            return;
        }
        mBounds.set(getBounds());
        int width = mBounds.width();
        if (mMirrorMode) {
            // In mirror mode the segments use only the left half, and drawLine reflects each one
            // onto the right half.
            width /= 2;
        }
        float centerY = mBounds.centerY();
        float prev = 0;
        for (int i = 0; i <= mSectionsCount; i++) {
            // Example with width 400, 4 sections, offset 0.1 and a linear interpolator: the
            // boundaries are 40, 140, 240, 340 and 400, so section 1 spans 40 to 136 with
            // separator 4, and the strip left of 40 stays empty.
            float fraction = Math.min(1f, mCurrentOffset + (float) i / mSectionsCount);
            float x = mInterpolator.getInterpolation(fraction) * width;
            // 逐段出现时只画前面的段，逐段消失时只画后面的段
            boolean visible = mProgressiveStopping ? i > mSectionsCount - mVisibleSections : i <= mVisibleSections;
            if (i > 0 && visible) {
                // Gives a zero-length line instead of a backwards one when clamping makes two
                // boundaries meet.
                float end = Math.max(prev, x - mSeparatorLength);
                mPaint.setColor(mColors[(mColorsIndex + i) % mColors.length]);
                drawLine(canvas, width, prev, end, centerY);
            }
            prev = x;
        }
    }

    private void drawLine(Canvas canvas, int width, float start, float end, float y) {
        float left = mBounds.left;
        if (mReversed) {
            // With width 400, a line from 40 to 136 becomes one from 264 to 360.
            float s = width - end;
            end = width - start;
            start = s;
        }
        canvas.drawLine(left + start, y, left + end, y, mPaint);
        if (mMirrorMode) {
            // 镜像模式：右半边与左半边对称
            canvas.drawLine(left + 2 * width - end, y, left + 2 * width - start, y, mPaint);
        }
    }

    @Override
    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        scheduleSelf(mUpdater, SystemClock.uptimeMillis() + FRAME_DURATION);
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        mProgressiveStopping = false;
        unscheduleSelf(mUpdater);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    /** 从空开始逐段出现 */
    public void progressiveStart() {
        // If the drawable is already running, start() returns at once, but these resets apply on
        // the next frame, so the bar regrows from empty.
        mProgressiveStopping = false;
        mProgressiveStarting = true;
        mVisibleSections = 0;
        mCurrentOffset = 0;
        start();
    }

    /** 逐段消失，全部消失后停止 */
    public void progressiveStop() {
        // Ignored when idle. Otherwise one section vanishes per slide, so 4 sections at stop speed
        // 1 last about 100 frames before stop() runs.
        if (!mRunning) {
            return;
        }
        mProgressiveStarting = false;
        mProgressiveStopping = true;
    }

    public boolean isProgressiveStopping() {
        return mProgressiveStopping;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        // Rounds up: a 4.5 stroke gives 5.
        return (int) Math.ceil(mStrokeWidth);
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
        invalidateSelf();
    }

    public void setColors(int[] colors) {
        // An empty array is refused because the color index is taken modulo its length.
        if (colors == null || colors.length == 0) {
            return;
        }
        // The array is kept as given, not copied, so later changes to it show on the next draw.
        mColors = colors;
        mColorsIndex = 0;
        invalidateSelf();
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public void setProgressiveStartSpeed(float speed) {
        mProgressiveStartSpeed = speed;
    }

    public void setProgressiveStopSpeed(float speed) {
        mProgressiveStopSpeed = speed;
    }

    public void setSectionsCount(int sectionsCount) {
        // Zero or less is refused because the updater divides by this count.
        if (sectionsCount <= 0) {
            return;
        }
        mSectionsCount = sectionsCount;
        // During a progressive run the visible count is only clamped, e.g. from 3 to 2; otherwise
        // every section is shown.
        mVisibleSections = Math.min(mVisibleSections, sectionsCount);
        if (!mProgressiveStarting && !mProgressiveStopping) {
            mVisibleSections = sectionsCount;
        }
        invalidateSelf();
    }

    public void setSeparatorLength(int separatorLength) {
        mSeparatorLength = separatorLength;
        invalidateSelf();
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
        mPaint.setStrokeWidth(strokeWidth);
        invalidateSelf();
    }

    public void setReversed(boolean reversed) {
        mReversed = reversed;
        invalidateSelf();
    }

    public void setMirrorMode(boolean mirrorMode) {
        mMirrorMode = mirrorMode;
        invalidateSelf();
    }
}
