package unnamed

import com.elvavik.library.core.model.venue.VenueStub

/**
 * Looks up the venue that a beacon names; null when there is none.
 */
fun interface VenueRepository {
    suspend fun fetchVenue(venueId: Int): VenueStub?
}
