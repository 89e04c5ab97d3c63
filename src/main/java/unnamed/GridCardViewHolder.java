/*
 * Wraps a search_event_card view as an event card of a grid section. The setters store the click
 * callbacks in fields inherited from SectionCard, and bind hands the item, width and venue flag to
 * bindCard. Holders are created through Companion.create.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvavik.R;

import kotlin.jvm.functions.Function1;

/** Event card of a grid search section. */
public final class GridCardViewHolder extends EventCardBaseViewHolder.SectionCard {
    public static final Factory Companion = new Factory();

    public GridCardViewHolder(View itemView) {
        super(itemView);
    }

    public final void setOnItemClick(Function1 listener) {
        this.onItemClick = listener;
    }

    public final void setOnStubClick(Function1 listener) {
        this.onStubClick = listener;
    }

    public final void bind(SectionItem.EventItem item, Integer width, boolean showVenue) {
        bindCard(item, width, showVenue);
    }

    public static final class Factory {
        public final GridCardViewHolder create(ViewGroup parent) {
            // Inflated against parent without attaching; the RecyclerView attaches it.
            return new GridCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_event_card, parent, false));
        }
    }
}
