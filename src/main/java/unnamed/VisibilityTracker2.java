/*
 * Watches the item views of one RecyclerView and keeps a VisibilityTracker for each holder it
 * accepts; the tracker measures the view and reports visibility and progress to a
 * PlaybackListener. attach hooks scroll, layout and child attach/detach events and tags the
 * RecyclerView with this tracker, and detach undoes both. Events lead to checkView for one child
 * or checkAllViews for all of them, and checkAllViews also registers an observer on the current
 * adapter. That observer keeps stored tracker positions in step with inserts, moves and removals
 * and sets pendingCheck, which makes the next detach trigger a full pass.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.search.results.adapter.ImportantForVisibilityTracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class VisibilityTracker2 {
    /**
     * Null before attach and after detach; checks and adapter callbacks return early while it is
     * null.
     */
    public RecyclerView recyclerView;
    /**
     * Read only by the holder filter in checkView.
     */
    public final boolean includeUnbound;
    /**
     * Passed to the dispatchProgress of each tracker.
     */
    public final boolean partialAllowed;
    public final PlaybackListener visibilityCallback;
    /**
     * Adapter the observer is registered on, kept so the observer can be unregistered when the
     * RecyclerView gets a different adapter.
     */
    public RecyclerView.Adapter adapter;
    public final RecyclerView.ItemAnimator.ItemAnimatorFinishedListener animationFinishedListener;
    /**
     * Trackers keyed by System.identityHashCode of the item view. trackedViews holds the same
     * tracker objects in a list so position shifts can walk over them. Both are filled together in
     * trackViewVisibility and cleared together in onChanged.
     */
    public final SparseArray trackedItems;
    public final List trackedViews;
    public final ScrollAndAttachListener scrollListener;
    public final AdapterChangeObserver adapterObserver;
    /**
     * Set when adapter changes move or drop tracked positions. The next child detach then rechecks
     * every child instead of one and clears the flag.
     */
    public boolean pendingCheck;
    public static final int BATCH_SIZE = 8;
    public static final Companion Companion = new Companion(null);
    /**
     * Holds the view id resource used as the key of the RecyclerView tag that attach sets and
     * detach clears.
     */
    public static final int DEFAULT_THRESHOLD;
    /**
     * Maps a child view that is itself a RecyclerView to that list's tracker, so a check of the
     * parent row can pass on to the nested list.
     */
    public final Map viewTrackers;

    public static final class Companion {
        public Companion() {
            super();
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
            this();
        }

        // Stores the tracker on the RecyclerView under the tracker tag id.
        public final void storeTracker(RecyclerView recyclerView, VisibilityTracker2 tracker) {
            recyclerView.setTag(VisibilityTracker2.DEFAULT_THRESHOLD, tracker);
        }

        public static final void setTracker(VisibilityTracker2.Companion companion, RecyclerView recyclerView, VisibilityTracker2 tracker) {
            companion.storeTracker(recyclerView, tracker);
        }
    }

    /**
     * Updates stored tracker positions only; views are measured again on the next check.
     */
    public final class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            // A full data change makes every stored position meaningless, so all trackers are
            // dropped, and trackViewVisibility creates them again on the next check.
            if (this.isViewNull(VisibilityTracker2.this.recyclerView)) {
                return;
            }

            VisibilityTracker2.this.trackedItems.clear();
            VisibilityTracker2.this.trackedViews.clear();
            VisibilityTracker2.this.pendingCheck = true;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (this.isViewNull(VisibilityTracker2.this.recyclerView)) {
                return;
            }

            // Example: inserting 3 items at 4 moves a tracker at 4 to 7 and leaves a tracker at 3
            // unchanged.
            Iterator iterator = VisibilityTracker2.this.trackedViews.iterator();

            while(iterator.hasNext()) {
                VisibilityTracker v = (VisibilityTracker) iterator.next();
                if (v.getIndex() >= positionStart) {
                    VisibilityTracker2.this.pendingCheck = true;
                    v.shiftIndex(itemCount);
                }
            }

        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (this.isViewNull(VisibilityTracker2.this.recyclerView)) {
                return;
            }

            // A block move is applied one item at a time, so moving 2 items from 1 to 4 applies
            // 1→4 and then 2→5.
            for(int i = 0; i < itemCount; ++i) {
                this.onItemsShifted(fromPosition + i, toPosition + i);
            }

        }

        /**
         * Applies a move of one item. With 2→5 the tracker at 2 goes to 5 and those at 3..5 shift
         * down to 2..4; with 5→2 the tracker at 5 goes to 2 and those at 2..4 shift up to 3..5.
         */
        public final void onItemsShifted(int fromPosition, int toPosition) {
            if (this.isViewNull(VisibilityTracker2.this.recyclerView)) {
                return;
            }

            Iterator iterator = VisibilityTracker2.this.trackedViews.iterator();

            // The outer loop runs only once and returns when the iterator is exhausted.
            while(true) {
                while(iterator.hasNext()) {
                    VisibilityTracker v = (VisibilityTracker) iterator.next();
                    int index = v.getIndex();
                    if (index == fromPosition) {
                        v.shiftIndex(toPosition - fromPosition);
                        VisibilityTracker2.this.pendingCheck = true;
                    } else if (fromPosition < toPosition) {
                        if (index > fromPosition && index <= toPosition) {
                            v.shiftIndex(-1);
                            VisibilityTracker2.this.pendingCheck = true;
                        }
                    } else if (fromPosition > toPosition && index >= toPosition && index < fromPosition) {
                        v.shiftIndex(1);
                        VisibilityTracker2.this.pendingCheck = true;
                    }
                }

                return;
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (this.isViewNull(VisibilityTracker2.this.recyclerView)) {
                return;
            }

            // Trackers after the removed range move up by itemCount, e.g. removing 2 at 3 turns
            // index 6 into 4; trackers inside the range are dropped.
            Iterator iterator = VisibilityTracker2.this.trackedViews.iterator();

            while(iterator.hasNext()) {
                VisibilityTracker v = (VisibilityTracker) iterator.next();
                if (v.getIndex() >= positionStart + itemCount) {
                    VisibilityTracker2.this.pendingCheck = true;
                    v.shiftIndex(-itemCount);
                } else if (v.getIndex() >= positionStart) {
                    // Removing through the iterator keeps the list walk valid.
                    // SparseArray.indexOfValue compares with ==, so it finds the entry that holds
                    // this same tracker object.
                    VisibilityTracker2.this.pendingCheck = true;
                    iterator.remove();
                    int at = VisibilityTracker2.this.trackedItems.indexOfValue(v);
                    if (at >= 0) {
                        VisibilityTracker2.this.trackedItems.removeAt(at);
                    }
                }
            }

        }

        public final boolean isViewNull(RecyclerView recyclerView) {
            return recyclerView == null;
        }
    }

    /**
     * One object serves as the scroll, layout-change and child attach-state listener, so attach
     * and detach add and remove the same instance three times.
     */
    public final class ScrollAndAttachListener extends RecyclerView.OnScrollListener
            implements View.OnLayoutChangeListener, RecyclerView.OnChildAttachStateChangeListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Passing flags 2 turns withAnimation on, so scrolls also get a check after running
            // item animations end.
            scheduleCheckDefault(VisibilityTracker2.this, "onScrolled", false, 2, null);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // A detached child is checked as leaving. If adapter changes are pending, all other
            // children are rechecked too, because their positions may have moved.
            if (VisibilityTracker2.this.pendingCheck) {
                VisibilityTracker2.this.checkAllViews(view, "onChildViewDetachedFromWindow");
                VisibilityTracker2.this.pendingCheck = false;
            } else {
                VisibilityTracker2.this.checkView(view, true, "onChildViewDetachedFromWindow");
            }

        }

        @Override
        public void onChildViewAttachedToWindow(View view) {
            // A newly attached child is checked on its own as present.
            VisibilityTracker2.this.checkView(view, false, "onChildViewAttachedToWindow");
        }

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                int oldBottom) {
            // Same path as scrolling: a check now and another one after any running item
            // animations.
            scheduleCheckDefault(VisibilityTracker2.this, "onLayoutChange", false, 2, null);
        }
    }

    static {
        DEFAULT_THRESHOLD = com.elvavik.R.id.visibility_tracker_tag;
    }

    public VisibilityTracker2(boolean includeUnbound, boolean partialAllowed, PlaybackListener visibilityCallback) {
        super();
        this.includeUnbound = includeUnbound;
        this.partialAllowed = partialAllowed;
        this.visibilityCallback = visibilityCallback;
        // Created once, so every scheduleCheck hands the animator the same listener instance.
        this.animationFinishedListener = () ->
            VisibilityTracker2.checkVisibilityAfterAnimation(this);

        this.trackedItems = new SparseArray();
        this.trackedViews = new ArrayList();
        this.scrollListener = new ScrollAndAttachListener();
        this.adapterObserver = new AdapterChangeObserver();
        this.viewTrackers = new HashMap();
    }

    /**
     * The adapter observer is not registered here; the first call to checkAllViews registers it.
     */
    public final void attach(RecyclerView rv) {
        this.recyclerView = rv;
        rv.addOnScrollListener(this.scrollListener);
        rv.addOnLayoutChangeListener(this.scrollListener);
        rv.addOnChildAttachStateChangeListener(this.scrollListener);
        Companion.setTracker(Companion, rv, this);
    }

    /**
     * Removes the listeners and the tag, then clears recyclerView so that later adapter callbacks
     * and checks return at once.
     */
    public final void detach(RecyclerView rv) {
        rv.removeOnScrollListener(this.scrollListener);
        rv.removeOnLayoutChangeListener(this.scrollListener);
        rv.removeOnChildAttachStateChangeListener(this.scrollListener);
        Companion.setTracker(Companion, rv, null);
        this.recyclerView = null;
    }

    public static void checkVisibilityAfterAnimation(VisibilityTracker2 tracker) {
        tracker.scheduleCheck("ItemAnimatorFinishedListener.onAnimationsFinished", false);
    }

    /**
     * With withAnimation false or no item animator, all views are checked now. Otherwise
     * ItemAnimator.isRunning(listener) returns true while animations run and calls the listener
     * once they finish; if none are running, it calls the listener at once and returns false.
     * Either way one check runs now, and during animations a second one runs afterwards through
     * checkVisibilityAfterAnimation.
     */
    public final void scheduleCheck(String reason, boolean withAnimation) {
        RecyclerView rv = this.recyclerView;
        if (rv != null) {
            RecyclerView.ItemAnimator animator = rv.getItemAnimator();
            if (!withAnimation || animator == null) {
                this.checkAllViews(null, reason);
            } else if (animator.isRunning(this.animationFinishedListener)) {
                this.checkAllViews(null, reason);
            }

        }
    }

    // Bit 2 of flags selects the default withAnimation = true.
    public static void scheduleCheckDefault(VisibilityTracker2 tracker, String reason, boolean withAnimation, int flags, Object unused) {
        // Every call in this file passes flags 2, so their withAnimation argument is always
        // overridden to true.
        if ((flags & 2) != 0) {
            withAnimation = true;
        }

        tracker.scheduleCheck(reason, withAnimation);
    }

    /**
     * The skipped view is checked first as leaving and then left out of the child loop, so it is
     * never checked twice. A null skipView means all children are checked as present.
     */
    public final void checkAllViews(View skipView, String reason) {
        RecyclerView rv = this.recyclerView;
        if (rv != null) {
            this.updateAdapterObserver();
            if (skipView != null) {
                this.checkView(skipView, true, reason);
            }

            int i = 0;

            for(int childCount = rv.getChildCount(); i < childCount; ++i) {
                View child = rv.getChildAt(i);
                if (child != null && child != skipView) {
                    this.checkView(child, false, reason);
                }
            }

        }
    }

    public final void checkView(View view, boolean fromSkipView, String reason) {
        RecyclerView rv = this.recyclerView;
        if (rv != null) {
            RecyclerView.ViewHolder holder = null;
            // getChildViewHolder accepts only a view whose parent is this RecyclerView or none, so
            // a view now under another parent gets a null holder and is skipped.
            if (view.getParent() == null || view.getParent() == rv) {
                holder = rv.getChildViewHolder(view);
            }

            // Only holders marked ImportantForVisibilityTracking are tracked when includeUnbound is set.
            if ((this.includeUnbound || holder == null) && !(holder instanceof ImportantForVisibilityTracking)) {
                return;
            }

            // With includeUnbound clear, every non-null holder gets here. If the result is true
            // and the view is a nested RecyclerView with a tracker in viewTrackers, that tracker
            // checks its own children.
            if (this.trackViewVisibility(rv, holder, this.visibilityCallback, fromSkipView, reason)) {
                if (view instanceof RecyclerView) {
                    VisibilityTracker2 child = (VisibilityTracker2) this.viewTrackers.get(view);
                    if (child != null) {
                        scheduleCheckDefault(child, "parent", false, 2, null);
                    }
                }
            }
        }
    }

    /**
     * Moves the observer when the RecyclerView's adapter differs from the one recorded; a null
     * adapter leaves the current registration as it is.
     */
    public final void updateAdapterObserver() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.getClass();
            if (recyclerView.getAdapter() != null && this.adapter != this.recyclerView.getAdapter()) {
                if (this.adapter != null) {
                    RecyclerView.Adapter adapter = this.adapter;
                    adapter.getClass();
                    adapter.unregisterAdapterDataObserver(this.adapterObserver);
                }

                RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
                adapter.getClass();
                adapter.registerAdapterDataObserver(this.adapterObserver);
                this.adapter = this.recyclerView.getAdapter();
            }

        }
    }

    /**
     * Finds or creates the tracker for this item view. A new tracker starts at the binding adapter
     * position, which is -1 (NO_POSITION) for a holder that is not bound. An existing tracker is
     * reset only when a real position differs from its stored index. Visibility and progress are
     * dispatched only when updateSize returns true, and the result of dispatchProgress tells
     * checkView whether to pass the check on to a nested list.
     */
    public final boolean trackViewVisibility(RecyclerView recyclerView, RecyclerView.ViewHolder holder, PlaybackListener visibilityCallback, boolean fromSkipView,
            String reason) {
        View itemView = holder.itemView;
        itemView.getClass();
        // Keying by identity hash ties a tracker to a view object, so a recycled view keeps its
        // tracker and is reset to its new position below.
        int key = System.identityHashCode(itemView);
        VisibilityTracker tracker = (VisibilityTracker) this.trackedItems.get(key);
        if (tracker == null) {
            tracker = new VisibilityTracker(holder.getBindingAdapterPosition());
            this.trackedItems.put(key, tracker);
            this.trackedViews.add(tracker);
        } else if (holder.getBindingAdapterPosition() != -1 && tracker.getIndex() != holder.getBindingAdapterPosition()) {
            tracker.reset(holder.getBindingAdapterPosition());
        }

        if (tracker.updateSize(itemView, recyclerView, fromSkipView)) {
            tracker.dispatchVisibility(visibilityCallback, fromSkipView);
            return tracker.dispatchProgress(visibilityCallback, this.partialAllowed);
        } else {
            return false;
        }
    }

    /**
     * Static accessors let code outside the instance read its state and run its checks.
     */
    public static final int getDefaultThreshold() {
        return DEFAULT_THRESHOLD;
    }

    public static final RecyclerView getRecyclerView(VisibilityTracker2 tracker) {
        return tracker.recyclerView;
    }

    public static final List getTrackedViews(VisibilityTracker2 tracker) {
        return tracker.trackedViews;
    }

    public static final SparseArray getTrackedItems(VisibilityTracker2 tracker) {
        return tracker.trackedItems;
    }

    public static final boolean isPendingCheck(VisibilityTracker2 tracker) {
        return tracker.pendingCheck;
    }

    /**
     * Runs the full pass with an optional leaving view, as a child detach does while pendingCheck
     * is set.
     */
    public static final void checkAllViewsFrom(VisibilityTracker2 tracker, View skipView, String reason) {
        tracker.checkAllViews(skipView, reason);
    }

    public static final void checkViewFrom(VisibilityTracker2 tracker, View view, boolean fromSkipView, String reason) {
        tracker.checkView(view, fromSkipView, reason);
    }

    /**
     * Lets outside code set or clear the flag that makes the next child detach recheck all
     * children.
     */
    public static final void setPendingCheck(VisibilityTracker2 tracker, boolean pendingCheck) {
        tracker.pendingCheck = pendingCheck;
    }
}
