/*
 * Draws a countdown pie: a filled wedge from twelve o'clock that covers the part of the circle not
 * yet reached by the progress. setProgress turns an item index into an angle out of
 * mNumberOfItems. onDraw, synchronized with setProgress on currentAngle, paints the remaining
 * part.
 */
package com.elvavik.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elvavik.R;

public class PieProgress extends View {

	private static final int MAX_ANGLE = 360;
	private Paint mPaint;
	private float currentAngle = 0;
	private int mNumberOfItems = 360;
	private RectF mRectF;
	private int mPieColor;

	public PieProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setPieColor(context,attrs);
		initialize();
	}

	public PieProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPieColor(context,attrs);
		initialize();
	}

	public PieProgress(Context context) {
		super(context);
		initialize();
	}
	
	private void setPieColor (Context ctx, AttributeSet attrs) {
		TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.PieProgress);
		// The color comes from the first PieProgress attribute, or else a translucent gray.
		mPieColor = typedArray.getColor(0, Color.argb(178, 67, 67, 67));
        typedArray.recycle();
	}

	public synchronized int setProgress(int item) {
		// item*360 is divided as ints before rounding, so with 7 items and item 3 the angle is
		// 1080/7 = 154. mNumberOfItems must not be zero.
		currentAngle = Math.round(item * MAX_ANGLE / mNumberOfItems);
		invalidate();
		return Math.round(currentAngle);
	}

	private void initialize() {
		mPaint = new Paint();
		// The paint takes mPieColor at this point, so the color has to be set before initialize
		// runs.
		mPaint.setColor(mPieColor);
		mPaint.setAntiAlias(true);
	}
	
	public void setNumberOfItems (int numberOfItems) {
		mNumberOfItems = numberOfItems;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// The drawing rectangle is set on a window focus change or a size change; until then onDraw draws
		// nothing.
		mRectF = new RectF(0, 0, this.getWidth(), this.getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mRectF = new RectF(0, 0, w, h);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// From 360 degrees on, the pie is complete and nothing visible is drawn.
		if (currentAngle > MAX_ANGLE - 1) {
			canvas.drawARGB(0, 0, 0, 0);
		} else {
			if (mRectF != null) {
				// The negative sweep currentAngle-360 runs counter-clockwise, so at 90 degrees it
				// paints the remaining 270.
				canvas.drawArc(mRectF, -90, currentAngle - MAX_ANGLE, true, mPaint);
			}
		}
	}
}
