/*
 * Image view that makes its measured size square after the normal measuring pass.
 */
package com.elvavik.library.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        if (measuredHeight != measuredWidth) {
            if (measuredHeight == 0 || measuredWidth == 0) {
                measuredHeight = measuredHeight == 0 ? measuredWidth : measuredHeight;
            } else
                measuredHeight = Math.min(measuredHeight, measuredWidth);
            setMeasuredDimension(measuredHeight, measuredHeight);
        }
    }
}
