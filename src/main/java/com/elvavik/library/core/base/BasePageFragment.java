/*
 * Adapts a child fragment for use as a page inside a ViewPager. Final overrides switch off the
 * options menu, toolbar, title, menu resource and status bar colouring, so subclasses cannot turn
 * them back on, and setHasOptionsMenu is ignored.
 */
package com.elvavik.library.core.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import org.jetbrains.annotations.NotNull;

/**
 * BasePageFragment should be used when putting a fragment
 * in within a Viewpager
 */
public abstract class BasePageFragment extends BaseKotlinChildFragment {
    @Override
    public final void setHasOptionsMenu(boolean hasMenu) {
        // do nothing
    }

    @Override
    public final boolean canHaveOptionsMenu() {
        return false;
    }

    @Override
    public final boolean canHaveToolbar() {
        return false;
    }

    @Override
    public final boolean canSetStatusBarColor() {
        return false;
    }

    @Override
    public final void configureToolbar(@NotNull Toolbar toolbar) {
    }

    @Override
    public final int getMenuResId() {
        return 0;
    }

    @Override
    public final String getToolbarTitle() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while the parent's onCreate
        // runs.
        setEmbeddedInViewPager(true);
        super.onCreate(savedInstanceState);
    }
}
