package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Where a list is scrolled to: the first visible row and how far its top sits from the list's
 * top edge, so that the list can be put back at the same spot later.
 */
public final class ScrollPositionTracker {
    private final LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;

    public ScrollPositionTracker(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * The first visible row, or 0 when no row is laid out.
     */
    public int currentPosition() {
        int position = layoutManager.findFirstVisibleItemPosition();
        return position == RecyclerView.NO_POSITION ? 0 : position;
    }

    /**
     * The first visible row's top, less the list's top padding; 0 when no row is laid out.
     */
    public int currentOffset() {
        View first = layoutManager.findViewByPosition(currentPosition());
        if (first == null) {
            return 0;
        }
        int padding = recyclerView != null ? recyclerView.getPaddingTop() : 0;
        return first.getTop() - padding;
    }
}
