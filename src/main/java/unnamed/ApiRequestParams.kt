package unnamed

import com.elvavik.library.core.preference.AppPreferences
import java.util.Locale

/**
 * The location and time that a discover sections request carries: the stored location when there
 * is one, the device locale and the local time of the request.
 */
class ApiRequestParams(private val preferences: AppPreferences) {

    class Params(
        val locale: String,
        val localTime: String,
        val radius: Int?,
        val latitude: Double?,
        val longitude: Double?,
        val city: String?
    )

    fun getParams(): Params {
        val located = preferences.hasLocation()
        return Params(
            Locale.getDefault().toLanguageTag(),
            AppUtils.formatIsoDateTime(System.currentTimeMillis()),
            if (located) preferences.radiusOrDefault else null,
            if (located) preferences.latitude else null,
            if (located) preferences.longitude else null,
            preferences.location
        )
    }
}
