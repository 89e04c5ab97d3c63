/*
 * Each fetch runs one search request through BitApiClient and publishes loading, success or
 * failure on a BehaviorRelay, so a new subscriber first gets the latest state. Artists accumulate
 * across pages, and nextQuery holds the follow-up query from the last response. The loading flag
 * blocks overlapping requests.
 */
package unnamed

import android.content.Context
import com.elvavik.library.core.model.ApiCall
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.HasMoreList
import com.elvavik.library.core.screen.search.model.EndpointSearchQuery
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.core.screen.search.model.SearchResponse
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.Observable
import retrofit2.Call
import retrofit2.Response

/**
 * Pages the artists of one search query: REFRESH loads the first page, LOAD_MORE appends the page
 * that the last response links to. With pagingEnabled false only the first page is loaded.
 */
class EndpointSearchFetcher(
    context: Context,
    private val endpointQuery: EndpointSearchQuery,
    private val pagingEnabled: Boolean
) {
    private val api = BitApiClient.fromContext(context)
    private val states = BehaviorRelay.create<FetchState<HasMoreList<ArtistStub>>>()
    private val artists = ArrayList<ArtistStub>()
    private var nextQuery: SearchQuery? = null
    private var loading = false

    val observable: Observable<FetchState<HasMoreList<ArtistStub>>>
        get() = states

    /**
     * When the success callback emits, loading is already reset, so the flag it sends depends only
     * on paging and the response's next query.
     */
    fun hasMore(): Boolean = pagingEnabled && nextQuery != null && !loading

    fun fetch(call: ApiCall) {
        val query = if (call == ApiCall.LOAD_MORE) nextQuery else endpointQuery.query
        // A LOAD_MORE before any response or after the last page has no query and does nothing,
        // and so does any call while a request is in flight.
        if (query == null || loading) {
            return
        }
        val append = call == ApiCall.LOAD_MORE
        loading = true
        states.accept(FetchLoading(null))
        api.enqueueSearch(query, object : ApiCallback<SearchResponse>() {
            override fun onSuccess(call: Call<SearchResponse>, response: Response<SearchResponse>) {
                loading = false
                val body = response.body()
                if (!append) {
                    artists.clear()
                }
                body?.artistStubs?.let { artists.addAll(it) }
                nextQuery = body?.nextQuery
                // A copy is emitted, so pages appended later don't change lists already given to
                // subscribers.
                states.accept(FetchSuccess(HasMoreList.create(ArrayList(artists), hasMore()), null))
            }

            override fun onError(call: Call<SearchResponse>, error: ApiError) {
                loading = false
                // A failure keeps the earlier artists and nextQuery, so a later LOAD_MORE asks for
                // the same page again.
                states.accept(FetchFailure(error.throwable, null))
            }
        })
    }
}
