/*
 * Finds the device's position and, when asked, its address, reporting each step through a
 * Listener. requestLocation brackets the whole look-up with onRequestStarted and
 * onRequestFinished. lookUp checks the location permission, takes the newest last known fix and
 * optionally asks the geocoder. Everything runs synchronously on the caller's thread, the geocoder
 * call included. Failures arrive as ERROR_PERMISSION or ERROR_UNAVAILABLE, which showLocationError
 * turns into a toast.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.elvavik.R

/**
 * Finds where the device is: its last known position from the location service, then the address
 * there from the geocoder. Failures come back as an error code.
 */
class LocationHelper(private val activity: Activity) {

    interface Listener {
        /** Before the look-up starts. */
        fun onRequestStarted() {}

        /** After the look-up ends, whatever its outcome. */
        fun onRequestFinished() {}

        fun onLocationError(errorCode: Int)

        fun onLatLngReceived(latLng: LatLng2)

        fun onAddressResolved(address: Address, formattedName: String)
    }

    /**
     * With resolveAddress the address is looked up too; with requestPermission a missing
     * permission is asked for (and reported as ERROR_PERMISSION).
     */
    fun requestLocation(resolveAddress: Boolean, requestPermission: Boolean, listener: Listener) {
        listener.onRequestStarted()
        // The finally makes onRequestFinished run even when lookUp or a listener callback throws.
        try {
            lookUp(resolveAddress, requestPermission, listener)
        } finally {
            listener.onRequestFinished()
        }
    }

    private fun lookUp(resolveAddress: Boolean, requestPermission: Boolean, listener: Listener) {
        // Either the fine or the coarse permission is enough.
        val granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        if (!granted) {
            if (requestPermission) {
                // The answer to this request reaches the activity later under REQUEST_CODE. The
                // error below is still reported now, so the caller has to start again once
                // permission is granted.
                activity.requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                    REQUEST_CODE
                )
            }
            listener.onLocationError(ERROR_PERMISSION)
            return
        }
        val location = lastKnownLocation()
        if (location == null) {
            listener.onLocationError(ERROR_UNAVAILABLE)
            return
        }
        // This is sent before any address look-up, so a listener can get a position and then
        // ERROR_UNAVAILABLE when no address is found.
        listener.onLatLngReceived(LatLng2.of(location.latitude, location.longitude))
        if (!resolveAddress) {
            return
        }
        // Asks for at most one address. Any geocoder exception, such as an IOException without
        // network, becomes null and therefore ERROR_UNAVAILABLE.
        val address = try {
            @Suppress("DEPRECATION")
            Geocoder(activity).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
        } catch (e: Exception) {
            null
        }
        if (address == null) {
            listener.onLocationError(ERROR_UNAVAILABLE)
            return
        }
        listener.onAddressResolved(address, formatName(address))
    }

    private fun lastKnownLocation(): Location? {
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        return try {
            // Only enabled providers are asked, and the fix with the latest time wins. If no
            // provider has a fix, the result is null.
            manager.getProviders(true)
                .mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        }
    }

    companion object {
        const val ERROR_PERMISSION = 1
        const val ERROR_UNAVAILABLE = 2
        private const val REQUEST_CODE = 4711

        /**
         * "City, Region, Country" from the parts the address has.
         */
        @JvmStatic
        fun formatName(address: Address): String =
            listOfNotNull(address.locality, address.adminArea, address.countryName)
                .filter { it.isNotBlank() }
                .joinToString(", ")

        /**
         * Any code other than ERROR_PERMISSION shows the "location unavailable" message.
         */
        @JvmStatic
        fun showLocationError(activity: Activity, errorCode: Int) {
            ToastUtils.show(
                activity,
                if (errorCode == ERROR_PERMISSION) R.string.location_error_permission else R.string.location_error_unavailable
            )
        }
    }
}
