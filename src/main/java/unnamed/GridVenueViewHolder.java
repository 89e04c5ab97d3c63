package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvavik.library.core.model.venue.VenueStub;

import kotlin.jvm.functions.Function1;

/**
 * Venue card of a grid, featured or horizontal search section: the venue row sized to the width
 * that the section's renderer gives (null fills the span); a tap hands the bound item to the
 * callback.
 */
public class GridVenueViewHolder extends VenueViewHolder2 {
    public static final Factory FACTORY = new Factory();
    public SectionItem.VenueItem item;
    public Function1 callback;

    public GridVenueViewHolder(View view) {
        super(view);
        setClickListener(position -> {
            if (item != null && callback != null) {
                callback.invoke(item);
            }
        });
    }

    public final void setCallback(Function1 callback) {
        this.callback = callback;
    }

    public final void bind(SectionItem.VenueItem venueItem, Integer width) {
        this.item = venueItem;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params != null) {
            params.width = width != null ? width : ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(params);
        }
        VenueStub venue = venueItem != null ? venueItem.getVenue() : null;
        bind(venue, null);
    }

    public static final class Factory {
        public final GridVenueViewHolder create(ViewGroup parent) {
            return new GridVenueViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(), parent, false));
        }
    }
}
