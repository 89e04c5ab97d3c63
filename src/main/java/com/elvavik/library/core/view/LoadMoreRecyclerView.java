/*
 * A RecyclerView that calls a load-more listener once scrolling brings the last visible item
 * within beginRefreshAt items of the adapter's end, and that can fade its top and bottom edges.
 * The scroll listener added at construction reads the listener, the debounce flag and the retain
 * and delay settings written by setLoadMoreState. With retain on, one call parks the listener;
 * when delay is also on, delayedTrigger re-arms it after delayMillis.
 */
package com.elvavik.library.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.Log2;

public class LoadMoreRecyclerView extends RecyclerView {
    public interface OnLoadMoreTriggeredListener {
        void onLoadMore();
    }

    /**
     * Armed listener; while it is null, scrolling triggers nothing.
     */
    public OnLoadMoreTriggeredListener listener;
    /**
     * Holds the parked listener until delayedTrigger restores it.
     */
    public OnLoadMoreTriggeredListener delayedListener;

    public int beginRefreshAt;
    public boolean currentlyDebouncing;
    public boolean delayed;
    public boolean retainListener;
    public long delayMillis;

    public boolean topFadingEdgeEnabled, bottomFadingEdgeEnabled;

    /**
     * Re-arms with delay still on, so each later call is again followed by a pause of delayMillis
     * before the listener can fire again.
     */
    public Runnable delayedTrigger = () -> {
        loadMoreDelayed(delayedListener, delayMillis);
        delayedListener = null;
    };

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addScrollListener();
    }

    @Override
    public float getTopFadingEdgeStrength() {
        // Full-strength fade whenever the edge is enabled and at least one child is laid out; an
        // empty list shows no fade.
        return topFadingEdgeEnabled ? (getChildCount() == 0 ? 0 : 1) : 0;
    }

    @Override
    public float getBottomFadingEdgeStrength() {
        return bottomFadingEdgeEnabled ? (getChildCount() == 0 ? 0 : 1) : 0;
    }

    public void addScrollListener() {
        // Default threshold: with 20 items, the listener fires once the last visible position
        // reaches 15.
        beginRefreshAt = 5;
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // Needs a LinearLayoutManager or a subclass; any other layout manager throws
                    // ClassCastException, which is reported, and that scroll is ignored.
                    int pastVisibleItems = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                    if (getAdapter().getItemCount() > 0 && pastVisibleItems >= getAdapter().getItemCount() - beginRefreshAt
                            && listener != null && !currentlyDebouncing) {

                        listener.onLoadMore();

                        // With retain on, the listener fires once and is then parked, so further
                        // scrolls near the end do not repeat the call; with it off, the listener
                        // fires on every scroll event past the threshold.
                        if (retainListener) {
                            delayedListener = listener;
                            if (delayed) {
                                postDelayed(delayedTrigger, delayMillis);
                            }
                            listener = null;
                        }
                    }
                } catch (ClassCastException e) {
                    Log2.reportException(e);
                }
            }
        });
    }

    public void loadMoreDelayed(OnLoadMoreTriggeredListener onLoadMoreTriggeredListener, long millis) {
        setLoadMoreState(onLoadMoreTriggeredListener, true, true, millis);
    }

    public void loadMore(OnLoadMoreTriggeredListener onLoadMoreTriggeredListener, boolean retainListener) {
        setLoadMoreState(onLoadMoreTriggeredListener, retainListener, false, 0L);
    }

    /**
     * Replaces all trigger settings at once; a delayedTrigger already posted is not cancelled
     * here.
     */
    public final void setLoadMoreState(OnLoadMoreTriggeredListener onLoadMoreTriggeredListener, boolean retainListener, boolean delayed, long millis) {
        listener = onLoadMoreTriggeredListener;
        this.delayed = delayed;
        this.retainListener = retainListener;
        delayMillis = millis;
    }

    /**
     * How many items remaining until we trigger the listener
     */
    public void setBeginRefreshAt(int beginRefreshAt) {
        this.beginRefreshAt = beginRefreshAt;
    }

    public void setCurrentlyDebouncing(boolean debouncing) {
        currentlyDebouncing = debouncing;
    }

    /**
     * Retains without delay, so the listener fires once and stays parked until loadMore or
     * loadMoreDelayed is called again.
     */
    public void setOnLoadMoreTriggeredListener(OnLoadMoreTriggeredListener onLoadMoreTriggeredListener) {
        loadMore(onLoadMoreTriggeredListener, true);
    }

    public void setEnableBottomFadingEdge(boolean enable) {
        // Vertical fading is switched on either way; the flag alone decides whether the strength
        // getters return 1 or 0.
        setVerticalFadingEdgeEnabled(true);
        bottomFadingEdgeEnabled = enable;
    }

    public void setEnableTopFadingEdge(boolean enable) {
        setVerticalFadingEdgeEnabled(true);
        topFadingEdgeEnabled = enable;
    }
}
