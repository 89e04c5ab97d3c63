package unnamed;

import com.elvavik.library.core.model.EventStub;

import java.util.Comparator;

/**
 * Ranks the event items of a search section: the event with more RSVPs ranks higher.
 */
public final class EventStubFilter {
    public static final Comparator<SectionItem> COMPARATOR = (first, second) ->
            Integer.compare(rsvpCount(first), rsvpCount(second));

    private EventStubFilter() {
    }

    private static int rsvpCount(SectionItem item) {
        EventStub event = ((SectionItem.EventItem) item).getEvent();
        return event != null ? event.getRsvpCount() : 0;
    }
}
