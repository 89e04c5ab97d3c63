/*
 * Wraps a search_event_card view as an event card of a horizontal section. The setters store
 * callbacks in the onItemClick and onStubClick fields inherited from SectionCard, and bind
 * delegates the item, width and venue flag to bindCard. It shares its layout and code path with
 * the grid section's card; only the setter names differ.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvavik.R;

import kotlin.jvm.functions.Function1;

/** Event card of a horizontal search section. */
public final class HorizontalCardViewHolder extends EventCardBaseViewHolder.SectionCard {
    public static final Factory Companion = new Factory();

    public HorizontalCardViewHolder(View itemView) {
        super(itemView);
    }

    public final void setItemClickListener(Function1 listener) {
        this.onItemClick = listener;
    }

    public final void setStubClickListener(Function1 listener) {
        this.onStubClick = listener;
    }

    public final void bind(SectionItem.EventItem item, Integer width, boolean showVenue) {
        bindCard(item, width, showVenue);
    }

    public static final class Factory {
        public final HorizontalCardViewHolder create(ViewGroup parent) {
            // Inflated against parent without attaching; the RecyclerView attaches it.
            return new HorizontalCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_event_card, parent, false));
        }
    }
}
