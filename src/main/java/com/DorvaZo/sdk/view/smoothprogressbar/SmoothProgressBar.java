/*
 * A horizontal ProgressBar that always runs indeterminate and draws with a SmoothProgressDrawable
 * it creates itself. Every public setter, and the progressive start and stop calls, reach that
 * drawable through one cast. The bar therefore keeps no settings of its own, and the drawable is
 * the single place they live.
 */
package com.DorvaZo.sdk.view.smoothprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;

/**
 * 平滑进度条：不定进度的彩色滑动线条，网页开始加载时逐段出现，加载完成时逐段消失
 */
public class SmoothProgressBar extends ProgressBar {

    public SmoothProgressBar(Context context) {
        this(context, null);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        // Defaults to the platform's horizontal progress bar style when no style is given.
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Indeterminate mode is what makes ProgressBar draw and animate the indeterminate drawable
        // set on the next line.
        setIndeterminate(true);
        setIndeterminateDrawable(new SmoothProgressDrawable());
    }

    /**
     * The indeterminate drawable must stay a SmoothProgressDrawable; replacing it with any other
     * kind makes every setter here throw ClassCastException.
     */
    private SmoothProgressDrawable checkIndeterminateDrawable() {
        return (SmoothProgressDrawable) getIndeterminateDrawable();
    }

    public void setSmoothProgressDrawableSpeed(float speed) {
        checkIndeterminateDrawable().setSpeed(speed);
    }

    public void setSmoothProgressDrawableProgressiveStartSpeed(float speed) {
        checkIndeterminateDrawable().setProgressiveStartSpeed(speed);
    }

    public void setSmoothProgressDrawableProgressiveStopSpeed(float speed) {
        checkIndeterminateDrawable().setProgressiveStopSpeed(speed);
    }

    public void setSmoothProgressDrawableSectionsCount(int sectionsCount) {
        checkIndeterminateDrawable().setSectionsCount(sectionsCount);
    }

    public void setSmoothProgressDrawableSeparatorLength(int separatorLength) {
        checkIndeterminateDrawable().setSeparatorLength(separatorLength);
    }

    public void setSmoothProgressDrawableStrokeWidth(float strokeWidth) {
        checkIndeterminateDrawable().setStrokeWidth(strokeWidth);
        // The drawable's intrinsic height is the stroke width rounded up, so a new width needs a
        // new layout pass.
        requestLayout();
    }

    public void setSmoothProgressDrawableInterpolator(Interpolator interpolator) {
        checkIndeterminateDrawable().setInterpolator(interpolator);
    }

    public void setSmoothProgressDrawableColors(int[] colors) {
        checkIndeterminateDrawable().setColors(colors);
    }

    public void setSmoothProgressDrawableMirrorMode(boolean mirrorMode) {
        checkIndeterminateDrawable().setMirrorMode(mirrorMode);
    }

    public void setSmoothProgressDrawableReversed(boolean reversed) {
        checkIndeterminateDrawable().setReversed(reversed);
    }

    public void progressiveStart() {
        checkIndeterminateDrawable().progressiveStart();
    }

    public void progressiveStop() {
        checkIndeterminateDrawable().progressiveStop();
    }
}
