package unnamed

import com.elvavik.library.core.model.Artist
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FriendTrackers
import com.elvavik.library.core.model.Tracker

/**
 * One artist as the artist page shows it: the artist, its similar artists, its upcoming events,
 * the current user's tracker and the friends who track it. ArtistDao reads it from the database.
 */
data class ArtistDetails(
    val artist: Artist,
    val relatedArtists: List<ArtistStub>,
    val events: List<EventStub>,
    val trackingStatus: Tracker,
    val friendTrackers: FriendTrackers
) {
    /**
     * The artist's stub, with the tracked status taken from the user's tracker.
     */
    val stub: ArtistStub
        get() = ArtistStub.fromArtist(artist, trackingStatus.status)
}
