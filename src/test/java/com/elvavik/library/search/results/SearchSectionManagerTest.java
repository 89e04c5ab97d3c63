/*
 * Tests two parts of SearchSectionManager: promotePromotedItems, which reorders a section's
 * events, and buildSectionStates after a later fetch request replaces the sections of an earlier
 * one. Events are built from JSON with only an id, a promoted flag and an RSVP count. Sections are
 * built from JSON with a title and a display. The replacement test pushes its requests through a
 * PublishSubject and gives every section a fetcher that skips all requests. Because nothing loads,
 * only the list of sections is compared.
 */
package com.elvavik.library.search.results;

import static org.junit.Assert.assertEquals;

import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.screen.search.model.SearchSection;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;
import unnamed.CacheBuilder;
import unnamed.CacheFetcher2;
import unnamed.CacheUpdate;
import unnamed.FetchRequest;
import unnamed.RefreshRequest;
import unnamed.SectionItem;
import unnamed.SectionState;

/**
 * A section of events shows its best promoted event first; the other events keep their order. A
 * term search that replaces a screen of several sections leaves only its own section shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSectionManagerTest {

    /**
     * A request stream that never emits and a factory that returns null are enough for the
     * reordering tests, which call promotePromotedItems directly and never load anything.
     */
    private final SearchSectionManager manager =
            new SearchSectionManager(Observable.never(), null, (index, section) -> null, null);

    @Test
    public void topPromotedEventMovesToTheFront() {
        // RSVP counts in input order are 90, 10, 50 and 40; only the second and fourth events are
        // promoted.
        SectionItem plain = event(1, false, 90);
        SectionItem promoted = event(2, true, 10);
        SectionItem plainToo = event(3, false, 50);
        SectionItem bestPromoted = event(4, true, 40);

        // The input is a mutable ArrayList rather than the fixed-size list Arrays.asList returns.
        List<SectionItem> items = manager.promotePromotedItems(
                new ArrayList<>(Arrays.asList(plain, promoted, plainToo, bestPromoted)));

        // Of the two promoted events, the one with 40 RSVPs beats the one with 10 and moves to the
        // front. The other three keep their relative order, so the promoted event with 10 stays
        // behind the plain one with 90.
        assertEquals(Arrays.asList(bestPromoted, plain, promoted, plainToo), items);
    }

    @Test
    public void withoutPromotedEventsTheOrderStays() {
        SectionItem first = event(1, false, 5);
        SectionItem second = event(2, false, 50);

        List<SectionItem> items = manager.promotePromotedItems(new ArrayList<>(Arrays.asList(first, second)));

        // With no promoted event nothing moves, even though the second event has more RSVPs, so
        // the RSVP count alone does not reorder.
        assertEquals(Arrays.asList(first, second), items);
    }

    @Test
    public void oneSectionReplacingSeveralIsTheOnlyOneShown() {
        PublishSubject<FetchRequest> requests = PublishSubject.create();
        // Every section gets an idle fetcher, so no results load and the states reflect only which
        // sections are requested.
        SearchSectionManager screen = new SearchSectionManager(requests, null, (index, section) -> idleFetcher(), null);
        SearchSection term = section("nova", "vertical");
        // A screen of three sections is requested first, with both flags true.
        requests.onNext(new FetchRequest(Arrays.asList(section("Featured", "horizontal"),
                section("Popular", "horizontal"), section("Upcoming", "vertical")), true, true));

        // A single-section request with its last flag false follows. Its section must end up as
        // the only state, not be added after the three.
        requests.onNext(new FetchRequest(Collections.singletonList(term), true, false));

        List<SearchSection> shown = new ArrayList<>();
        // Each SectionState carries one section, read back in state order.
        for (SectionState state : screen.buildSectionStates()) {
            shown.add(state.getSection());
        }
        assertEquals(Collections.singletonList(term), shown);
    }

    /**
     * The title and display are spliced into the JSON as given, so they must not contain quotes.
     */
    private static SearchSection section(String title, String display) {
        return new Gson().fromJson("{\"title\":\"" + title + "\",\"display\":\"" + display + "\","
                + "\"query\":{\"entities\":[{\"type\":\"event\"}]}}", SearchSection.class);
    }

    /** A fetcher that skips every request, so no result arrives. */
    private static CacheFetcher2<Object> idleFetcher() {
        // The trampoline scheduler runs work on the calling thread, so nothing this fetcher does
        // leaves the test thread.
        return new CacheFetcher2<Object>(Schedulers.trampoline(), null, CacheBuilder.create(value -> null), 1) {
            @Override
            public CacheUpdate<Object> createEmptyUpdate() {
                // The empty update wraps null.
                return CacheUpdate.create(null);
            }

            @Override
            public Change performChange(Object item, RefreshRequest<Object> cache) {
                // There is never a change, whether asked synchronously here or as a Single below.
                return Change.NoChange.INSTANCE;
            }

            @Override
            public Single<Change> performUpdate(Object item, RefreshRequest<Object> cache) {
                return Single.just(Change.NoChange.INSTANCE);
            }

            @Override
            public boolean shouldSkipRequest(Object item, boolean updating) {
                // Every request is skipped, so no result reaches any section.
                return true;
            }
        };
    }

    private static SectionItem event(int id, boolean promoted, int rsvps) {
        // Only id, promoted and rsvp_count are set; all other fields keep Gson's defaults.
        EventStub stub = new Gson().fromJson(
                "{\"id\":" + id + ",\"promoted\":" + promoted + ",\"rsvp_count\":" + rsvps + "}", EventStub.class);
        // Every event shares the same fixed arguments and vertical display, so only the stub tells
        // the events apart.
        return new SectionItem.EventItem(0, stub, null, 1f, SearchSection.Display.VERTICAL, null);
    }
}
