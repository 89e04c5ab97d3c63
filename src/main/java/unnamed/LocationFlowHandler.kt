package unnamed

import android.content.Context
import android.location.Location
import android.util.Log
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import kotlinx.coroutines.tasks.await

/**
 * Fetches a location for the flow:
 * 1. Requests a fresh high-accuracy fix, falling back to a recent last known location.
 * 2. Returns null if accuracy is > 100m.
 */
class LocationFlowHandler(
    private val context: Context,
) {
    /**
     * Created on first use, so constructing the handler does not touch Play services.
     */
    private val fusedClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    /**
     * Returns null when no fix is available or the accuracy radius is over 100 m. A radius of
     * exactly 100 m is accepted.
     */
    suspend fun getAccurateLocation(): Location? {
        val location = getLastOrCurrentLocation() ?: return null

        // Reject fixes with accuracy worse than 100m
        if (location.accuracy > 100f) {
            Log.w("LocationFlowHandler", "Cancelled: Accuracy too low (${location.accuracy}m)")
            return null
        }

        Log.i(
            "LocationFlowHandler",
            "Flow proceeding with location: ${location.latitude}, ${location.longitude}",
        )
        return location
    }

    /**
     * Prefers a fresh high-accuracy fix and uses the cached last location only if it is at most 10
     * minutes old. Any exception, such as a missing location permission, yields null.
     */
    suspend fun getLastOrCurrentLocation(): Location? =
        try {
            // 1. Always do a fresh current location attempt
            val task =
                fusedClient.getCurrentLocation(
                    Priority.PRIORITY_HIGH_ACCURACY,
                    null,
                )
            val current = task.await()

            if (current != null) {
                current
            } else {
                // 2. Fallback to recent lastLocation (<= 10 minutes)
                val last = fusedClient.lastLocation.await()
                if (last != null && isRecentLocation(last)) {
                    last
                } else {
                    Log.w(
                        "LocationFlowHandler",
                        "Flow cancelled: No precise or recent location available.",
                    )
                    null
                }
            }
        } catch (e: Exception) {
            null
        }

    fun isRecentLocation(location: Location): Boolean {
        // location.time is wall-clock milliseconds, matching currentTimeMillis. A fix exactly
        // 600,000 ms old still counts as recent.
        val ageMs = System.currentTimeMillis() - location.time
        val tenMinutes = 10 * 60 * 1000L // 600,000ms
        return ageMs <= tenMinutes
    }

    companion object
}
