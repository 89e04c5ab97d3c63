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
     * When B() holds at the end, this calls r() and zeroes currentPosition so the next run's
     * deltas start from 0.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (pager.B()) {
            pager.r();
            ViewPagerAutoScroller.setCurrentPosition(scroller, 0);
        }
    }

}
