package unnamed

import android.net.Uri
import com.elvavik.library.core.model.Event

/**
 * Builds the Kayak hotel search link for an event's city; no link without a Kayak city id.
 */
object KayakLinkBuilder {
    @JvmStatic
    fun buildUrl(event: Event, cityId: Int): String? {
        if (cityId <= 0) return null
        return Uri.parse("https://www.kayak.com/hotels").buildUpon()
            .appendPath(cityId.toString())
            .appendQueryParameter("event", event.id.toString())
            .build().toString()
    }
}
