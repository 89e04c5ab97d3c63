/*
 * Receives touch events, reports whether scrolling up or down is possible, and hears ScrollState
 * changes.
 */
package unnamed;

import android.view.MotionEvent;

public interface GestureListener {

    boolean onTouchEvent(MotionEvent ev);

    boolean canScrollUp();

    boolean canScrollDown();

    void onStateChanged(ScrollState scroll);
}
