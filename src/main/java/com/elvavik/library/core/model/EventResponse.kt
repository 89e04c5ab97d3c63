/*
 * Turns a decoded event response into one EventDbo for storage by combining the event with its
 * artists, venue, festival, tickets and attendees. toEvent reads its values from the wrapped
 * EventOnly and the sibling fields. The caller supplies the user id, that user's own rsvp and an
 * expiration value.
 */
package com.elvavik.library.core.model

import com.elvavik.library.core.model.venue.Venue
import com.elvavik.library.core.model.venue.VenueDbo
import com.elvavik.library.core.util.toUri
import com.google.gson.annotations.SerializedName

/**
 * Only event and displayTicketCount are non-null; each nullable part that is absent leads to null
 * in the fields built from it.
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
     * rsvpStatus falls back to 0 without an rsvp. artistStub is the first artist whose id equals
     * the headline artist id, or null if none matches. A userId of 7 appends user_id=7 to
     * buyTicketsUrl, and a null at any step of that chain makes the URL null. Each ticket is
     * copied with this event's id and its list position as priorityIndex, so the first ticket gets
     * 0.
     */
    fun toEvent(userId: Int, rsvp: Attendee?, eventExpiration: Long) = EventDbo(
            id = event.getId(),
            headlineArtistId = event.getHeadlineArtistId(),
            venueId = event.getVenueId(),
            title = event.getTitle(),
            description = event.getDescription(),
            startsAt = event.getStartsAt(),
            endsAt = event.getEndsAt(),
            timezone = event.getTimezone(),
            datetimeDisplayRule = event.getDatetimeDisplayRule(),
            onSaleAt = event.getOnSaleAt(),
            mediaId = event.getMediaId(),
            tourTrailerMediaId = event.getTourTrailerMediaId(),
            isStreamingEvent = event.isStreamingEvent(),
            isPromoted = event.isPromoted(),
            streamingUrl = event.getStreamingUrl(),
            streamingServiceName = event.getStreamingServiceName(),
            streamingServiceLogo = event.getStreamingServiceLogo(),
            streamingServiceType = event.getStreamingServiceType(),
            channel = event.channel,
            subscriberStreamingUrl = event.subscriber?.streamingUrl,
            subscriberStreamingServiceName = event.subscriber?.streamingServiceName,
            subscriberStreamingServiceLogo = event.subscriber?.streamingServiceLogo,
            subscriberStreamingServiceType = event.subscriber?.streamingServiceType,
            rsvpCount = event.rsvpCount,
            rsvpStatus = rsvp?.status ?: 0,
            venue = venue?.let { VenueDbo.fromVenue(it) },
            artistStub = artists?.firstOrNull { it.id == event.getHeadlineArtistId() },
            lineup = artists,
            festivalStub = festival?.let { FestivalStubDbo.fromFestivalStub(it) },
            buyTicketsUrl = event.getBuyTicketsUrl().toUri()?.buildUpon()?.appendQueryParameter("user_id", userId.toString())?.build()?.toString(),
            tickets = tickets?.mapIndexed { index, t ->
                t.copy(_eventId = event.getId(), priorityIndex = index)
            },
            displayTicketCount = displayTicketCount,
            isElvavikTicket = event.isElvavikTicket(),
            null,
            attendeesMap = attendees?.let {
                HashMap<User, Int>().apply {
                    // 1 = going, 2 = maybe
                    it.going.forEach { user -> put(User(id = user.userId, mediaId = user.mediaId), 1) }
                    // Maybe entries are put after going ones, so a user in both lists ends with 2
                    // when the two User keys are equal.
                    it.maybe.forEach { user -> put(User(id = user.userId, mediaId = user.mediaId), 2) }
                }
            },
            0,
            0L,
            eventExpiration
    )
}
