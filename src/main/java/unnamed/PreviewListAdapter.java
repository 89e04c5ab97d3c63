/*
 * Shows at most three items in a RecyclerView and queues the rest in pendingItems. A left or right
 * swipe removes an item, records it in removedItems and appends the oldest pending item. setItems
 * rebuilds the visible and pending lists from a new source and skips anything already removed, so
 * swiped items stay gone across refreshes. onEmptyListener runs when no visible item is left.
 * attachToRecyclerView must be called before swipes can reach removeItem.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PreviewListAdapter extends RecyclerView.Adapter {
    public static final String TAG = "uvb";
    public BaseActivity activity;
    public SimpleAction onEmptyListener;
    public List items = new ArrayList();
    /**
     * Items after the third wait here in source order and are promoted one at a time.
     */
    public List pendingItems = new ArrayList();
    /**
     * Never cleared in this class, so an item removed once is filtered out of every later setItems
     * call.
     */
    public List removedItems = new ArrayList();
    /**
     * Drag directions are 0, and onMove refuses every move.
     */
    public ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            if (viewHolder instanceof PreviewViewHolder) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) for an unbound holder,
                // and removeItem ignores negative indexes.
                PreviewListAdapter.this.removeItem(viewHolder.getAdapterPosition());
            }
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }
    });
    public PreviewViewHolder.Listener listener;

    public PreviewListAdapter(BaseActivity baseActivity, PreviewViewHolder.Listener listener) {
        this.activity = baseActivity;
        this.listener = listener;
    }

    private void removeItem(int index) {
        Log2.logTrace(getClass().getName(), "remove item called for index", Integer.valueOf(index));
        if (index >= 0) {
            this.removedItems.add(this.items.remove(index));
            notifyItemRemoved(index);
            if (!this.pendingItems.isEmpty()) {
                List list = this.items;
                // Appends the oldest pending item so the visible count returns to three. Example:
                // with 3 visible and 2 pending, swiping index 1 leaves 2 visible, then one pending
                // item is added at index 2 and one stays pending.
                list.add(list.size(), this.pendingItems.remove(0));
                notifyItemInserted(this.items.size() - 1);
            } else {
                if (!this.items.isEmpty()) {
                    // Items remain, so the empty listener is not run. A full data-set refresh
                    // follows the removal notice.
                    notifyItemRemoved(index);
                    notifyDataSetChanged();
                    return;
                }
                // The list is now empty, so the empty listener runs after the removal was
                // notified.
                SimpleAction emptyListener = this.onEmptyListener;
                if (emptyListener != null) {
                    emptyListener.perform();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type.
        return 1;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Logs the removed list, then returns its size.
     */
    public int getRemovedCount() {
        Log2.logTrace(TAG, "removed items", this.removedItems);
        return this.removedItems.size();
    }

    public void bindItem(PreviewViewHolder viewHolder, int position) {
        viewHolder.bind(this.activity, this.items.get(position), this.listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((PreviewViewHolder) viewHolder, position);
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView adds the view itself.
        return new PreviewViewHolder(LayoutInflater.from(this.activity).inflate(LayoutResources.item_preview, parent, false));
    }

    public void removeObject(Object object) {
        int index = this.items.indexOf(object);
        // Objects not in the visible list are ignored, including pending ones.
        if (index > -1) {
            removeItem(index);
        }
    }

    public PreviewListAdapter withEmptyListener(SimpleAction emptyListener) {
        this.onEmptyListener = emptyListener;
        return this;
    }

    public void setItems(List list) {
        this.items.clear();
        this.pendingItems.clear();
        for (Object item : list) {
            // Example: five source items with none removed give three visible and two pending. If
            // one of them was removed earlier, it is skipped and only one stays pending.
            if (!this.removedItems.contains(item)) {
                if (this.items.size() < 3) {
                    this.items.add(item);
                } else {
                    this.pendingItems.add(item);
                }
            }
        }
        notifyDataSetChanged();
        // The empty listener also runs here when nothing survives, either because the source is
        // empty or because every item was removed earlier.
        if (this.items.size() == 0) {
            SimpleAction emptyListener = this.onEmptyListener;
            if (emptyListener != null) {
                emptyListener.perform();
            }
        }
    }
}
