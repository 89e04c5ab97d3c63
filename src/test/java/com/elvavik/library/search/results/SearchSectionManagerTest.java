package com.elvavik.library.search.results;

import static org.junit.Assert.assertEquals;

import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.screen.search.model.SearchSection;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import unnamed.SectionItem;

/**
 * A section of events shows its best promoted event first; the other events keep their order.
 */
public class SearchSectionManagerTest {

    private final SearchSectionManager manager =
            new SearchSectionManager(Observable.never(), null, (index, section) -> null, null);

    @Test
    public void topPromotedEventMovesToTheFront() {
        SectionItem plain = event(1, false, 90);
        SectionItem promoted = event(2, true, 10);
        SectionItem plainToo = event(3, false, 50);
        SectionItem bestPromoted = event(4, true, 40);

        List<SectionItem> items = manager.promotePromotedItems(
                new ArrayList<>(Arrays.asList(plain, promoted, plainToo, bestPromoted)));

        assertEquals(Arrays.asList(bestPromoted, plain, promoted, plainToo), items);
    }

    @Test
    public void withoutPromotedEventsTheOrderStays() {
        SectionItem first = event(1, false, 5);
        SectionItem second = event(2, false, 50);

        List<SectionItem> items = manager.promotePromotedItems(new ArrayList<>(Arrays.asList(first, second)));

        assertEquals(Arrays.asList(first, second), items);
    }

    private static SectionItem event(int id, boolean promoted, int rsvps) {
        EventStub stub = new Gson().fromJson(
                "{\"id\":" + id + ",\"promoted\":" + promoted + ",\"rsvp_count\":" + rsvps + "}", EventStub.class);
        return new SectionItem.EventItem(0, stub, null, 1f, SearchSection.Display.VERTICAL, null);
    }
}
