/*
 * Turns one festival JSON object into a FestivalCollection with Gson. The object itself becomes
 * the festival stub, and its tickets, events and _embedded members are read only when present,
 * otherwise staying null. Events then get their artist and venue stubs from the embedded data and
 * are each linked to the festival, and tickets are linked to the festival in order.
 */
package com.elvavik.library.festivals.models

import com.elvavik.library.core.model.EmbeddedStubs
import com.elvavik.library.core.model.EventFestivalMapping
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.model.Ticket
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.ArrayList
import unnamed.FestivalCollection
import unnamed.JsonUtils
import unnamed.TimeConstants
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

/**
 * Deserializes a festival response into the festival stub together with its tickets,
 * events, embedded stubs and the mappings between its events and the festival.
 */
class FestivalResponseDeserializer : JsonDeserializer<FestivalCollection> {

    override fun deserialize(jsonElement: JsonElement, classType: Type, context: JsonDeserializationContext): FestivalCollection {
        val festivalJson: JsonObject = jsonElement.getAsJsonObject()
        val festival: FestivalStub = context.deserialize<FestivalStub>(festivalJson, object : TypeToken<FestivalStub?>() {}.type)
        // Each parse stamps a fresh expiry of now plus STUB_LIFETIME on the festival.
        festival.expiresAt = System.currentTimeMillis() + TimeConstants.STUB_LIFETIME
        val ticketsJson: JsonArray? = JsonUtils.getJsonArray(festivalJson, "tickets")
        val tickets = if (ticketsJson != null) (context.deserialize<List<Ticket>>(ticketsJson, object : TypeToken<List<Ticket>?>() {}.type) as List<Ticket>) else null
        val eventsArray: JsonArray? = JsonUtils.getJsonArray(festivalJson, "events")
        val events: List<EventStub>? = if (eventsArray != null) (context.deserialize<List<EventStub>>(eventsArray, object : TypeToken<List<EventStub?>?>() {}.type) as List<EventStub>) else null
        val embeddedJson: JsonObject? = JsonUtils.getJsonObject(festivalJson, "_embedded")
        val embedded: EmbeddedStubs? = if (embeddedJson != null) (context.deserialize<EmbeddedStubs>(embeddedJson, object : TypeToken<EmbeddedStubs?>() {}.type) as EmbeddedStubs) else null
        var eventFestivalMappings: MutableList<EventFestivalMapping>? = null
        // Filling stubs and building mappings needs both events and embedded data; if either is
        // missing, the events keep the stubs they were parsed with and the mappings stay null.
        if (events != null && embedded != null) {
            eventFestivalMappings = ArrayList()
            for (event in events) {
                event.artistStub = embedded.getArtistStub(event.artistId)
                event.venueStub = embedded.getVenueStub(event.venueId)
                val mapping: EventFestivalMapping = EventFestivalMapping(event.id, festival.id)
                eventFestivalMappings.add(mapping)
            }
            // An empty events array yields null mappings, not an empty list.
            if (eventFestivalMappings.isEmpty()) eventFestivalMappings = null
        }
        if (tickets != null) {
            var i = 0
            val count = tickets.size
            while (i < count) {
                // Tickets belong to the festival, not to an event; priorityIndex records response
                // order, so the third ticket gets 2.
                tickets[i].festivalId = festival.id
                tickets[i].eventId = null
                tickets[i].priorityIndex = i
                i++
            }
        }
        return FestivalCollection(festival, tickets, events, embedded, eventFestivalMappings)
    }
}
