package unnamed;

import androidx.core.util.ObjectsCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A Controller whose subclasses only make and bind their item rows: items are the same when they
 * are equal, no headers go between them, and diffs don't look for moves, unless overridden.
 */
public abstract class BaseItemAdapter<T, VH extends RecyclerView.ViewHolder> extends Controller<T, VH> {

    @Override
    public boolean areItemsTheSameForDiffing(T currentItem, T newItem) {
        return ObjectsCompat.equals(currentItem, newItem);
    }

    @Override
    public String getHeaderBetweenItems(T currentItem, T nextItem, List<String> headersInNewList) {
        return null;
    }

    @Override
    public boolean getItemsMove() {
        return false;
    }
}
