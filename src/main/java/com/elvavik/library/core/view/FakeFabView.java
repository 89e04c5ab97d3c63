package com.elvavik.library.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The button that floats over a list's bottom corner: an image view that lists show, hide and give
 * an image and a click listener.
 */
public class FakeFabView extends AppCompatImageView {

    public FakeFabView(Context context) {
        super(context);
    }

    public FakeFabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
