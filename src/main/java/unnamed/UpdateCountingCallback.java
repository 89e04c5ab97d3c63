package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Counts the insertions, removals and changes of one batch and reports them, with the adapter's
 * size before and after, when the batch ends. It does not forward the updates to the adapter.
 */
public abstract class UpdateCountingCallback extends BatchedUpdateCallback {
    private final RecyclerView.Adapter adapter;
    private int added;
    private int removed;
    private int updated;

    public UpdateCountingCallback(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public abstract void onUpdatesDispatched(int add, int remove, int update, int totalItemsAfterDiff, int totalItemsBeforeDiff);

    @Override
    public void beginBatch() {
        added = 0;
        removed = 0;
        updated = 0;
    }

    @Override
    public void endBatch() {
        int after = adapter.getItemCount();
        onUpdatesDispatched(added, removed, updated, after, after - added + removed);
    }

    @Override
    public void onInserted(int position, int count) {
        added += count;
    }

    @Override
    public void onRemoved(int position, int count) {
        removed += count;
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        updated += count;
    }
}
