/*
 * Shows a venue's media links in a horizontal RecyclerView that sits inside one row of the venue
 * list. The constructor wires up an adapter that starts empty, a horizontal LinearLayoutManager
 * and a scroll listener. setItems then replaces the adapter's items and jumps to a given position
 * and pixel offset. Selections from the carousel adapter arrive as two strings and are forwarded
 * to VenueListener.onPairSelected. Each scroll is reported as the outer row position, the first
 * visible item and its offset to the ScrollListener, when one is present.
 */
package com.elvavik.library.artist_events_ui.venue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import com.elvavik.R;

import java.util.Collections;

import unnamed.ScrollListener;
import kotlin.Unit;
import unnamed.VenueCarouselAdapter;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * RecyclerView.ViewHolder wrapping a horizontal carousel of media links.
 *
 * @param view the inflated layout
 * @param listener receives (src, trg) when a link is selected
 */
public final class VenueCarouselHolder extends RecyclerView.ViewHolder {
    /**
     * Holds the factory method, so callers write VenueCarouselHolder.Companion.create(parent,
     * listener).
     */
    public static final Companion Companion = new Companion(null);

    private final RecyclerView recyclerView;
    private final VenueCarouselAdapter adapter;
    private final LinearLayoutManager layoutManager;
    private ScrollListener scrollListener;

    public VenueCarouselHolder(View view, @NonNull VenueAdapter.VenueListener listener) {
        super(view);
        VenueCarouselAdapter a = new VenueCarouselAdapter();
        // The adapter gets an empty list, so it already has valid items before setItems is first
        // called.
        a.setItems(Collections.emptyList());
        this.adapter = a;
        this.layoutManager =
                new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false);
        View recycler = view.findViewById(R.id.venue_media_list);
        this.recyclerView = (RecyclerView) recycler;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int pos = layoutManager.findFirstVisibleItemPosition();
                View firstVisibleView = layoutManager.findViewByPosition(pos);
                int offset = 0;
                if (firstVisibleView != null) {
                    // The offset is the first visible child's left edge measured from the padding.
                    // Example: a child scrolled 30 px past the padding gives -30. If the layout
                    // manager has no view for that position, the offset stays 0.
                    offset = firstVisibleView.getLeft() - recyclerView.getPaddingLeft();
                }
                ScrollListener currentScrollListener = getScrollListener();
                if (currentScrollListener != null) {
                    // getBindingAdapterPosition gives this carousel's row in the outer venue list,
                    // so one listener can tell several carousels apart.
                    currentScrollListener.onScroll(getBindingAdapterPosition(), pos, offset);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // Both values from the carousel adapter are cast to String before being passed on.
        adapter.setByteClickListener(
                (src, trg) -> forwardSelection(listener, (String) src, (String) trg));
    }


    private static Unit forwardSelection(VenueAdapter.VenueListener listener, String src, String trg) {
        listener.onPairSelected(src, trg);
        // Returns Unit so the method fits the adapter's click-listener type.
        return Unit.INSTANCE;
    }

    public final void setItems(List items, int position, int offset) {
        adapter.setItems(items);
        // VenueAdapter passes (0, 0), which puts the first item at the left edge.
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    public final ScrollListener getScrollListener() {
        return scrollListener;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        public VenueCarouselHolder create(ViewGroup parent, @NonNull VenueAdapter.VenueListener listener) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.venue_media_list_layout, parent, false);
            // requireNonNull throws immediately if inflation returns no view.
            return new VenueCarouselHolder(Objects.requireNonNull(view), listener);
        }
    }
}
