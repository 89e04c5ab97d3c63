/*
 * RecyclerView row that holds a horizontal, snapping inner list of pages. The constructor wires a
 * horizontal LinearLayoutManager, an adapter seeded with one null item, a LinearSnapHelper and an
 * item decoration. It also registers a scroll listener that reports this row's adapter position
 * with the first visible page and that page's left offset. bind swaps in the real items and
 * scrolls to a given position and offset. A caller can therefore store the values a row reports
 * and pass them back when the row is bound again.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

public final class PagerItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * create inflates the binding under parent without attaching it.
     */
    public static final Factory FACTORY = new Factory(null);
    public static final int ITEM_SPACING = 8;
    public final LinearLayoutManager layoutManager;
    public final ItemAdapter adapter;
    public final LinearSnapHelper snapHelper;
    public ScrollListener scrollListener;

    public PagerItemViewHolder(ItemBinding binding) {
        super(Objects.requireNonNull(binding).getRoot());
        ItemAdapter adapter = new ItemAdapter();
        // The adapter holds one null (loading) page until bind supplies the real items.
        adapter.setItems(java.util.Collections.singletonList(null));
        this.adapter = adapter;
        // Orientation 0 is horizontal, and false keeps the layout unreversed.
        this.layoutManager = new LinearLayoutManager(this.itemView.getContext(), 0, false);
        this.snapHelper = new LinearSnapHelper();
        binding.recyclerView.setLayoutManager(this.layoutManager);
        binding.recyclerView.setAdapter(this.adapter);
        // The snap helper settles scrolling on an item instead of between items.
        this.snapHelper.attachToRecyclerView(binding.recyclerView);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // getClass() here and below only forces a NullPointerException on a null argument.
                recyclerView.getClass();

                int firstPosition = layoutManagerOf(PagerItemViewHolder.this).findFirstVisibleItemPosition();
                View firstView = layoutManagerOf(PagerItemViewHolder.this).findViewByPosition(firstPosition);
                // Offset is the first view's left edge minus the left padding; e.g. left 10 with
                // padding 16 gives -6. It falls back to 0 when that view is not laid out.
                int left = firstView != null ? firstView.getLeft() - recyclerView.getPaddingLeft() : 0;
                ScrollListener scrollListener = PagerItemViewHolder.this.getScrollListener();
                // With no listener set, scroll events are dropped.
                if (scrollListener != null) {
                    scrollListener.onScroll(PagerItemViewHolder.this.getBindingAdapterPosition(), firstPosition, left);
                }

            }
        });
        RecyclerView recyclerView = binding.recyclerView;
        Resources resources = this.itemView.getResources();
        resources.getClass();


        // The decoration gets sizes converted from dp, namely 2 dp, 4 dp and 32 dp, plus two
        // colors read from resources.
        float radius = DimensionUtils.dpToPxFloat(2.0f, resources);
        Resources resources2 = this.itemView.getResources();
        resources2.getClass();
        int spacing = DimensionUtils.dpToPx(4, resources2);
        int primary = ContextCompat.getColor(this.itemView.getContext(), ColorRes.PRIMARY);
        int secondary = ContextCompat.getColor(this.itemView.getContext(), ColorRes.SECONDARY);
        Resources resources3 = this.itemView.getResources();
        resources3.getClass();
        recyclerView.addItemDecoration(new ItemSpacingDecoration(radius, spacing, primary, secondary, DimensionUtils.dpToPx(32, resources3)));
    }

    public static final LinearLayoutManager layoutManagerOf(PagerItemViewHolder pagerItemViewHolder) {
        return pagerItemViewHolder.layoutManager;
    }

    /**
     * items must be non-null; the position and offset match what the scroll listener reports.
     */
    public final void bind(List itemsList, int scrollPosition, int scrollOffset) {
        itemsList.getClass();

        this.adapter.setItems(itemsList);
        // Scrolls after the items are swapped, so the position refers to the new list.
        this.layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
    }

    public final ScrollListener getScrollListener() {
        return this.scrollListener;
    }

    public final void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public static final class Factory {
        /**
         * Marker overload that only delegates to the no-argument constructor.
         */
        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public Factory() {
        }

        public final PagerItemViewHolder create(ViewGroup parent) {
            parent.getClass();
            // Inflates with attachToRoot false, because RecyclerView adds item views itself.
            return new PagerItemViewHolder(Objects.requireNonNull(ItemBinding.inflate(ViewUtils.inflaterFor(parent), parent, false)));
        }
    }
}
