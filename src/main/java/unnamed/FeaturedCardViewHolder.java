/*
 * Inflates R.layout.search_event_card as a featured search-section card and leaves binding to
 * bindCard of the SectionCard base class. The two setters store the click callbacks in fields
 * declared by that base class.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvavik.R;

import kotlin.jvm.functions.Function1;

/** Event card of a featured search section. */
public final class FeaturedCardViewHolder extends EventCardBaseViewHolder.SectionCard {
    public static final Factory Companion = new Factory();

    public FeaturedCardViewHolder(View itemView) {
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

    /** Kotlin's default-argument form of bind: bit 4 of the mask shows the venue. */
    public static void bind$default(FeaturedCardViewHolder holder, SectionItem.EventItem item, Integer width, boolean showVenue, int mask, Object unused) {
        // Example: mask 4 with showVenue false still binds with the venue shown, while mask 0
        // keeps the caller's showVenue; width is passed on unchanged.
        holder.bind(item, width, (mask & 4) != 0 || showVenue);
    }

    public static final class Factory {
        public final FeaturedCardViewHolder create(ViewGroup parent) {
            return new FeaturedCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_event_card, parent, false));
        }
    }
}
