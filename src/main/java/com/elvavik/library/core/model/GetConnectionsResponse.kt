/*
 * Turns a connections response from the server into database rows grouped by table content URI,
 * and lets the response travel between Android components as a Parcelable. getContentValuesMap
 * reads the current user id from preferences and builds artist tracking, event RSVP and festival
 * follow rows for that user. It then adds a users row, a friend-status row and tracking and RSVP
 * rows for each friended user, plus a status row for each unfriended id. Only non-empty row lists
 * reach the map. writeToParcel and CREATOR must keep the same five-field order.
 */
package com.elvavik.library.core.model

import android.content.ContentValues
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.elvavik.library.core.database.ApiDatabaseObjectCollection
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.preference.AppPreferences
import com.google.gson.annotations.SerializedName

import unnamed.TimeConstants

/**
 * Each section is nullable, and a null section adds no rows.
 */
class GetConnectionsResponse(
    @SerializedName("artists")
    val artists: ConnectionsResponseArtists?,

    @SerializedName("events")
    val events: ConnectionsResponseEvents?,

    @SerializedName("past_events")
    val pastEvents: ConnectionsResponseEvents?,

    @SerializedName("festivals")
    val festivals: ConnectionsResponseFestivals?,

    @SerializedName("users")
    val users: ConnectionsResponseUsers?
) : ApiDatabaseObjectCollection(), Parcelable {

    /**
     * Example: trackedArtists = [7] for the current user, plus one friended user 12 whose
     * events.went = [30]. The result holds Trackers with one row (me, 7, code 1), Attendees with
     * (12, 30, code 5), one Users row for user 12 and Friends with (12, status 1).
     */
    override fun getContentValuesMap(): HashMap<Uri, ArrayList<ContentValues>> {
        // The user id is read once, and the top-level sections are written against it; friend
        // sections use the friend's own id instead.
        val myUserId = AppPreferences.peekInstance().getUserId()
        val contentValuesMap = HashMap<Uri, ArrayList<ContentValues>>()
        val artistTrackingSection: ArrayList<ContentValues> = buildArtistTrackingSection(myUserId, artists)
        val eventRsvpSection: ArrayList<ContentValues> = buildEventRsvpSection(myUserId, events, pastEvents)
        // This is null when the festivals section is absent, which is why the map step below
        // checks for null.
        val festivalFollowSection: ArrayList<ContentValues>? = buildFestivalFollowSection(myUserId, festivals)
        val users = ArrayList<ContentValues>()
        val friends = ArrayList<ContentValues>()
        // Friend rows are appended into the same lists as the current user's rows, so a single URI
        // entry can hold rows for several users.
        if (this.users != null) {
            for (friendConnectionsResponse in this.users.friended) {
                val user = friendConnectionsResponse.user
                // A friended entry with a null user is skipped entirely, including its artists and
                // events.
                if (user != null) {
                    users.add(user.toContentValues())
                    // 1 = friends
                    friends.add(buildFriendContentValues(user.id, 1))
                    artistTrackingSection.addAll(buildArtistTrackingSection(user.id, friendConnectionsResponse.artists))
                    // Only the friend's events section is read here; there is no past-events
                    // section for friends.
                    eventRsvpSection.addAll(buildEventRsvpSection(user.id, friendConnectionsResponse.events))
                }
            }
            // Unfriended ids produce only a friend-status row, with no users, tracking or RSVP
            // rows.
            for (unFriendId in this.users.unFriended) {
                // 3 = no longer friends
                friends.add(buildFriendContentValues(unFriendId, 3))
            }
        }
        // Empty lists are left out, so the map only contains URIs that have rows to write.
        if (!artistTrackingSection.isEmpty()) {
            contentValuesMap[Tables.Trackers.CONTENT_URI] = artistTrackingSection
        }
        if (!eventRsvpSection.isEmpty()) {
            contentValuesMap[Tables.Attendees.CONTENT_URI] = eventRsvpSection
        }
        if (festivalFollowSection != null && !festivalFollowSection.isEmpty()) {
            contentValuesMap[Tables.FestivalTracking.CONTENT_URI] = festivalFollowSection
        }
        if (!users.isEmpty()) {
            contentValuesMap[Tables.Users.CONTENT_URI] = users
        }
        if (!friends.isEmpty()) {
            contentValuesMap[Tables.Friends.CONTENT_URI] = friends
        }
        return contentValuesMap
    }

    /**
     * The vararg lets the top-level call pass both events and pastEvents in one pass; a null entry
     * contributes nothing. Rows come out grouped by status in the order of the blocks below, and
     * each id is turned into an Int with toInt().
     */
    private fun buildEventRsvpSection(myUserId: Int, vararg eventConnections: ConnectionsResponseEvents?): ArrayList<ContentValues> {
        val eventRsvpUpdates = ArrayList<ContentValues>()
        // RSVP codes: 1 = going, 2 = maybe, 4 = declined, 5 = went
        for (eventConnection in eventConnections) {
            if (eventConnection?.going != null) {
                for (eventGoingId in eventConnection.going) {
                    eventRsvpUpdates.add(buildEventRsvpsContentValues(eventGoingId.toInt(), myUserId, 1))
                }
            }

            if (eventConnection?.going != null) {
                for (eventWentId in eventConnection.going) {
                    eventRsvpUpdates.add(buildEventRsvpsContentValues(eventWentId.toInt(), myUserId, 1))
                }
            }

            if (eventConnection?.maybe != null) {
                for (eventMaybeId in eventConnection.maybe) {
                    eventRsvpUpdates.add(buildEventRsvpsContentValues(eventMaybeId.toInt(), myUserId, 2))
                }
            }

            if (eventConnection?.declined != null) {
                for (eventDeclinedId in eventConnection.declined) {
                    eventRsvpUpdates.add(buildEventRsvpsContentValues(eventDeclinedId.toInt(), myUserId, 4))
                }
            }

            // "went" ids are stored with RSVP code 5.
            if (eventConnection?.went != null) {
                for (eventWentId in eventConnection.went) {
                    eventRsvpUpdates.add(buildEventRsvpsContentValues(eventWentId.toInt(), myUserId, 5))
                }
            }
        }
        return eventRsvpUpdates
    }

    /**
     * This always returns a list, empty when connections is null, so the caller can addAll friend
     * rows into the current user's list.
     */
    private fun buildArtistTrackingSection(myUserId: Int, connections: ConnectionsResponseArtists?): ArrayList<ContentValues> {
        val artistTrackingUpdates = ArrayList<ContentValues>()
        // Track codes: 1 = tracked, 3 = untracked, 4 = blocked
        if (connections?.trackedArtists != null) {
            for (trackedArtistId in connections.trackedArtists) {
                artistTrackingUpdates.add(buildArtistTrackingContentValues(trackedArtistId.toInt(), myUserId, 1))
            }
        }
        if (connections?.untrackedArtists != null) {
            for (untrackedArtistId in connections.untrackedArtists) {
                artistTrackingUpdates.add(buildArtistTrackingContentValues(untrackedArtistId.toInt(), myUserId, 3))
            }
        }
        if (connections?.blockedArtists != null) {
            for (blockedArtistId in connections.blockedArtists) {
                artistTrackingUpdates.add(buildArtistTrackingContentValues(blockedArtistId.toInt(), myUserId, 4))
            }
        }
        return artistTrackingUpdates
    }

    /**
     * The parameter order differs from Attendee.createContentValues, which takes userId first and
     * eventId second.
     */
    private fun buildEventRsvpsContentValues(eventId: Int, userId: Int, rsvpValue: Int): ContentValues {
        return Attendee.createContentValues(userId, eventId, rsvpValue)
    }

    /**
     * Tracker.asContentValues takes the user id before the artist id, the reverse of this method's
     * parameters.
     */
    private fun buildArtistTrackingContentValues(artistId: Int, userId: Int, trackType: Int): ContentValues {
        return Tracker.asContentValues(userId, artistId, trackType)
    }

    private fun buildFriendContentValues(friendUserId: Int, status: Int): ContentValues {
        return FriendStatus.createContentValues(friendUserId, status)
    }

    /**
     * Unlike the other builders, this returns null when the section is absent, and returns an
     * empty list when the section is present but has no ids.
     */
    private fun buildFestivalFollowSection(myUserId: Int, festivalConnection: ConnectionsResponseFestivals?): ArrayList<ContentValues>? {
        if (festivalConnection != null) {
            val festivalButtonTrackUpdates = ArrayList<ContentValues>()
            if (festivalConnection.followed != null) {
                for (festivalId in festivalConnection.followed) {
                    // Followed ids are stored with true and unfollowed ids with false.
                    festivalButtonTrackUpdates.add(buildFestivalContentValues(festivalId.toInt(), myUserId, true))
                }
            }
            if (festivalConnection.unfollowed != null) {
                for (festivalId in festivalConnection.unfollowed) {
                    festivalButtonTrackUpdates.add(buildFestivalContentValues(festivalId.toInt(), myUserId, false))
                }
            }
            return festivalButtonTrackUpdates
        } else {
            return null
        }
    }

    private fun buildFestivalContentValues(festivalId: Int, userId: Int, isTrackingFestival: Boolean): ContentValues {
        return FestivalFollower.createContentValues(festivalId, userId, isTrackingFestival)
    }

    /**
     * The same five URIs are returned whatever the response contained; the Users table is not in
     * this list.
     */
    override fun getNotifiedUris(): ArrayList<Uri> {
        val notifiedUris = ArrayList<Uri>()
        notifiedUris.add(Tables.Attendees.CONTENT_URI)
        notifiedUris.add(Tables.Trackers.CONTENT_URI)
        notifiedUris.add(Tables.Friends.CONTENT_URI)
        notifiedUris.add(Tables.FestivalTracking.CONTENT_URI)
        notifiedUris.add(TimeConstants.CONNECTIONS_URI)
        return notifiedUris
    }

    /**
     * There is no single target URI; the rows are keyed per table in getContentValuesMap.
     */
    override fun getUri(): Uri? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order of artists, events, pastEvents, festivals and users must match the argument
     * order read back in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(artists, flags)
        dest.writeParcelable(events, flags)
        dest.writeParcelable(pastEvents, flags)
        dest.writeParcelable(festivals, flags)
        dest.writeParcelable(users, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetConnectionsResponse> = object : Parcelable.Creator<GetConnectionsResponse> {
            override fun createFromParcel(`in`: Parcel): GetConnectionsResponse {
                // The fields are read in the same order they were written, each using this class's
                // class loader to resolve the nested Parcelable type.
                return GetConnectionsResponse(`in`.readParcelable(GetConnectionsResponse::class.java.classLoader),
                        `in`.readParcelable(GetConnectionsResponse::class.java.classLoader),
                        `in`.readParcelable(GetConnectionsResponse::class.java.classLoader),
                        `in`.readParcelable(GetConnectionsResponse::class.java.classLoader),
                        `in`.readParcelable(GetConnectionsResponse::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<GetConnectionsResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
