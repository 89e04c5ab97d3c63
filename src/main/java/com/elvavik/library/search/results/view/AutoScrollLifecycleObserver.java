package com.elvavik.library.search.results.view;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * Binds the scroller to the owner's lifecycle. onResume restarts it and onPause stops it, so no
 * timer runs between them.
 */
public final class AutoScrollLifecycleObserver implements DefaultLifecycleObserver {

    public final Lifecycle lifecycle;
    public final ViewPagerAutoScroller scroller;

    public AutoScrollLifecycleObserver(Lifecycle lifecycle, ViewPagerAutoScroller scroller) {
        this.lifecycle = lifecycle;
        this.scroller = scroller;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        lifecycle.removeObserver(this);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        ViewPagerAutoScroller.resumeFromObserver(scroller);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        ViewPagerAutoScroller.pauseFromObserver(scroller);
    }
}
