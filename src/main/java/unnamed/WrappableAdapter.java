package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose rows can stand in front of another list's (CompoundFeedAdapter): the outer
 * adapter asks it first for each view type it meets and builds its own rows for the types it
 * leaves.
 */
public abstract class WrappableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A holder for viewType when one of this adapter's rows has that type, else null.
     */
    public RecyclerView.ViewHolder maybeCreateViewHolder(ViewGroup parent, int viewType) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemViewType(i) == viewType) {
                return onCreateViewHolder(parent, viewType);
            }
        }
        return null;
    }
}
