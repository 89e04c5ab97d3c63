/*
 * Subclass of CustomSlidingPaneLayout that adds only the three standard view constructors, each
 * passing its arguments straight to the parent.
 */
package com.elvavik.view;

import android.content.Context;
import android.util.AttributeSet;

public class ControlSlidingPaneLayout extends CustomSlidingPaneLayout {

    public ControlSlidingPaneLayout(Context context) {
        super(context);
    }

    public ControlSlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
