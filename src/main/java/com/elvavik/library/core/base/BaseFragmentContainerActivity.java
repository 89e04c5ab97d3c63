/*
 * Fixes two behaviours for fragment-hosting activities through final overrides: status bar
 * colouring is always off, and the app tint colour is whatever BaseActivity returns; onCreate only
 * passes through.
 */
package com.elvavik.library.core.base;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;

/**
 * BaseFragmentContainerActivity contains the common components used when created
 * your own BaseContainer subclass.
 */
public abstract class BaseFragmentContainerActivity extends BaseActivity {

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final boolean isAbleToSetStatusBarColor() {
        return false;
    }

    @CallSuper
    @Override
    @ColorInt
    public final int getColorAppTint() {
        return super.getColorAppTint();
    }
}
