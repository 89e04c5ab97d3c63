/*
 * Callbacks for opening an event or its full details, running a search query and sharing a venue,
 * plus a getter for view options. All four navigation methods take a FeedSource, and all but the
 * search one also take a BaseActivity.
 */
package unnamed;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.venue.VenueDetail;
import com.elvavik.library.core.screen.search.model.SearchQuery;
import com.elvavik.library.core.util.BitBundle;

public interface EventNavigator extends ScreenDelegate
{
    void onNavigateToEvent(BaseActivity activity, FeedSource nav, int i, EventStub eventStub, BitBundle bitBundle);

    void onNavigateToFullEventDetails(BaseActivity activity, FeedSource nav, String str);

    void onNavigateToSearchQuery(FeedSource nav, SearchQuery searchQuery, BitBundle bitBundle);

    void onShareVenue(BaseActivity activity, FeedSource nav, VenueDetail venueDetail, ShareTarget shareTarget);

    InvertedFlag getViewOptions();
}
