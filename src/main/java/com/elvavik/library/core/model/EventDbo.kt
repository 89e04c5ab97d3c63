/*
 * Holds one event row and its related data, and turns it either into a domain Event or into
 * per-table ContentValues lists keyed by content URI. The base class's processContentValuesMap
 * runs first. This class then adds lineup, attendee, user and event-to-festival rows derived from
 * its own fields, with every row tied to this event's id.
 */
package com.elvavik.library.core.model

import android.content.ContentValues
import android.net.Uri
import com.elvavik.library.core.database.ApiDatabaseObjectCollection
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.model.venue.VenueDbo
import unnamed.ColumnInfo

data class EventDbo(
    @ColumnInfo("id") val id: Int,
    @ColumnInfo("headline_artist_id") private val headlineArtistId: Int,
    @ColumnInfo("venue_id") val venueId: Int,

    @ColumnInfo("title") val title: String?,
    @ColumnInfo("description") val description: String?,
    @ColumnInfo("starts_at") val startsAt: String?,
    @ColumnInfo("ends_at") val endsAt: String?,
    @ColumnInfo("timezone") val timezone: String?,
    @ColumnInfo("datetime_display_rule") val datetimeDisplayRule: String?,
    @ColumnInfo("on_sale_datetime") val onSaleAt: String?,
    @ColumnInfo("media_id") val mediaId: Int,
    @ColumnInfo("tour_trailer_media_id") val tourTrailerMediaId: Int,
    @ColumnInfo("streaming_event") val isStreamingEvent: Boolean,
    @ColumnInfo("promoted") val isPromoted: Boolean?,
    @ColumnInfo("streaming_url") val streamingUrl: String?,
    @ColumnInfo("streaming_service_name") val streamingServiceName: String?,
    @ColumnInfo("streaming_service_logo") val streamingServiceLogo: String?,
    @ColumnInfo("streaming_service_type") val streamingServiceType: String?,
    @ColumnInfo("subscription_channel") val channel: String?,
    @ColumnInfo("subscriber_streaming_url") val subscriberStreamingUrl: String?,
    @ColumnInfo("subscriber_streaming_service_name") val subscriberStreamingServiceName: String?,
    @ColumnInfo("subscriber_streaming_service_logo") val subscriberStreamingServiceLogo: String?,
    @ColumnInfo("subscriber_streaming_service_type") val subscriberStreamingServiceType: String?,
    @ColumnInfo("rsvp_count") val rsvpCount: Int,
    var rsvpStatus: Int,

    var venue: VenueDbo?,

    var artistStub: ArtistStub?,
    var lineup: List<ArtistStub>?,

    var festivalStub: FestivalStubDbo?,

    @ColumnInfo("buy_tickets_url") var buyTicketsUrl: String?,
    var tickets: List<Ticket>?,

    @ColumnInfo("display_ticket_count")
    val displayTicketCount: Int,
    @ColumnInfo("elvavik_ticket")
    val isElvavikTicket: Boolean,

    var friendAttendeePreview: List<User>?,
    var attendeesMap: HashMap<User, Int>?,
    var friendAttendeeCount: Int,

    @ColumnInfo("attendees_list_expiration")
    var attendeeListExpiration: Long,

    @ColumnInfo("event_expiration")
    var eventExpiration: Long
) : ApiDatabaseObjectCollection() {

    // Gives every argument a zero, false or null default, in the primary constructor's order.
    // isPromoted gets false rather than null.
    private constructor() : this(
        0, 0, 0, null, null, null, null, null, null, null, 0, 0,
        false, false, null, null, null, null, null, null, null, null, null, 0, 0, null, null,
        null, null, null, null, 0, false, null, null, 0, 0L, 0L
    )

    companion object {
        // Lets Java callers write EventDbo.createEmpty() without going through the Companion
        // instance.
        @JvmStatic
        fun createEmpty(): EventDbo {
            return EventDbo()
        }
    }

    override fun getUri(): Uri = Tables.Events.CONTENT_URI

    // Entries for the Lineups, Attendees and Users URIs are always overwritten, so lists that
    // super or the caller stored under those keys are replaced.
    override fun processContentValuesMap(contentValuesMap: HashMap<Uri, ArrayList<ContentValues>>) {
        super.processContentValuesMap(contentValuesMap)

        val lineupContentValues = arrayListOf<ContentValues>()
        // A null or empty lineup still stores an empty list at the Lineups key. For example, event
        // 7 with artists 3 and 5 yields two rows: (3, 7) and (5, 7).
        lineup?.forEach { artistStub ->
            val lineupEntry = LineupEntry().apply {
                this.artistId = artistStub.id
                this.eventId = this@EventDbo.id
            }
            lineupContentValues.add(lineupEntry.toContentValues())
        }
        contentValuesMap[Tables.Lineups.CONTENT_URI] = lineupContentValues

        val attendeeContentValues = arrayListOf<ContentValues>()
        val userContentValues = arrayListOf<ContentValues>()
        // Each map entry produces one Attendee row, built from the event id, the user's id and the
        // entry's Int value, plus one Users row for that user. Users already exist as map keys, so
        // a user can't get two rows from one map.
        attendeesMap?.forEach { entry ->
            attendeeContentValues.add(Attendee(this.id, entry.key.id, entry.value).toContentValues())
            userContentValues.add(entry.key.toContentValues())
        }
        contentValuesMap[Tables.Attendees.CONTENT_URI] = attendeeContentValues
        contentValuesMap[Tables.Users.CONTENT_URI] = userContentValues

        val festivalId = festivalStub?.id
        // Writes the mapping only for a festival stub with a non-null id on an event whose id
        // isn't 0. An empty event from createEmpty therefore never adds one, and in that case the
        // key is left as it was.
        if (festivalId != null && id != 0) {
            contentValuesMap[Tables.EventFestivalMappings.CONTENT_URI] =
                    arrayListOf(EventFestivalMapping.createContentValues(id, festivalId))
        }
    }

    // Converts venue and festivalStub through their own converters. The lists and map are passed
    // on as the same references, not copied.
    fun toEvent(): Event {
        return Event(
            id, headlineArtistId, venueId, title, description, startsAt, endsAt, timezone, datetimeDisplayRule, onSaleAt, mediaId,
            tourTrailerMediaId, isStreamingEvent, isPromoted, streamingUrl, streamingServiceName, streamingServiceLogo, streamingServiceType,
            channel, subscriberStreamingUrl, subscriberStreamingServiceName, subscriberStreamingServiceLogo, subscriberStreamingServiceType,
            rsvpCount, rsvpStatus, venue?.toVenue(), artistStub, lineup, festivalStub?.toFestivalStub(),
            buyTicketsUrl, tickets, displayTicketCount, isElvavikTicket, friendAttendeePreview, attendeesMap, friendAttendeeCount,
            attendeeListExpiration, eventExpiration
        )
    }
}
