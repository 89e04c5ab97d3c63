/*
 * Places item views at grid bounds inside a ConstraintLayout and reports which item positions lie
 * fully inside the scrolled viewport. setParentSize must run before rebuildItems, because it sets
 * parentSize and columnWidth; otherwise rebuildItems logs a warning and returns. rebuildItems
 * collects one Bounds per item from the subclass and passes them to the layout helper. It then
 * creates a holder per item and binds a holder only when the helper accepts its view. onScrolled
 * turns the scroll offset into a row range and pushes the visible positions to a relay, which
 * observeVisibleIds exposes.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observable;

import android.content.Context;
import android.graphics.Point;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.elvavik.library.core.screen.search.model.Bounds;

import java.util.ArrayList;
import java.util.List;

public abstract class BoundsAdapter {
    /**
     * Holds the ItemViewHolder objects made by the last rebuildItems; onScrolled scans this list.
     */
    public final List items = new ArrayList();
    public final BooleanRelay visibleIdsSubject = BooleanRelay.create();
    public int columnCount = 2;
    public boolean trackingEnabled = true;
    public Point parentSize;
    public double columnWidth;
    public final ConstraintLayout parentLayout;
    public final BoundsLayoutHelper layoutHelper;
    public Context context;

    public abstract int getItemCount();

    public abstract Bounds getBounds(int id);

    public BoundsAdapter(ConstraintLayout parentLayout, BoundsLayoutHelper layoutHelper, int columnCount) {
        this.columnCount = columnCount;
        this.parentLayout = parentLayout;
        this.layoutHelper = layoutHelper;
        this.context = parentLayout.getContext();
    }

    public int getItemType(int position) {
        return 0;
    }

    public abstract ItemViewHolder createViewHolder(ViewGroup parent, int viewType);

    public abstract void bindViewHolder(ItemViewHolder holder, int position);

    public void rebuildItems() {
        if (this.parentSize == null) {
            Log2.warn("Can't call notifyDataSetChanged without setting parent size");

            return;
        }

        // Old views leave the helper before the list is cleared, so a rebuild does not leave the
        // previous holders' views attached.
        for (ItemViewHolder holder : (List<ItemViewHolder>) this.items) {
            this.layoutHelper.removeItemView(holder.view);
        }

        this.items.clear();
        List list = new ArrayList();

        int numRows;

        // Builds one Bounds per item index, in index order, so list.get(index) below pairs each
        // holder with its own bounds.
        for (numRows = 0; numRows < this.getItemCount(); ++numRows) {
            list.add(this.getBounds(numRows));
        }

        this.layoutHelper.setItemBounds(list, this.columnCount);
        // The cell size is columnWidth truncated to an int, e.g. 540.0 becomes 540.
        this.layoutHelper.setCellSize((int) this.columnWidth);

        for (int index = 0; index < this.getItemCount(); ++index) {
            int viewType = this.getItemType(index);
            int position = viewType;
            viewType = this.getItemType(index);
            ItemViewHolder itemViewHolder = createViewHolder(parentLayout, viewType);
            itemViewHolder.setViewType(position);
            itemViewHolder.setBounds((Bounds) list.get(index));
            itemViewHolder.setPosition(index);
            this.items.add(itemViewHolder);
            // A holder whose view the helper refuses stays unbound, but it is still kept in items
            // and still scanned by onScrolled.
            if (this.layoutHelper.addItemView(itemViewHolder.getBounds(), itemViewHolder.view)) {
                this.bindViewHolder(itemViewHolder, index);
            }
        }
    }

    public Observable observeVisibleIds() {
        // distinctUntilChanged drops a list equal to the one just before it, so scrolling within
        // the same rows does not emit again.
        return this.visibleIdsSubject.distinctUntilChanged();
    }

    public void onScrolled(NestedScrollView sender, int scrolledX, int scrolledY) {
        if (this.trackingEnabled) {
            int height = sender.getHeight();

            // A sender that reports height 0 is skipped, so no row range is computed from it.
            if (height > 0) {
                // columnWidth serves as the height of one row. min rounds up and max rounds down,
                // so only items wholly inside the viewport count. Example: columnWidth 540,
                // scrolledY 600, height 1200 gives min = ceil(1.11) = 2 and max = floor(3.33) = 3,
                // so bounds with top ≥ 2 and bottom ≤ 3 qualify.
                int min = (int) Math.ceil((double) scrolledY / columnWidth);
                int max = (int) Math.floor((double) (height + scrolledY) / columnWidth);
                ArrayList visibleIds = new ArrayList();

                for (Object obj : BoundsAdapter.this.items) {
                    ItemViewHolder item = (ItemViewHolder) obj;

                    if (item != null) {
                        Bounds bound = item.bounds;
                        if (bound != null && bound.top() >= min && bound.bottom() <= max) {
                            visibleIds.add(item.position);
                        }
                    }
                }

                // An empty result is not emitted, so subscribers keep the last non-empty list
                // while nothing is fully visible.
                if (!visibleIds.isEmpty()) {
                    visibleIdsSubject.accept(visibleIds);
                }
            }
        }
    }

    public void setTrackingEnabled(boolean enabled) {
        this.trackingEnabled = enabled;
    }

    public void setParentSize(Point size) {
        this.parentSize = size;
        // A columnCount of zero or less falls back to 2. size.x is divided as an int before being
        // stored, e.g. 1081 / 2 gives 540.0.
        columnWidth = (size.x / (this.columnCount > 0 ? this.columnCount : 2));
    }
}
