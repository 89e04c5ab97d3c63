/*
 * Holds one artist row for the artist table and converts it to and from the Artist model.
 * fromArtist copies every field of an Artist, taking an optional events expiry, and toArtist
 * copies them back in the same order. When the database layer calls preInsertIntoDatabase, the
 * expiry is reset relative to insertion time, so any expiry passed to fromArtist is replaced at
 * that point. Genres, members and links are stored as JSON strings, and score is left out of
 * inserts.
 */
package com.elvavik.library.core.model

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.elvavik.library.core.database.ApiDatabaseObject
import com.elvavik.library.core.database.Tables
import unnamed.ColumnInfo

class ArtistDbo(
    @ColumnInfo("id") val id: Int,
    @ColumnInfo("name") val name: String?,
    @ColumnInfo("on_tour") val isOnTour: Boolean,
    @ColumnInfo("verified") val isVerified: Boolean,
    @ColumnInfo("tracker_count") val trackerCount: Int,
    @ColumnInfo("score", skipOnInsert = true) val mScore: Int,
    @ColumnInfo("media_id") val mediaId: Int,
    @ColumnInfo("tour_trailer_media_id") val tourTrailerMediaId: Int,
    @ColumnInfo("formation") val formation: String?,
    @ColumnInfo("genres", storeAsJsonString = true) val genres: List<String>?,
    @ColumnInfo("members", storeAsJsonString = true) val members: List<String>?,
    @ColumnInfo("hometown") val hometown: String?,
    @ColumnInfo("active_since") val activeSince: String?,
    @ColumnInfo("dead") val dead: Boolean,
    @ColumnInfo("testing") val testing: Boolean,
    @ColumnInfo("bio") val bio: String?,
    @ColumnInfo("links", storeAsJsonString = true) val links: List<MediaLink>?,
    @ColumnInfo("expiration_date") var eventsExpirationDate: Long,
) : ApiDatabaseObject() {

    /**
     * Fills every field with zero, false or null. It is private, so other code gets this blank
     * instance only through createEmpty.
     */
    private constructor() : this(0, null, false, false, 0, 0, 0, 0, null, null, null, null, null, false, false, null, null, 0L)

    override fun getUri(): Uri = Tables.Artists.CONTENT_URI

    // Events cached for this artist expire five minutes after insertion
    override fun preInsertIntoDatabase(context: Context, data: Bundle?) {
        // This overwrites whatever expiry the constructor or fromArtist set; for example,
        // inserting at time T stores T + 300000.
        eventsExpirationDate = System.currentTimeMillis() + 300000L
    }

    /**
     * Arguments are positional, so changing the order here or in Artist's constructor would
     * silently swap values of the same type, such as mediaId and tourTrailerMediaId.
     */
    fun toArtist() = Artist(
        id,
        name,
        isOnTour,
        isVerified,
        trackerCount,
        mScore,
        mediaId,
        tourTrailerMediaId,
        formation,
        genres,
        members,
        hometown,
        activeSince,
        dead,
        testing,
        bio,
        links,
        eventsExpirationDate
    )

    companion object {
        @JvmStatic
        fun createEmpty() = ArtistDbo()

        // eventsExpiry defaults to the artist's own expiry; ArtistResponse passes a separate value
        // here.
        @JvmStatic
        fun fromArtist(artist: Artist, eventsExpiry: Long = artist.eventsExpirationDate) = ArtistDbo(
            artist.id,
            artist.name,
            artist.isOnTour,
            artist.isVerified,
            artist.trackerCount,
            artist.mScore,
            artist.mediaId,
            artist.tourTrailerMediaId,
            artist.formation,
            artist.genres,
            artist.members,
            artist.hometown,
            artist.activeSince,
            artist.dead,
            artist.testing,
            artist.bio,
            artist.links,
            eventsExpiry
        )
    }
}
