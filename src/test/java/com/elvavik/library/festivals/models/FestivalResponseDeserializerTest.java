/*
 * FESTIVAL is an unclosed JSON object; each test appends its own ending, one with an _embedded
 * block of artists and venues and one with only the closing brace. Both parse through GsonProvider
 * into a FestivalCollection and check its festival stub, tickets, event stubs and
 * event-to-festival mappings.
 */
package com.elvavik.library.festivals.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvavik.library.core.model.EventFestivalMapping;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.Ticket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import unnamed.FestivalCollection;
import unnamed.GsonProvider;

/**
 * A festival response as the festival screen's caches read it: the tickets belong to the festival
 * in the order given, and the lineup's events get their artists and venues and a mapping to the
 * festival only when the response embeds them.
 */
@RunWith(RobolectricTestRunner.class)
public class FestivalResponseDeserializerTest {

    /**
     * Ticket 9401 carries event_id 321, which reading must clear; events point to artists 111 and
     * 117 and venues 206 and 210.
     */
    private static final String FESTIVAL = "{\"id\": 401, \"festival_parent_id\": 41, \"name\": \"Lakeshore Sound Festival\","
            + " \"tickets\": [{\"id\": 9401, \"event_id\": 321}, {\"id\": 9402}],"
            + " \"events\": [{\"id\": 321, \"artist_id\": 111, \"venue_id\": 206}, {\"id\": 322, \"artist_id\": 117, \"venue_id\": 210}]";

    @Test
    public void ticketsAndEmbeddedLineupBelongToTheFestival() {
        FestivalCollection collection = GsonProvider.get().fromJson(FESTIVAL
                + ", \"_embedded\": {\"artists\": [{\"id\": 111, \"name\": \"Iron Meadow\"}, {\"id\": 117, \"name\": \"Lena Frost\"}],"
                + " \"venues\": [{\"id\": 206, \"name\": \"The Boiler Room\"}]}}", FestivalCollection.class);

        assertEquals("Lakeshore Sound Festival", collection.getFestivalStub().getName());
        // The stub is given an expiry in the future when read.
        assertTrue(collection.getFestivalStub().getExpiresAt() > System.currentTimeMillis());
        List<Ticket> tickets = collection.getFestivalTickets();
        assertEquals(2, tickets.size());
        for (int i = 0; i < tickets.size(); i++) {
            // Each ticket gets festival id 401, no event id, and its list position as priority: 0,
            // then 1.
            assertEquals(Integer.valueOf(401), tickets.get(i).getFestivalId());
            assertNull(tickets.get(i).getEventId());
            assertEquals(i, tickets.get(i).getPriorityIndex());
        }
        List<EventStub> events = collection.getEventStubs();
        assertEquals("Iron Meadow", events.get(0).getArtistStub().getName());
        assertEquals("The Boiler Room", events.get(0).getVenueStub().getName());
        // Venue 210 is not among the embedded venues, so the second event has no venue stub.
        assertNull(events.get(1).getVenueStub());
        // One mapping per event, pairing each event id with festival id 401.
        assertEquals(Arrays.asList(new EventFestivalMapping(321, 401), new EventFestivalMapping(322, 401)),
                collection.getEventFestivalMapping());
    }

    @Test
    public void withoutEmbeddedStubsTheLineupHasNoMappings() {
        FestivalCollection collection = GsonProvider.get().fromJson(FESTIVAL + "}", FestivalCollection.class);

        assertEquals(2, collection.getEventStubs().size());
        assertNull(collection.getEventStubs().get(0).getArtistStub());
        // Without _embedded the mapping list is null, not empty.
        assertNull(collection.getEventFestivalMapping());
    }
}
