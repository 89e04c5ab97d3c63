/*
 * A Gson deserializer for SearchResponse. It parses the JSON with a separate Gson from
 * GsonProvider, then links each event stub to its artist, venue and featured ticket. The top-level
 * artist and venue lists are indexed by id into hash maps, which are built once, on the first
 * event that needs them. Lookups in the embedded section then fill only the links the top-level
 * lists left null.
 */
package com.elvavik.library.core.screen.search.model;

import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.venue.VenueStub;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import unnamed.GsonProvider;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

public class SearchResponseDeserializer implements JsonDeserializer
{
    @Override
    public SearchResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        // Parses with a Gson built by GsonProvider for SearchResponse rather than through the
        // passed context.
        SearchResponse parsedResponse = GsonProvider.get(SearchResponse.class).create().fromJson(json, SearchResponse.class);

        if (parsedResponse.getEventStubs() != null)
        {
            // Both maps stay null until the first event needs them. With no event stubs, no map is
            // ever built.
            Map<Object, ArtistStub> artistStubs = null;
            Map<Object, VenueStub> venueStubs = null;

            for (EventStub eventStub : parsedResponse.getEventStubs())
            {
                if (parsedResponse.getArtistStubs() != null)
                {
                    if (artistStubs == null)
                    {
                        artistStubs = new HashMap<>(parsedResponse.getArtistStubs().size());
                        for (ArtistStub artistStub : parsedResponse.getArtistStubs())
                        {
                            // If two artists share an id, the later one overwrites the earlier in
                            // the map.
                            artistStubs.put(artistStub.getId(), artistStub);
                        }
                    }

                    // An artist id missing from the map yields null, and that null is still set on
                    // the event. The embedded fallback below can then fill it.
                    ArtistStub stubToAttach = artistStubs.get(eventStub.getArtistId());
                    eventStub.setArtistStub(stubToAttach);
                }
                if (parsedResponse.getVenueStubs() != null)
                {
                    if (venueStubs == null)
                    {
                        venueStubs = new HashMap<>(parsedResponse.getVenueStubs().size());
                        for (VenueStub venueStub : parsedResponse.getVenueStubs())
                        {
                            venueStubs.put(venueStub.getId(), venueStub);
                        }
                    }

                    VenueStub venueStubToAttach = venueStubs.get(eventStub.getVenueId());
                    eventStub.setVenueStub(venueStubToAttach);
                }
                // The embedded section is consulted only for artist and venue links still null
                // after the top-level pass.
                if (parsedResponse.getEmbedded() != null)
                {
                    if (eventStub.getArtistStub() == null && parsedResponse.getEmbedded().getArtistStubs() != null)
                    {
                        eventStub.setArtistStub(parsedResponse.getEmbedded().getArtistStub(eventStub.getArtistId()));
                    }
                    if (eventStub.getVenueStub() == null && parsedResponse.getEmbedded().getVenueStubs() != null)
                    {
                        eventStub.setVenueStub(parsedResponse.getEmbedded().getVenueStub(eventStub.getVenueId()));
                    }
                    // A ticket is looked up only when none is attached and the ticket id is
                    // positive; a ticketId of 0 skips the lookup.
                    if (eventStub.getFeaturedTicket() == null && eventStub.getTicketId() > 0)
                    {
                        eventStub.setFeaturedTicket(parsedResponse.getEmbedded().getTicket(eventStub.getTicketId()));
                    }
                }
            }
        }

        return parsedResponse;
    }
}
