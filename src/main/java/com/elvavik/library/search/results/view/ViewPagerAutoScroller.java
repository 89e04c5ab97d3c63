package com.elvavik.library.search.results.view;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.ViewUtils;

/**
 * A helper class to auto scroll a View Pager at a constant rate.  Attach to a view pager using
 * {@code ViewPagerAutoScroller.Companion.attach(lifecycleOwner, viewPager, intervalMillis)}
 * This is used to automatically turn pages on a view pager in succession. It
 * doesn't simply call viewPager.setCurrentItem() because we would like to see the animation
 * of the pager being turned.
 *
 * How does it work? It creates a timer that cycles through the pages basically saying
 * pager.setCurrentItem((pager.getCurrentItem + 1) % maxPages) but instead of
 * setCurrentItem we are using pager.fakeDragBy() over the width of the pager so we can see it happen,
 * |t()| being a delta of the current pixel scroll.  So a ValueAnimator does that every
 * interval and then resets things.
 *
 * |attach()| attaches this as the viewpager onTouch listener and watches for touches
 * to suspend/resume.
 * @param lifecycleOwner controls how autoscroll will shutoff when the containing fragment pauses
 * @param pager controls which viewpager to manipulate
 * @param intervalMillis controls how fast viewpager will scroll
 */
public final class ViewPagerAutoScroller implements View.OnTouchListener {

    public static final int STABILITY = 8;

    public final ViewPager pager;
    public final long intervalMillis;
    public final Handler handler;
    public boolean enabled;

    public ViewPagerAutoScroller(LifecycleOwner lifecycleOwner, ViewPager pager, long intervalMillis) {
        this.pager = pager;
        this.intervalMillis = intervalMillis;
        handler = new Handler(Looper.getMainLooper());
        enabled = true;

        final Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        // The observer holds this scroller and stops or starts it from its lifecycle callbacks.
        lifecycle.addObserver(new AutoScrollLifecycleObserver(lifecycle, this));
    }

    public int currentPosition;
    public Timer timer;
    public ValueAnimator animator;

    /**
     * Both fields are nulled so start() and startTimer() can build fresh ones. A cancelled
     * java.util.Timer cannot be scheduled again.
     */
    public final void stopTimers() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        if (animator != null) {
            animator.cancel();
        }
        animator = null;
    }

    public final void postStartAnimation() {
        handler.post(() -> startScrollAnimation(ViewPagerAutoScroller.this));
    }

    public final int getPageCount() {
        return pager.getAdapter() != null ? pager.getAdapter().getCount() : 0;
    }

    public final void stop() {
        stopTimers();
    }

    public final void start() {
        // With zero or one page there is nothing to turn to. The page count is taken now, and
        // later adapter changes only apply after a restart.
        if (timer == null && getPageCount() > 1) {
            startTimer(getPageCount(), intervalMillis);
        }
    }

    public final void startTimer(final int maxPages, final long intervalMillis) {
        // Guards against running two timers at once.
        if (timer != null) return;

        timer = new Timer();
        // The timer fires on its own thread, so run() posts to the pager to do view work on the UI
        // thread. The first tick comes after intervalMillis, then one every intervalMillis.
        timer.schedule(new TimerTask() {
            private void scrollToNext(ViewPagerAutoScroller self, int maxPages) {
                // Example: with 3 pages and current item 2, next is 0, so the pager jumps back
                // without animation. Any other value animates one page width.
                final int next = (getPager(self).getCurrentItem() + 1) % maxPages;
                if (next == 0) {
                    getPager(self).setCurrentItem(next);
                } else {
                    requestStartAnimation(self);
                }
            }

            @Override
            public void run() {
                getPager(ViewPagerAutoScroller.this).post(() -> scrollToNext(ViewPagerAutoScroller.this, maxPages));
            }
        }, intervalMillis, intervalMillis);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN halts both the timer and any running animation. ACTION_UP restarts the
        // timer, which waits a full interval first. Other actions change nothing.
        Integer action = null;
        if (event != null) action = event.getAction();
        if (action == null) {
            // no event, nothing to do
        } else if (action == MotionEvent.ACTION_DOWN) {
            stopTimers();
        } else if (action == MotionEvent.ACTION_UP) {
            if (getPageCount() > 1) {
                startTimer(getPageCount(), intervalMillis);
            }
        }
        // Be polite and pass along this event
        return false;
    }

    public static final Companion Companion = new Companion();

    public final static class Companion {
        public final void attach(LifecycleOwner lifecycleOwner, ViewPager viewPager,
                                 long intervalMillis) {
            // This replaces any touch listener already set on the pager.
            viewPager.setOnTouchListener(
                    new ViewPagerAutoScroller(lifecycleOwner, viewPager, intervalMillis)
            );
        }
    }

    /**
     * The first call builds a 0-to-width animator lasting 1000 ms. Later calls restart that same
     * animator, keeping the width read the first time.
     */
    public static void startScrollAnimation(final ViewPagerAutoScroller receiver) {
        final ViewPager pager = receiver.pager;
        if (receiver.animator == null) {
            receiver.animator = ValueAnimator.ofInt(0, pager.getWidth());
            if (receiver.animator != null) receiver.animator.setDuration(1000);
            if (receiver.animator != null)
                receiver.animator.addUpdateListener(animation -> onAnimationUpdate(pager, receiver, animation));
            if (receiver.animator != null)
                receiver.animator.addListener(new AutoScrollAnimatorListener(pager, receiver));
            if (receiver.animator != null) receiver.animator.start();
        } else {
            ViewUtils.resumeOrStart(receiver.animator);
        }
    }

    /**
     * Passes the change since the last frame. Example: currentPosition 0 and value 120 passes
     * -120, then stores 120. currentPosition must be 0 when a run begins.
     */
    public static void onAnimationUpdate(ViewPager pager, ViewPagerAutoScroller receiver, ValueAnimator animation) {
        if (pager.beginFakeDrag() || pager.isFakeDragging()) {
            final int value = (int) animation.getAnimatedValue();
            pager.fakeDragBy(receiver.currentPosition - value);
            receiver.currentPosition = value;
        }
    }

    public static final void requestStartAnimation(ViewPagerAutoScroller receiver) {
        receiver.postStartAnimation();
    }

    public static final ViewPager getPager(ViewPagerAutoScroller receiver) {
        return receiver.pager;
    }

    public static final void pauseFromObserver(ViewPagerAutoScroller receiver) {
        receiver.stop();
    }

    public static final void resumeFromObserver(ViewPagerAutoScroller receiver) {
        receiver.start();
    }

    /**
     * Called by the end listener to reset the delta baseline.
     */
    public static final void setCurrentPosition(ViewPagerAutoScroller receiver, int t) {
        receiver.currentPosition = t;
    }

}
