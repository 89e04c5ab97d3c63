package unnamed

import android.content.Context
import com.elvavik.library.core.model.venue.VenueStub

/**
 * Tells the user about a venue found nearby.
 */
interface VenueNavigator {
    fun showVenueNearby(context: Context, venue: VenueStub)
}
