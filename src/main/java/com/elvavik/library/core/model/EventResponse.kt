package com.elvavik.library.core.model

import com.elvavik.library.core.model.venue.Venue
import com.elvavik.library.core.model.venue.VenueDbo
import com.elvavik.library.core.util.toUri
import com.google.gson.annotations.SerializedName

/**
 * Wraps one event with its related artists, venue, festival, tickets and attendees.
 */
class EventResponse(
        @SerializedName("event") val event: EventOnly,
        @SerializedName("artists") val artists: List<ArtistStub>?,
        @SerializedName("venue") val venue: Venue?,
        @SerializedName("festival") val festival: FestivalStub?,
        @SerializedName("tickets") val tickets: List<Ticket>?,
        @SerializedName("display_ticket_count") val displayTicketCount: Int,
        @SerializedName("attendees") val attendees: AttendeeMap?
) {

    /**
     * A null rsvp stores status 0. headlineArtist is the first artist whose id matches the event's
     * headline artist, or null. Each ticket gets the event id and its list position as sortHint,
     * which keeps the response order. The user id is appended to the buy-tickets link.
     */
    fun toEvent(userId: Int, rsvp: Attendee?, eventExpiration: Long) = EventDbo(
            id = event.id,
            artistId = event.headlineArtistId,
            venueId = event.venueId,
            title = event.title,
            description = event.description,
            startsAt = event.startsAt,
            endsAt = event.endsAt,
            timezone = event.timezone,
            datetimeDisplayRule = event.datetimeDisplayRule,
            onSaleAt = event.onSaleAt,
            mediaId = event.mediaId,
            tourTrailerMediaId = event.tourTrailerMediaId,
            isStreamingEvent = event.isStreamingEvent,
            isPromoted = event.isPromoted,
            streamingUrl = event.streamingUrl,
            streamingServiceName = event.streamingServiceName,
            streamingServiceLogo = event.streamingServiceLogo,
            streamingServiceType = event.streamingServiceType,
            channel = event.channel,
            subscriberStreamingUrl = event.subscriber?.streamingUrl,
            subscriberStreamingServiceName = event.subscriber?.streamingServiceName,
            subscriberStreamingServiceLogo = event.subscriber?.streamingServiceLogo,
            subscriberStreamingServiceType = event.subscriber?.streamingServiceType,
            rsvpCount = event.rsvpCount,
            rsvpStatus = rsvp?.status ?: 0,
            venue = venue?.let { VenueDbo.fromVenue(it) },
            headlineArtist = artists?.firstOrNull { it.id == event.headlineArtistId },
            artists = artists,
            festival = festival?.let { FestivalStubDbo.fromFestivalStub(it) },
            buyTicketsUrl = event.buyTicketsUrl.toUri()?.buildUpon()?.appendQueryParameter("user_id", userId.toString())?.build().toString(),
            tickets = tickets?.mapIndexed { index, t ->
                t.copy(eventId = event.id, sortHint = index)
            },
            displayTicketCount = displayTicketCount,
            isElvavikTicket = event.isElvavikTicket,
            null,
            attendees = attendees?.let {
                // Each key keeps only userId and mediaId.
                HashMap<User, Int>().apply {
                    // 1 = going, 2 = maybe
                    it.going.forEach { user -> put(User(userId = user.userId, mediaId = user.mediaId), 1) }
                    // Maybe users are put after going users, so an equal key listed in both lists
                    // ends with 2.
                    it.maybe.forEach { user -> put(User(userId = user.userId, mediaId = user.mediaId), 2) }
                }
            },
            0,
            0L,
            eventExpiration
    )
}
