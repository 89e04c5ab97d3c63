/*
 * Holds one event's data, turns its start and end strings into epoch millis on first read and
 * caches them in private fields, and builds titles and image URLs through helper objects.
 * writeToParcel and Creator.createFromParcel form a matched pair: both walk the fields in the same
 * fixed order, so any field added to one must be added at the same position in the other. Each
 * nullable nested object or list is written after a 0/1 presence int, and lists also carry their
 * size, so null and empty stay distinct after a round trip. createEmpty builds an event from the
 * private all-default constructor.
 */
package com.elvavik.library.core.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.model.venue.Venue
import com.elvavik.library.core.model.venue.VenueStub
import java.util.ArrayList
import java.util.HashMap
import unnamed.ActualRangeHelper
import com.elvavik.R
import unnamed.DateTimeUtils
import unnamed.MediaImageUrls

data class Event(
    override val id: Int,
    private val headlineArtistId: Int,
    val venueId: Int,
    override val title: String?,
    val description: String?,
    override val startsAt: String?,
    override val endsAt: String?,
    override val timezone: String?,
    override val datetimeDisplayRule: String?,
    val onSaleAt: String?,
    val mediaId: Int,
    val tourTrailerMediaId: Int,
    override val isStreamingEvent: Boolean,
    override val isPromoted: Boolean?,
    val streamingUrl: String?,
    val streamingServiceName: String?,
    val streamingServiceLogo: String?,
    val streamingServiceType: String?,
    override val channel: String?,
    val subscriberStreamingUrl: String?,
    val subscriberStreamingServiceName: String?,
    val subscriberStreamingServiceLogo: String?,
    val subscriberStreamingServiceType: String?,
    override val rsvpCount: Int,
    override var rsvpStatus: Int,
    var venue: Venue?,
    override var artistStub: ArtistStub?,
    var lineup: List<ArtistStub>?,
    var festivalStub: FestivalStub?,
    var buyTicketsUrl: String?,
    var tickets: List<Ticket>?,
    val displayTicketCount: Int,
    val isElvavikTicket: Boolean,
    var friendAttendeePreview: List<User>?,
    var attendeesMap: HashMap<User, Int>?,
    var friendAttendeeCount: Int,
    var attendeeListExpiration: Long,
    var eventExpiration: Long
) : EventInfo, Parcelable {

    /**
     * Cache for startsAtMillis, where 0 means not computed yet; if parsing itself yields 0, the
     * string is parsed again on every read.
     */
    private var _startsAtMillis: Long = 0
    /**
     * Both null and 0 count as not computed, so the endsAtMillis getter recomputes in either case.
     */
    private var _endsAtMillis: Long? = 0

    override val artistId: Int
        get() = headlineArtistId

    override val artistName: String?
        get() = artistStub?.name

    /**
     * Chooses the end time in this order: parse endsAt if present; otherwise, for a streaming
     * event with a positive start, use start plus DateTimeUtils.DEFAULT_DURATION_MILLIS. For
     * example, a start of 1,000,000 gives 1,000,000 plus that duration. A non-streaming event with
     * no endsAt keeps 0, so callers get 0 rather than null.
     */
    override val endsAtMillis: Long?
        get() {
            if (_endsAtMillis == null || _endsAtMillis == 0L) {
                when {
                    endsAt != null -> _endsAtMillis = DateTimeUtils.toMillis(endsAt, timezone)
                    // Streaming events without an end time get a default duration after the start
                    isStreamingEvent -> {
                        // This getter call is what fills _startsAtMillis, so the next line reads a
                        // populated cache; on a first access, reading the field before this call
                        // would still give 0.
                        if ((startsAtMillis ?: 0L) > 0) {
                            _endsAtMillis = _startsAtMillis + DateTimeUtils.DEFAULT_DURATION_MILLIS
                        }
                    }
                }
            }
            return _endsAtMillis
        }

    /**
     * "Artist @ venue"; without a venue, the title, then an empty string, stands for the venue.
     */
    override fun getFormattedTitle(context: Context) =
        context.getString(R.string.event_title_format, artistName, getVenueNameOr(title ?: ""))

    /**
     * Checks only the subscriber type, name and logo; subscriberStreamingUrl alone does not make
     * this true.
     */
    val hasAnySubscriberSpecificParams: Boolean
        get() = subscriberStreamingServiceType != null || subscriberStreamingServiceName != null || subscriberStreamingServiceLogo != null

    override fun getImageId(): Int = mediaId

    /**
     * The three overloads all pass this event to MediaImageUrls and differ only in which flags
     * they forward.
     */
    override fun getMediaImageUrl(): String = MediaImageUrls.resolve(this)
    override fun getMediaImageUrl(includeSilhouette: Boolean): String =
        MediaImageUrls.resolve(this, includeSilhouette)

    override fun getMediaImageUrl(fallbackArtistIfNoEventMedia: Boolean, includeSilhouette: Boolean) =
        MediaImageUrls.resolve(this, fallbackArtistIfNoEventMedia, includeSilhouette)

    /**
     * The fallback is returned when there is no venue or when its location is null.
     */
    fun getVenueLocationOr(fallback: String) = venue?.location ?: fallback

    fun getVenueNameOr(fallback: String) = venue?.name ?: fallback

    /**
     * A new stub is built from the venue on every read, not cached.
     */
    override val venueStub: VenueStub?
        get() = venue?.toStub()

    override val isActualRange: Boolean
        get() = ActualRangeHelper.isActualRange(this)

    /**
     * Parses startsAt once and caches it. With a null startsAt it returns 0, not null.
     */
    override val startsAtMillis: Long?
        get() {
            if (_startsAtMillis == 0L && startsAt != null) {
                _startsAtMillis = DateTimeUtils.toMillis(startsAt, timezone)
            }
            return _startsAtMillis
        }

    fun toStub(): EventStub {
        return EventStub.fromEvent(this)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of writes here is the wire format, and createFromParcel must read in exactly this
     * order; one misplaced field shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(headlineArtistId)
        dest.writeInt(venueId)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(startsAt)
        dest.writeString(endsAt)
        dest.writeString(timezone)
        dest.writeString(datetimeDisplayRule)
        dest.writeString(onSaleAt)
        dest.writeInt(mediaId)
        dest.writeInt(tourTrailerMediaId)
        dest.writeInt(if (isStreamingEvent) 1 else 0)
        // The local copy lets the null check smart-cast to Boolean. The result is written as a
        // presence int followed by the value, so null becomes [0], true becomes [1, 1] and false
        // becomes [1, 0].
        val isPromoted = isPromoted
        if (isPromoted == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isPromoted) 1 else 0)
        }
        dest.writeString(streamingUrl)
        dest.writeString(streamingServiceName)
        dest.writeString(streamingServiceLogo)
        dest.writeString(streamingServiceType)
        dest.writeString(channel)
        dest.writeString(subscriberStreamingUrl)
        dest.writeString(subscriberStreamingServiceName)
        dest.writeString(subscriberStreamingServiceLogo)
        dest.writeString(subscriberStreamingServiceType)
        dest.writeInt(rsvpCount)
        dest.writeInt(rsvpStatus)
        // A presence flag comes first, then the venue's own parcel data, which Venue.CREATOR reads
        // back.
        if (venue == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            venue!!.writeToParcel(dest, flags)
        }
        if (artistStub == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            artistStub!!.writeToParcel(dest, flags)
        }
        // A list is written as a flag, then its size, then each item. For example, two stubs give
        // 1, 2, stub, stub; an empty list gives 1, 0; null gives only 0.
        if (lineup == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(lineup!!.size)
            for (artistStub in lineup!!) {
                artistStub.writeToParcel(dest, flags)
            }
        }
        if (festivalStub == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            festivalStub!!.writeToParcel(dest, flags)
        }
        dest.writeString(buyTicketsUrl)
        if (tickets == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(tickets!!.size)
            for (ticket in tickets!!) {
                ticket.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(displayTicketCount)
        dest.writeInt(if (isElvavikTicket) 1 else 0)
        if (friendAttendeePreview == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(friendAttendeePreview!!.size)
            for (user in friendAttendeePreview!!) {
                user.writeToParcel(dest, flags)
            }
        }
        // Each entry is written as the User followed by its Int value. HashMap iteration order can
        // vary, but the reader rebuilds a map, so order does not matter.
        if (attendeesMap == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(attendeesMap!!.size)
            for (entry in attendeesMap!!.entries) {
                entry.key.writeToParcel(dest, flags)
                dest.writeInt(entry.value)
            }
        }
        dest.writeInt(friendAttendeeCount)
        dest.writeLong(attendeeListExpiration)
        dest.writeLong(eventExpiration)
    }

    /**
     * Supplies 0, false or null for every parameter. isPromoted is false rather than null, so it
     * parcels as [1, 0].
     */
    private constructor() : this(0, 0, 0, null, null, null, null, null, null, null, 0, 0, false, false, null, null, null, null, null, null, null, null, null, 0, 0, null, null, null, null, null, null, 0, false, null, null, 0, 0, 0)

    /**
     * Rebuilds an Event by reading fields in the order writeToParcel wrote them.
     */
    class Creator : Parcelable.Creator<Event> {
        override fun createFromParcel(parcel: Parcel): Event {
            val id = parcel.readInt()
            val headlineArtistId = parcel.readInt()
            val venueId = parcel.readInt()
            val title = parcel.readString()
            val description = parcel.readString()
            val startsAt = parcel.readString()
            val endsAt = parcel.readString()
            val timezone = parcel.readString()
            val datetimeDisplayRule = parcel.readString()
            val onSaleAt = parcel.readString()
            val mediaId = parcel.readInt()
            val tourTrailerMediaId = parcel.readInt()
            val isStreamingEvent = parcel.readInt() != 0
            // The value int is read only when the presence int is non-zero, which mirrors the one
            // or two ints written for isPromoted.
            val tmpIsPromoted: Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val streamingUrl = parcel.readString()
            val streamingServiceName = parcel.readString()
            val streamingServiceLogo = parcel.readString()
            val streamingServiceType = parcel.readString()
            val channel = parcel.readString()
            val subscriberStreamingUrl = parcel.readString()
            val subscriberStreamingServiceName = parcel.readString()
            val subscriberStreamingServiceLogo = parcel.readString()
            val subscriberStreamingServiceType = parcel.readString()
            val rsvpCount = parcel.readInt()
            val rsvpStatus = parcel.readInt()
            // Each nested object is read only when its presence flag is non-zero; otherwise the
            // field stays null.
            val venue: Venue? = if (parcel.readInt() == 0) null else Venue.CREATOR.createFromParcel(parcel)
            val artistStub: ArtistStub? =
                if (parcel.readInt() == 0) null else ArtistStub.CREATOR.createFromParcel(parcel)
            // The list stays null when the flag is 0. Otherwise it is presized to the written
            // count and filled in the written order.
            var lineup: MutableList<ArtistStub>? = null
            if (parcel.readInt() != 0) {
                val lineupSize = parcel.readInt()
                lineup = ArrayList(lineupSize)
                for (i in 0 until lineupSize) {
                    lineup.add(ArtistStub.CREATOR.createFromParcel(parcel))
                }
            }
            val festivalStub: FestivalStub? =
                if (parcel.readInt() == 0) null else FestivalStub.CREATOR.createFromParcel(parcel)
            val buyTicketsUrl = parcel.readString()
            // Tickets follow the same flag, size, items layout as the lineup.
            var tickets: MutableList<Ticket>? = null
            if (parcel.readInt() != 0) {
                val ticketCount = parcel.readInt()
                tickets = ArrayList(ticketCount)
                for (i in 0 until ticketCount) {
                    tickets.add(Ticket.CREATOR.createFromParcel(parcel))
                }
            }
            val displayTicketCount = parcel.readInt()
            val isElvavikTicket = parcel.readInt() != 0
            // Friend attendees follow the same flag, size, items layout.
            var friendAttendeePreview: MutableList<User>? = null
            if (parcel.readInt() != 0) {
                val userCount = parcel.readInt()
                friendAttendeePreview = ArrayList(userCount)
                for (i in 0 until userCount) {
                    friendAttendeePreview.add(User.CREATOR.createFromParcel(parcel))
                }
            }
            // Each entry is read as a User and then its Int, matching the key-then-value pairs
            // written in writeToParcel.
            var attendeesMap: HashMap<User, Int>? = null
            if (parcel.readInt() != 0) {
                val attendeesMapSize = parcel.readInt()
                attendeesMap = HashMap(attendeesMapSize)
                for (i in 0 until attendeesMapSize) {
                    val user = User.CREATOR.createFromParcel(parcel)
                    val attendeeRsvpStatus = parcel.readInt()
                    attendeesMap[user] = attendeeRsvpStatus
                }
            }
            // These three primitives close the parcel and must stay last, because the writer emits
            // them after the map.
            val friendAttendeeCount = parcel.readInt()
            val attendeeListExpiration = parcel.readLong()
            val eventExpiration = parcel.readLong()
            return Event(
                id,
                headlineArtistId,
                venueId,
                title,
                description,
                startsAt,
                endsAt,
                timezone,
                datetimeDisplayRule,
                onSaleAt,
                mediaId,
                tourTrailerMediaId,
                isStreamingEvent,
                tmpIsPromoted,
                streamingUrl,
                streamingServiceName,
                streamingServiceLogo,
                streamingServiceType,
                channel,
                subscriberStreamingUrl,
                subscriberStreamingServiceName,
                subscriberStreamingServiceLogo,
                subscriberStreamingServiceType,
                rsvpCount,
                rsvpStatus,
                venue,
                artistStub,
                lineup,
                festivalStub,
                buyTicketsUrl,
                tickets,
                displayTicketCount,
                isElvavikTicket,
                friendAttendeePreview,
                attendeesMap,
                friendAttendeeCount,
                attendeeListExpiration,
                eventExpiration
            )
        }

        // Parcelable.Creator needs this method to allocate typed arrays, which start filled with
        // nulls.
        override fun newArray(size: Int): Array<Event?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        /**
         * Returns the all-default event, so startsAtMillis and endsAtMillis both read as 0 and
         * every nested object is null.
         */
        @JvmStatic
        fun createEmpty(): Event {
            return Event()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Event> = Creator()
    }
}
