package com.elvavik.library.search.results.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.viewpager.widget.ViewPager;

public final class AutoScrollAnimatorListener extends AnimatorListenerAdapter {

    public final ViewPager pager;
    public final ViewPagerAutoScroller scroller;

    public AutoScrollAnimatorListener(ViewPager pager, ViewPagerAutoScroller scroller) {
        this.pager = pager;
        this.scroller = scroller;
    }

    /**
     * When a fake drag is still on at the end, this ends it and zeroes currentPosition so the next run's
     * deltas start from 0.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (pager.isFakeDragging()) {
            pager.endFakeDrag();
            ViewPagerAutoScroller.setCurrentPosition(scroller, 0);
        }
    }

}
