/*
 * A subclass of the Material Components button that adds no behaviour; the two-argument
 * constructor passes a default style attribute of 0.
 */
package com.elvavik.library.core.view;

import android.content.Context;
import android.util.AttributeSet;

public class MaterialButton extends com.google.android.material.button.MaterialButton {

    public MaterialButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
