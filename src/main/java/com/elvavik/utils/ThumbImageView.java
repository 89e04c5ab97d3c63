/*
 * Extends ImageView with two scaling modes, read from a layout attribute and applied through an
 * image matrix during measuring. The view always takes the sizes given by the measure specs. Any
 * other mode, or no mode, leaves the scale type as it was set.
 */
package com.elvavik.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elvavik.R;

public class ThumbImageView extends ImageView {
	
	/**
	 * Holds "fillWidth", "fillTopCentered", or null when the attribute is absent.
	 */
	private String customScaleType = null;
	private Matrix matrix = null;

	public ThumbImageView(Context context) {
		super(context);
	}
	
	public ThumbImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomScaleType(context, attrs);
	}
	
	public ThumbImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCustomScaleType(context, attrs);
	}
	
	private void setCustomScaleType (Context ctx, AttributeSet attrs) {
		TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.ThumbImageView);
		customScaleType = typedArray.getString(0);
        typedArray.recycle();
        matrix = new Matrix();
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a drawable there is nothing to scale; its intrinsic size drives the scaling.
        if (getDrawable() == null) {
        	setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        	return;
        }
        final int sw = getDrawable().getIntrinsicWidth();
        final int sh = getDrawable().getIntrinsicHeight();
        final int dw = MeasureSpec.getSize(widthMeasureSpec);
        final int dh = MeasureSpec.getSize(heightMeasureSpec);
        
        if ("fillWidth".equals(customScaleType)) {
        	matrix.reset();
        	// Scales uniformly to fit the width; for example, a 200-pixel image in a 400-pixel
        	// view is doubled. The height may then overflow or fall short.
        	float ratio = (float) dw / sw;
        	matrix.postScale(ratio,ratio);
        	setImageMatrix(matrix);
        	setScaleType(ImageView.ScaleType.MATRIX);
        	invalidate();
        }
        else if ("fillTopCentered".equals(customScaleType)) {
        	matrix.reset();
        	float ratioW = (float)dw/sw;
        	float ratioH = (float)dh/sh;
        	// Taking the larger ratio makes the image cover both sides, anchored at the top.
        	float scale = Math.max(ratioW, ratioH);
        	matrix.postScale(scale,scale);
        	if (ratioW < ratioH) {
        		// When the width overflows, shift left by half the excess. A 100x100 image in a
        		// 200x300 view scales by 3 to 300 wide, so it moves 50 pixels left.
        		float translateX = (float)(sw*scale-dw)/2;
        		matrix.postTranslate(-translateX,0);
        	} 
        	setImageMatrix(matrix);
        	setScaleType(ImageView.ScaleType.MATRIX);
        	invalidate();
        }
        
        setMeasuredDimension(dw,dh);
	}
}
