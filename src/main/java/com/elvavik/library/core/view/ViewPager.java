/*
 * Extends the AndroidX pager so paging can be switched off, in which case touch events are neither
 * intercepted nor consumed and stay with the children. It can also swallow
 * IllegalArgumentException thrown during interception.
 */
package com.elvavik.library.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPager extends androidx.viewpager.widget.ViewPager {

    /**
     * Read on every touch event, so toggling it takes effect from the next event.
     */
    public boolean pagingEnabled = true;

    public boolean catchInterceptExceptions = false;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            if (catchInterceptExceptions) {
                try {
                    return super.onInterceptTouchEvent(event);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    // Instead of letting the exception propagate through touch dispatch, the event
                    // is reported as not intercepted.
                    return false;
                }
            } else {
                return super.onInterceptTouchEvent(event);
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuits, so a disabled pager never passes the event to the superclass and reports
        // it as unhandled.
        return pagingEnabled && super.onTouchEvent(event);
    }

    // When enabled, an IllegalArgumentException thrown while intercepting touch events is caught and ignored.
    public void setCatchOnInterceptTouchEventExceptions(boolean catchExceptions) {
        this.catchInterceptExceptions = catchExceptions;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
