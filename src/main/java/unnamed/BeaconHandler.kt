/*
 * Turns a strong enough beacon sighting into a nearby-venue prompt: the beacon's identifiers give
 * a venue id, venues whose cache was updated within the last hour are skipped, and the rest are
 * fetched and shown. A missing venue or a failed fetch ends quietly.
 */
package unnamed

import android.content.Context
import android.util.Log

import org.altbeacon.beacon.Beacon

class BeaconHandler(
  private val venueRepository: VenueRepository,
  private val venueNavigator: VenueNavigator) {

  suspend fun handleBeacon(context: Context, beacon: Beacon) {
    Log.w("BeaconHandler", "handle  beacon.rssi=" + beacon.rssi)
    if (beacon.rssi < -100) {
      return
    }
    var minor: Int
    val beaconType = beacon.parserIdentifier
    minor = if (beaconType == "altbeacon" || beaconType.isNullOrEmpty()) {
      // Reads the hex digits of the id as a decimal number
      try {
        beacon.id2.toInt().toString(16).toInt()
      } catch (e: Exception) {
        // If the hex form has letters, parsing fails and the raw value is kept: 26 gives "1a", so
        // 26 is used, while 18 gives "12" and becomes 12.
        beacon.id2.toInt()
      }
    } else {
      beacon.id2.toInt()
    }
    val venueId = BeaconVenueIds.venueIdFor(minor, beacon.id3.toInt())

    val attemptTimeMillis = VenueCache.instance.lastUpdated(venueId)
    val deltaMillis = System.currentTimeMillis() - attemptTimeMillis
    Log.i("BeaconHandler", "handle venue=$venueId delta=$deltaMillis")
    if (deltaMillis < 60 * 60 * 1000) {
      return
    }
    val venue = try {
      venueRepository.fetchVenue(venueId) ?: return
    } catch (e: Exception) {
      return
    }
    venueNavigator.showVenueNearby(context, venue)
  }
}
