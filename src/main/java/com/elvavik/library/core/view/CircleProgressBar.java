/*
 * Draws a ring: a full background oval with an arc on top, whose sweep is progress scaled to 360
 * degrees against max, starting from startAngle. initialize reads the XML attributes into the
 * fields and builds the two stroke paints. onMeasure forces a square and sizes arcBounds, which
 * onDraw then uses. Progress can be set directly or animated through an ObjectAnimator that drives
 * setProgress.
 */
package com.elvavik.library.core.view;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.elvavik.R;

/**
 * Basic Circle Progress Bar
 */
public class CircleProgressBar extends View {

    public Paint backgroundPaint;
    public Paint progressPaint;
    /**
     * Oval bounds, recomputed on each measure pass; onDraw relies on onMeasure having set them.
     */
    public RectF arcBounds;
    public ObjectAnimator animator;

    public float strokeWidth = 4F;
    public float progress = 0F;

    public int min = 0;
    public int max = 100;

    /**
     * Degrees where the arc begins; -90 is the top of the circle, and a positive sweep runs
     * clockwise.
     */
    public int startAngle = -90;
    public int progressColor = Color.DKGRAY;
    public int backgroundColor = Color.WHITE;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(context, attrs);
    }

    public final void initialize(Context context, AttributeSet attrs) {
        arcBounds = new RectF();

        // Colors are read as plain ints, so these attributes must hold color values; each read
        // falls back to the field's current default.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0);
        try {
            strokeWidth = a.getDimension(R.styleable.CircleProgressBar_strokeWidth, strokeWidth);
            progress = a.getFloat(R.styleable.CircleProgressBar_android_progress, progress);
            progressColor = a.getInt(R.styleable.CircleProgressBar_progressColor, progressColor);
            backgroundColor = a.getInt(R.styleable.CircleProgressBar_backgroundColor, backgroundColor);
            min = a.getInt(R.styleable.CircleProgressBar_android_min, min);
            max = a.getInt(R.styleable.CircleProgressBar_android_max, max);
        } finally {
            a.recycle();
        }

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Animate progress to new value
     *
     * @param progress Progress to animate to
     * @param duration Duration of animation
     */
    public void animateProgress(float progress, long duration) {
        animateProgressWithListener(progress, duration, null);
    }

    /**
     * Animate progress to new value with a given callback
     *
     * @param progress Progress to animate to
     * @param duration Duration of animation
     */
    public void animateProgressWithListener(float progress, long duration, AnimatorListenerAdapter listener) {
        // A running animation is cancelled first, so two animators never write progress at the
        // same time.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        // The property name "progress" makes ObjectAnimator call setProgress on each frame; with a
        // single target value, it reads the start value from getProgress.
        animator = ObjectAnimator.ofFloat(this, "progress", progress);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());

        if (listener != null) {
            animator.addListener(listener);
        }

        animator.start();
    }

    public int getColor() {
        return progressColor;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public float getProgress() {
        return progress;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // background rings
        canvas.drawOval(arcBounds, backgroundPaint);

        // progress arc
        float frac = progress * 360 / max;
        // The sweep is progress * 360 / max: progress 25 with max 100 gives 90, a quarter arc from
        // the top to the three o'clock point.
        canvas.drawArc(arcBounds, startAngle, frac, false, progressPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller of the two default sizes, so the view is always square and the circle
        // is not stretched.
        int minSize = Math.min(
                getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec)
        );

        setMeasuredDimension(minSize, minSize);

        // Insets by half the stroke, because the stroke is centred on the path and would otherwise
        // spill outside the view: strokeWidth 4 and size 100 give bounds from 2 to 98.
        arcBounds.set(
                0 + strokeWidth / 2,
                0 + strokeWidth / 2,
                minSize - strokeWidth / 2,
                minSize - strokeWidth / 2
        );
    }

    /**
     * Also derives the ring color from the same color at 30% of its alpha, replacing the
     * background color read from XML.
     */
    public void setColor(int color) {
        this.progressColor = color;

        // set alpha for background paint
        backgroundPaint.setColor(adjustAlpha(color, 0.3f));

        progressPaint.setColor(color);

        invalidate();
        requestLayout();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setMin(int min) {
        this.min = min;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressWithAnimation(float value) {
        animateProgress(value, 1500);
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;

        backgroundPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);

        invalidate();
        requestLayout();
    }

    /**
     * Scales only the alpha channel and rounds it: alpha 255 with factor 0.3 gives 76.5, which
     * rounds to 77, while red, green and blue are kept.
     */
    public int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }
}
