package unnamed

import android.content.Context

/**
 * Tells the user about a venue found nearby.
 */
interface VenueNavigator {
    fun showVenueNearby(context: Context, venue: VenueStub)
}
