/*
 * Holds lists of artist, event, venue, festival, ticket, user, tracker and attendee records, and
 * finds records by integer id through hash maps that are built lazily. Building the event lookup
 * also links each event to its artist and venue stubs through the artist and venue getters, so
 * those two maps are built as a side effect. The whole collection can travel through an Android
 * Parcel. writeToParcel and CREATOR.createFromParcel must handle the eight lists in the same
 * order, each as a presence flag, then a count, then the items. The lookup maps are not parcelled,
 * so an unparcelled copy rebuilds them on first use.
 */
package com.elvavik.library.core.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.database.ApiDatabaseObjectCollection
import com.elvavik.library.core.model.venue.VenueStub
import com.google.gson.annotations.SerializedName
import unnamed.ColumnInfo
import java.util.ArrayList

/**
 * The six lists passed in the constructor are vals, while trackers and attendees are vars that can
 * be reassigned later; none of the lists is copied.
 */
data class EmbeddedStubs(
    @SerializedName("artists") val artistStubs: List<ArtistStub>? = null,
    @SerializedName("events") val eventStubs: List<EventStub>? = null,
    @SerializedName("venues") val venueStubs: List<VenueStub>? = null,
    @SerializedName("festivals") val festivalStubs: List<FestivalStub>? = null,
    @ColumnInfo(skipOnInsert = true, skipOnRead = true)
    @SerializedName("tickets") val tickets: List<Ticket>? = null,
    @SerializedName("users") val users: List<User>? = null,
    var trackers: List<Tracker>? = null,
    var attendees: List<Attendee>? = null,
) : ApiDatabaseObjectCollection(), Parcelable {

    /**
     * Id-to-item caches, each null until its getter first runs with a nonzero id and a non-null
     * list. Once built, a map does not see later changes to the list. When ids are duplicated, the
     * last item in list order wins.
     */
    private var mArtistMap: HashMap<Int, ArtistStub>? = null
    private var mEventMap: HashMap<Int, EventStub>? = null
    private var mFestivalMap: HashMap<Int, FestivalStub>? = null
    private var mTicketMap: HashMap<Int, Ticket>? = null
    private var mUserMap: HashMap<Int, User>? = null
    private var mVenueMap: HashMap<Int, VenueStub>? = null

    /**
     * An id of 0 or a null list returns null without building the map. Otherwise the first call
     * fills mArtistMap from artistStubs, and every later call is a single hash lookup, so an
     * unknown id also gives null.
     */
    fun getArtistStub(id: Int): ArtistStub? {
        if (id == 0 || artistStubs == null) return null

        if (mArtistMap == null) {
            mArtistMap = HashMap()
            for (stub in artistStubs) {
                mArtistMap!![stub.id] = stub
            }
        }

        return mArtistMap!![id]
    }

    /**
     * While building the map, each event gets artistStub and venueStub set from its artistId and
     * venueId. Any event returned from here is therefore already linked. An event whose artistId
     * is 0 or unknown gets a null artistStub.
     */
    fun getEventStub(id: Int): EventStub? {
        if (id == 0 || eventStubs == null) return null

        if (mEventMap == null) {
            mEventMap = HashMap()
            for (stub in eventStubs) {
                stub.artistStub = getArtistStub(stub.artistId)
                stub.venueStub = getVenueStub(stub.venueId)
                mEventMap!![stub.id] = stub
            }
        }

        return mEventMap!![id]
    }

    // Can use to get events with embedded artists and venues
    fun getEventStubsWithEmbeddedData(): List<EventStub>? {
        if (eventStubs == null) return null

        // The loop links events in list order and stops at the first event that already has
        // nonzero ids and both stubs set. For events [A unlinked, B linked, C unlinked], A gets
        // linked, the loop breaks at B, and C keeps its null stubs. An event with artistId 0
        // always takes the first branch and is reassigned null. A prior getEventStub call links
        // every event.
        for (stub in eventStubs) {
            if (stub.artistId == 0 || stub.artistStub == null || stub.venueId == 0 || stub.venueStub == null) {
                stub.artistStub = getArtistStub(stub.artistId)
                stub.venueStub = getVenueStub(stub.venueId)
            } else {
                break
            }
        }

        return eventStubs
    }

    /**
     * Follows the same lazy map pattern as getArtistStub, keyed by FestivalStub.id.
     */
    fun getFestivalStub(id: Int): FestivalStub? {
        if (id == 0 || festivalStubs == null) return null

        if (mFestivalMap == null) {
            mFestivalMap = HashMap()
            for (stub in festivalStubs) {
                mFestivalMap!![stub.id] = stub
            }
        }

        return mFestivalMap!![id]
    }

    /**
     * Follows the same lazy map pattern, keyed by Ticket.id; a null tickets list or an id of 0
     * gives null.
     */
    fun getTicket(id: Int): Ticket? {
        if (id == 0 || tickets == null) return null

        if (mTicketMap == null) {
            mTicketMap = HashMap()
            for (ticket in tickets) {
                mTicketMap!![ticket.id] = ticket
            }
        }

        return mTicketMap!![id]
    }

    /**
     * This collection has no content Uri of its own, so this always returns null.
     */
    override fun getUri(): Uri? = null

    /**
     * Follows the same lazy map pattern, keyed by User.id.
     */
    fun getUser(id: Int): User? {
        if (id == 0 || users == null) return null

        if (mUserMap == null) {
            mUserMap = HashMap()
            for (user in users) {
                mUserMap!![user.id] = user
            }
        }

        return mUserMap!![id]
    }

    /**
     * Follows the same lazy map pattern, keyed by VenueStub.id. Event linking calls this too, so
     * it may already be built before any direct call.
     */
    fun getVenueStub(id: Int): VenueStub? {
        if (id == 0 || venueStubs == null) return null

        if (mVenueMap == null) {
            mVenueMap = HashMap()
            for (stub in venueStubs) {
                mVenueMap!![stub.id] = stub
            }
        }

        return mVenueMap!![id]
    }

    /**
     * Returns 0, meaning the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0
    /**
     * Each list is written as int 0 when null, or as int 1, then its size, then each item's own
     * writeToParcel. For example, artists [a, b] with null events writes 1, 2, a, b, then 0. An
     * empty list writes 1, 0, which keeps empty distinct from null. Changing the order here
     * requires the same change in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (artistStubs == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(artistStubs.size)
            for (artist in artistStubs) {
                artist.writeToParcel(dest, flags)
            }
        }

        if (eventStubs == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(eventStubs.size)
            for (event in eventStubs) {
                event.writeToParcel(dest, flags)
            }
        }

        if (venueStubs == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(venueStubs.size)
            for (venue in venueStubs) {
                venue.writeToParcel(dest, flags)
            }
        }

        if (festivalStubs == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(festivalStubs.size)
            for (festival in festivalStubs) {
                festival.writeToParcel(dest, flags)
            }
        }

        if (tickets == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(tickets.size)
            for (ticket in tickets) {
                ticket.writeToParcel(dest, flags)
            }
        }

        if (users == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(users.size)
            for (user in users) {
                user.writeToParcel(dest, flags)
            }
        }

        // trackers is a var, so the null check does not smart-cast it and the writer reads it with
        // !!.
        if (trackers == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(trackers!!.size)
            for (tracker in trackers!!) {
                tracker.writeToParcel(dest, flags)
            }
        }

        if (attendees == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(attendees!!.size)
            for (attendee in attendees!!) {
                attendee.writeToParcel(dest, flags)
            }
        }
    }

    /**
     * The reader mirrors writeToParcel field by field; reading lists out of order would misalign
     * every value that follows.
     */
    companion object CREATOR : Parcelable.Creator<EmbeddedStubs> {
        override fun createFromParcel(parcel: Parcel): EmbeddedStubs {
            // A flag of 0 yields null; any other value is taken as present, and the next int is
            // read as the item count.
            val artistStubs: ArrayList<ArtistStub>? = when (parcel.readInt()) {
                0 -> null
                else -> {
                    val artistCount = parcel.readInt()
                    val artists = ArrayList<ArtistStub>(artistCount)
                    repeat(artistCount) {
                        artists.add(ArtistStub.CREATOR.createFromParcel(parcel))
                    }
                    artists
                }
            }

            val eventStubs: ArrayList<EventStub>? = when (parcel.readInt()) {
                0 -> null
                else -> {
                    val eventCount = parcel.readInt()
                    val events = ArrayList<EventStub>(eventCount)
                    repeat(eventCount) {
                        events.add(EventStub.CREATOR.createFromParcel(parcel))
                    }
                    events
                }
            }

            val venueStubs: ArrayList<VenueStub>? = when (parcel.readInt()) {
                0 -> null
                else -> {
                    val venueCount = parcel.readInt()
                    val venues = ArrayList<VenueStub>(venueCount)
                    repeat(venueCount) {
                        venues.add(VenueStub.CREATOR.createFromParcel(parcel))
                    }
                    venues
                }
            }

            val festivalStubs: ArrayList<FestivalStub>? = when (parcel.readInt()) {
                0 -> null
                else -> {
                    val festivalCount = parcel.readInt()
                    val festivals = ArrayList<FestivalStub>(festivalCount)
                    repeat(festivalCount) {
                        festivals.add(FestivalStub.CREATOR.createFromParcel(parcel))
                    }
                    festivals
                }
            }

            val tickets: ArrayList<Ticket>? = when (parcel.readInt()) {
                0 -> null
                else -> {
                    val ticketCount = parcel.readInt()
                    val tickets = ArrayList<Ticket>(ticketCount)
                    repeat(ticketCount) {
                        tickets.add(Ticket.CREATOR.createFromParcel(parcel))
                    }
                    tickets
                }
            }

            val users: ArrayList<User>? = when (parcel.readInt()) {
                0 -> null
                else -> {
                    val userCount = parcel.readInt()
                    val userList = ArrayList<User>(userCount)
                    repeat(userCount) {
                        userList.add(User.CREATOR.createFromParcel(parcel))
                    }
                    userList
                }
            }

            val trackers: ArrayList<Tracker>? = when (parcel.readInt()) {
                0 -> null
                else -> {
                    val trackerCount = parcel.readInt()
                    val trackerList = ArrayList<Tracker>(trackerCount)
                    repeat(trackerCount) {
                        trackerList.add(Tracker.CREATOR.createFromParcel(parcel))
                    }
                    trackerList
                }
            }

            val attendees: ArrayList<Attendee>? = when (parcel.readInt()) {
                0 -> null
                else -> {
                    val attendeeCount = parcel.readInt()
                    val attendeeList = ArrayList<Attendee>(attendeeCount)
                    repeat(attendeeCount) {
                        attendeeList.add(Attendee.CREATOR.createFromParcel(parcel))
                    }
                    attendeeList
                }
            }

            // Arguments are positional, so they must keep the order of the primary constructor's
            // parameters.
            return EmbeddedStubs(artistStubs, eventStubs, venueStubs, festivalStubs, tickets, users, trackers, attendees)
        }

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<EmbeddedStubs?> = arrayOfNulls(size)
    }
}
