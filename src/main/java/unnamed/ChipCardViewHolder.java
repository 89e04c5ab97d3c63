/*
 * Inflates the search_event_card layout into a section card and leaves all of the binding to the
 * base class's bindCard.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvavik.R;

import kotlin.jvm.functions.Function1;

/** Event card of a horizontal or grid chip search section: title and date only. */
public final class ChipCardViewHolder extends EventCardBaseViewHolder.SectionCard {
    public static final Factory Companion = new Factory();

    public ChipCardViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Replaces the inherited onItemClick callback with the given function.
     */
    public final void setItemClickListener(Function1 listener) {
        this.onItemClick = listener;
    }

    public final void bind(SectionItem.EventItem item, Integer width) {
        // Chip cards always pass false as bindCard's third argument, whatever the item or width.
        bindCard(item, width, false);
    }

    public static final class Factory {
        public final ChipCardViewHolder create(ViewGroup parent) {
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            return new ChipCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_event_card, parent, false));
        }
    }
}
