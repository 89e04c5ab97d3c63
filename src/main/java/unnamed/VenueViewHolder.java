/*
 * Row holder for a venue item. FACTORY.create inflates the venue row layout into a holder, bind
 * fills it from a SectionItem.VenueItem, and clicks pass the bound item to the callback set
 * through setCallback.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.elvavik.library.core.model.venue.VenueStub;

public final class VenueViewHolder extends BaseViewHolder {
    public static final VenueViewHolder.Companion FACTORY = new VenueViewHolder.Companion(null);
    public static final int STABILITY;
    public SectionItem.VenueItem item;
    public ItemCallback callback;

    static {
        STABILITY = 8;
    }

    public VenueViewHolder(View view) {
        super(view);
    }

    @Override
    public void onItemClick() {
        super.onItemClick();
        // Both fields are copied to locals so the null checks and the call see the same
        // references. A click before bind, or without a callback, does nothing beyond the base
        // handling.
        SectionItem.VenueItem item = this.item;
        if (item != null) {
            ItemCallback callback = this.callback;
            if (callback != null) {
                callback.invoke(item);
            }
        }
    }

    public final void bind(SectionItem.VenueItem item, Integer span) {
        this.item = item;
        // A null item leaves venue, name and location null, so bindContent receives nulls along
        // with the venue placeholder drawable.
        VenueStub venue = item != null ? item.getVenue() : null;
        this.setSpan(1, 1, span);
        String name;
        if (venue != null) {
            name = venue.getName();
        } else {
            name = null;
        }

        String location;
        if (venue != null) {
            location = venue.getLocation();
        } else {
            location = null;
        }

        BaseViewHolder.bindContent(this, name, location, null, null, venue, DrawableIds.VENUE_PLACEHOLDER, 0, null, 76, null);
    }

    public final void setCallback(ItemCallback callback) {
        this.callback = callback;
    }

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
            this();
        }

        public final VenueViewHolder create(ViewGroup parent) {
            return new VenueViewHolder(ViewUtils.inflate(parent, LayoutIds.VENUE_ROW, false, 2, null));
        }

        public Companion() {
        }
    }
}
