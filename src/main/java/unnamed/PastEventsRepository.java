package unnamed;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.util.BitBundle;

/**
 * Where the artist's past events page opens a tapped event.
 */
public interface PastEventsRepository {
    void onNavigateToEvent(BaseActivity context, FeedSource fn, int eventId, EventStub eventStub, BitBundle bitBundle);
}
