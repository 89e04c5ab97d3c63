package unnamed

import com.elvavik.library.core.screen.search.model.SectionsResponse
import com.elvavik.library.search.api.BitSearchApi
import io.reactivex.rxjava3.core.Single
import retrofit2.adapter.rxjava3.Result

/**
 * The discover sections' web call (BitSearchApi.getDiscoverSections) with a request's parameters;
 * the stage is the settings' API version, appended to the path.
 */
class SectionsApi(private val api: BitSearchApi) {

    fun fetchSections(params: ApiRequestParams.Params, abGroup: String? = null, stage: String): Single<Result<SectionsResponse?>> {
        return api.getDiscoverSections(stage, params.locale, params.localTime, params.radius, params.latitude, params.longitude, params.city, abGroup)
    }
}
