/*
 * Handles single taps on a RecyclerView's sticky header. Each intercepted event is fed to a
 * GestureDetector whose TapGestureListener asks StickyHeaderDecoration whether the tap lies in the
 * header. A tap that lifts inside the header is reported as handled, so the RecyclerView
 * intercepts it. A confirmed single tap there calls performHeaderClick.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerTapListener implements RecyclerView.OnItemTouchListener {
    public final GestureDetector gestureDetector;

    public final static class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        public final StickyHeaderDecoration decoration;
        public final RecyclerView recyclerView;
        public TapGestureListener(RecyclerView recyclerView, StickyHeaderDecoration decoration) {
            this.recyclerView = recyclerView;
            this.decoration = decoration;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The hit test uses the event position minus the RecyclerView's x and y: an event at x
            // 120 on a view at x 20 is tested at 100. This runs only after the detector has ruled
            // out a double tap.
            if (this.decoration.isTouchInHeader(e.getX() - this.recyclerView.getX(), e.getY() - this.recyclerView.getY())) {
                this.decoration.performHeaderClick();
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returning true for a header tap makes the detector report the up event as handled.
            return this.decoration.isTouchInHeader(e.getX() - this.recyclerView.getX(), e.getY() - this.recyclerView.getY());
        }
    }
    public RecyclerTapListener(RecyclerView recyclerView, StickyHeaderDecoration decoration) {
        this.gestureDetector = new GestureDetector(recyclerView.getContext(), new TapGestureListener(recyclerView, decoration));
    }

    /**
     * A true result makes the RecyclerView intercept the event, so its children don't get it.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
