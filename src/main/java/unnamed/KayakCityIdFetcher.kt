package unnamed

import com.elvavik.library.core.net.kayak.KayakApiService
import io.reactivex.rxjava3.core.Observable

/**
 * Looks up Kayak's city for an event's city and country, for the hotel link. Kayak's answer maps
 * no city id (KayakCityIdResponse), so each lookup gives -1, "no Kayak city", which the event
 * screen's rows take as such.
 */
class KayakCityIdFetcher(private val api: KayakApiService, private val apiKey: String?) {

    fun interface Factory {
        fun create(): KayakCityIdFetcher
    }

    fun fetchCityId(city: String, country: String): Observable<Int> =
        api.getCityId(apiKey, "$city,$country")
            .map { -1 }
            .onErrorReturnItem(-1)
            .toObservable()
}
