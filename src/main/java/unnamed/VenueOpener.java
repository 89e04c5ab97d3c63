/*
 * Contract for opening a venue by id and stub through a navigator, with a navigation bundle.
 */
package unnamed;

import com.elvavik.library.core.model.venue.VenueStub;
import com.elvavik.library.core.util.BitBundle;

public interface VenueOpener {
    void openVenue(FeedSource navigator, int id, VenueStub stub, BitBundle navBundle);
}
