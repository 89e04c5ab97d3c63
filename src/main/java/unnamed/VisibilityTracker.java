/*
 * Tracks how much of one RecyclerView child is visible and reports changes to a PlaybackListener
 * under a stored index. updateSize must run first to measure the view and its visible rectangle.
 * dispatchProgress then reports visible percentages when the visible size has changed.
 * dispatchVisibility reports when the more-than-half-visible state flips. reset and shiftIndex
 * change the stored index.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class VisibilityTracker {
    public static final VisibilityTracker.Companion Companion = new VisibilityTracker.Companion((kotlin.jvm.internal.DefaultConstructorMarker)null);
    public boolean bufferedVisibility;
    public int index;
    public int lastVisibleHeight;
    public int lastVisibleWidth;
    public int parentHeight;
    public int parentWidth;
    public final Rect visibleRect;
    public int viewHeight;
    public int viewWidth;
    public int visibleHeight;
    public int visibleWidth;

    public VisibilityTracker(int index) {
        this.visibleRect = new Rect();
        this.index = -1;
        this.lastVisibleHeight = -1;
        this.lastVisibleWidth = -1;
        // reset stores the given index. Its -1 sizes make the first dispatchProgress always
        // report, even when nothing is visible.
        this.reset(index);
    }

    public final void shiftIndex(int delta) {
        this.index += delta;
    }

    public final boolean dispatchProgress(PlaybackListener trackerListener, boolean partialAllowed) {
        boolean dispatched = false;
        // Reports only when the visible size changed. The last sizes are stored even when
        // partialAllowed is false and no callback is made.
        if (this.visibleHeight != this.lastVisibleHeight || this.visibleWidth != this.lastVisibleWidth) {
            if (partialAllowed) {
                int trackedIndex = this.index;
                // Converts sizes to percent: a 200 px tall view with 50 px visible gives 100 / 200
                // * 50 = 25. A zero view height or width would give infinite or NaN values, a case
                // in which updateSize returns false.
                float heightScale = 100.0F / (float)this.viewHeight;
                float widthScale = 100.0F / (float)this.viewWidth;
                trackerListener.onUpdate(trackedIndex, (float)this.visibleHeight * heightScale, widthScale * (float)this.visibleWidth, this.visibleHeight, this.visibleWidth);
            }

            this.lastVisibleHeight = this.visibleHeight;
            this.lastVisibleWidth = this.visibleWidth;
            dispatched = true;
        }

        return dispatched;
    }

    public final void dispatchVisibility(PlaybackListener trackerListener, boolean isLeaving) {
        boolean bufferedVisibility = this.bufferedVisibility;
        boolean visible = false;
        if (!isLeaving && this.isMostlyVisible()) {
            visible = true;
        }

        this.bufferedVisibility = visible;
        if (this.bufferedVisibility != bufferedVisibility) {
            // The listener is called only on a change, so repeated dispatches with the same state
            // stay silent.
            trackerListener.onToggle(this.index, this.bufferedVisibility);
        }
    }

    public final boolean isMostlyVisible() {
        int height = this.visibleHeight;
        boolean mostlyVisible = false;
        // Uses integer halving: for a 201 px tall view the bound is 100, so 101 visible pixels
        // pass. Height and width must both pass.
        if (height > this.viewHeight / 2 && this.visibleWidth > this.viewWidth / 2) {
            mostlyVisible = true;
        }

        return mostlyVisible;
    }

    public final void reset(int index) {
        this.bufferedVisibility = false;
        this.index = index;
        this.lastVisibleHeight = -1;
        this.lastVisibleWidth = -1;
    }

    public final int getIndex() {
        return this.index;
    }

    public final boolean updateSize(View view, RecyclerView parent, boolean isLeaving) {
        // Cleared first so no bounds from an earlier call remain in the reused rectangle.
        this.visibleRect.setEmpty();
        // If the view is not on screen or is leaving the list, both visible sizes become 0.
        boolean visible = view.getLocalVisibleRect(this.visibleRect) && !isLeaving;
        this.viewHeight = view.getHeight();
        this.viewWidth = view.getWidth();
        this.parentHeight = parent.getHeight();
        this.parentWidth = parent.getWidth();
        this.visibleHeight = visible ? this.visibleRect.height() : 0;
        this.visibleWidth = visible ? this.visibleRect.width() : 0;
        // Returns false when the view has no height or width yet, the case in which
        // dispatchProgress's percentages would divide by zero.
        return this.viewHeight > 0 && this.viewWidth > 0;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
