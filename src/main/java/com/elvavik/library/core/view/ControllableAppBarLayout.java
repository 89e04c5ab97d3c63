package com.elvavik.library.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout subclass that allows setting the collapsed state without animation.
 */
public class ControllableAppBarLayout extends AppBarLayout {

    public ControllableAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passing false for animate collapses the bar in one step.
     */
    public void collapseImmediately() {
        setExpanded(false, false);
    }
}
