package unnamed;

import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.FestivalStub;
import com.elvavik.library.core.model.Post;
import com.elvavik.library.core.model.Ticket;
import com.elvavik.library.core.model.User;
import com.elvavik.library.core.model.venue.VenueStub;
import com.elvavik.library.core.screen.search.model.SearchQuery;
import com.elvavik.library.core.screen.search.model.Tile;

import java.util.List;

/**
 * Supplies the parts an activity feed entry is built from: related stubs, ticket, search data,
 * user, post, festival, and the campaign and trigger strings.
 */
public interface ActivityFeedSource {

    ArtistStub getArtistStub();

    EventStub getEventStub();

    VenueStub getVenueStub();

    Ticket getTicket();

    int getActivityFeedItemId();

    String getCampaignName();

    SearchQuery getSearchQuery();

    /**
     * Raw list; this interface fixes no element type.
     */
    List getSearchSections();

    Tile.Sponsor getSearchSponsor();

    User getUser();

    Post getPost();

    FestivalStub getFestivalStub();

    String getFieldThatMightBeActivityFeedVerb();

    String getTrigger();

}
