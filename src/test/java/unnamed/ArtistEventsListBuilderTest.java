/*
 * Drives the artist-page list builder with counts of blank events and reads back only the event
 * rows and the first footer toggle, so each test checks how many rows and which footer kind come
 * out, not what a row shows. The build helper fixes every argument except the upcoming list, the
 * past list and two flags, passing empty collections, nulls and false for the rest, so a change in
 * any result comes from those four inputs alone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.HasMoreList;
import com.elvavik.library.core.preference.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The artist page's event rules: up to five upcoming events with a footer that shows them all (and
 * then fewer again), the Play My City row when nothing is upcoming, and the past events with a
 * "more" footer while the server has more of them.
 */
@RunWith(RobolectricTestRunner.class)
public class ArtistEventsListBuilderTest {

    /**
     * Each entry is a default-constructed EventStub, so only the count reaches the builder's rules
     * here.
     */
    private static List<EventStub> events(int count) {
        List<EventStub> events = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            events.add(new EventStub());
        }
        return events;
    }

    /**
     * showPast chooses the past list over the upcoming one and showAll asks for every upcoming
     * event; the artist stub and the other arguments stay the same in every call.
     */
    private static List<ArtistPageItem> build(List<EventStub> upcoming, HasMoreList past, boolean showPast, boolean showAll) {
        Context context = ApplicationProvider.getApplicationContext();
        ArtistStub stub = new ArtistStub(101, "The Paper Lanterns", 0, false, false, null, 0, 0, 0);
        return ArtistEventsListBuilder.INSTANCE.build(context, stub, upcoming, past, Collections.emptyList(),
                Collections.emptyList(), Collections.emptySet(), false, null, null, false, AppPreferences.peekInstance(),
                showPast, null, null, null, null, null, null, null, showAll);
    }

    /**
     * Keeps the builder's order and compares item types by enum identity.
     */
    private static List<ArtistPageItem> ofType(List<ArtistPageItem> items, ArtistPageItemType type) {
        List<ArtistPageItem> out = new ArrayList<>();
        for (ArtistPageItem item : items) {
            if (item.getType() == type) {
                out.add(item);
            }
        }
        return out;
    }

    /**
     * Returns null when the list has no footer toggle row; otherwise it reads the first one, cast
     * to ViewAllEventsFooterToggle, so a toggle row of another class would throw
     * ClassCastException here.
     */
    private static FooterToggleType footer(List<ArtistPageItem> items) {
        List<ArtistPageItem> footers = ofType(items, ArtistPageItemType.ARTIST_EVENTS_ITEMS_FOOTER_TOGGLE);
        return footers.isEmpty() ? null : ((ArtistPageItem.ViewAllEventsFooterToggle) footers.get(0)).getItemType();
    }

    @Test
    public void upcomingEventsCollapseToFiveUntilAllAreAskedFor() {
        // Seven upcoming events collapsed give five rows and a SHOW_UPCOMING footer; the same
        // seven with showAll give all seven rows and a HIDE_UPCOMING footer.
        List<ArtistPageItem> collapsed = build(events(7), HasMoreList.empty(), false, false);
        assertEquals(5, ofType(collapsed, ArtistPageItemType.EVENT_ITEM).size());
        assertEquals(FooterToggleType.SHOW_UPCOMING, footer(collapsed));

        List<ArtistPageItem> expanded = build(events(7), HasMoreList.empty(), false, true);
        assertEquals(7, ofType(expanded, ArtistPageItemType.EVENT_ITEM).size());
        assertEquals(FooterToggleType.HIDE_UPCOMING, footer(expanded));

        // Exactly five events fit without collapsing, so no footer is built; with the seven above,
        // one is.
        assertEquals(null, footer(build(events(5), HasMoreList.empty(), false, false)));
    }

    @Test
    public void noUpcomingEventsOffersPlayMyCity() {
        // With zero upcoming events the builder puts one Play My City row in place of event rows.
        List<ArtistPageItem> items = build(events(0), HasMoreList.empty(), false, false);
        assertEquals(1, ofType(items, ArtistPageItemType.NO_EVENTS_PLAY_MY_CITY).size());
        assertTrue(ofType(items, ArtistPageItemType.EVENT_ITEM).isEmpty());
    }

    @Test
    public void pastEventsReplaceUpcomingOnesWithAMoreFooterWhileTheServerHasMore() {
        // With showPast true, the three past events replace the two upcoming ones, the first row
        // is marked past, and hasMore true gives a SHOW_PAST footer.
        List<ArtistPageItem> items = build(events(2), HasMoreList.create(events(3), true), true, false);
        List<ArtistPageItem> rows = ofType(items, ArtistPageItemType.EVENT_ITEM);
        assertEquals(3, rows.size());
        assertTrue(((ArtistPageItem.ArtistEvent) rows.get(0)).isPast());
        assertEquals(FooterToggleType.SHOW_PAST, footer(items));

        // The same past list with hasMore false has no footer, since the server has nothing more
        // to load.
        assertEquals(null, footer(build(events(2), HasMoreList.create(events(3), false), true, false)));
    }
}
