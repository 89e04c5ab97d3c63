/*
 * Drives a screen that lists artists either by selected genre or by search term, and lets the user
 * track artists and genres. Each input method (genre choice, search text, track clicks) first
 * records its change through updateState, which pushes values into behavior relays and reports
 * whether anything changed; the UI observes those relays through the public observables. Genre
 * browsing runs through a per-genre EndpointSearchFetcher subscription, while term search shares
 * one SearchFetcher whose updates are fed through a 200 ms debounce. Database watchers and the
 * tracking manager's status stream both feed the tracked-artist count, which is recomputed in
 * applyState.
 */
package unnamed

import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.exceptions.Exceptions
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.kotlin.subscribeBy

import android.content.Context
import android.util.Log
import android.util.SparseIntArray
import com.elvavik.library.core.database.ElvavikDao
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.model.ApiCall
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.Fetcher
import com.elvavik.library.core.model.HasMoreList
import com.elvavik.library.core.model.LoadingList
import com.elvavik.library.core.model.UpdateMyTrackedGenresResponse
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.core.screen.search.model.EndpointSearchQuery
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.core.screen.search.model.SearchResponse
import retrofit2.Call
import retrofit2.Response
import retrofit2.adapter.rxjava3.Result
import java.util.Collections
import java.util.concurrent.TimeUnit

class TrackedArtistsViewModel(
    context: Context,
    private val apiHelper: BitApiClient,
    private val dao: ElvavikDao,
    private val preferences: AppPreferences
) : DisposableViewModel() {
    /**
     * Starts as a loading list, so a new subscriber sees a loading state before any fetch result
     * arrives.
     */
    private val artistsSubject: BehaviorRelay<LoadingList<ArtistStub>> = BehaviorRelay.createDefault(
        LoadingList.loading()
    )
    private val genresSubject: BehaviorRelay<LoadingList<Any>> = BehaviorRelay.createDefault(
        LoadingList.loading()
    )
    private val trackedGenresSubject: BehaviorRelay<Map<String, Int>> = BehaviorRelay.createDefault(
        emptyMap()
    )
    /**
     * Has no default, so trackedArtistCount emits nothing until applyState computes a first count.
     */
    private val trackedArtistCountSubject = BehaviorRelay.create<Int>()
    /**
     * While non-null, term searches are not fetched, both in the debounced pipeline and in
     * fetchSearchResults.
     */
    private var currentGenre: String? = null
    private var searchTerm: String = ""
    private var trackedArtistIds: HashSet<Int> = HashSet()
    private val searchSubject = PublishRelay.create<String>()
    private var genreDisposable: Disposable? = null
    private var genreFetcher: EndpointSearchFetcher? = null
    private var searchDisposable: Disposable? = null
    private val context = context
    /**
     * The search fetcher is built on first use and then shared by every term search.
     */
    private val fetcherLazy = lazy { SearchFetcher { context } }
    private val fetcher: SearchFetcher
        get() = fetcherLazy.value
    /**
     * Builders are reused and re-filled with the genre or term on each request; genre pages
     * request 30 artists, term searches 10.
     */
    private val genreQueryBuilder = SearchQuery.newBuilder()
        .addEntity(SearchQuery.Entity("artist", "trackers", 30, 0))
        .locationRegionType(SearchQuery.LocationType.ANY)
    private val termQueryBuilder = SearchQuery.newBuilder()
        .addEntity(SearchQuery.Entity("artist", "trackers", 10, 0))
        .locationRegionType(SearchQuery.LocationType.ANY)
    /**
     * Holds genre statuses set locally by clicks; reads and writes lock on this map.
     */
    private val genreStatusMap = HashMap<String, Int>().also { Collections.synchronizedMap(it) }
    /**
     * The tracking manager calls updateListWithStatusForArtist whenever an artist's status
     * changes, so the visible list follows clicks.
     */
    private val trackingManager = TrackingManager(context, this::updateListWithStatusForArtist)

    companion object {
        val TAG = TrackedArtistsViewModel::class.java.simpleName
    }

    val artistsList: Observable<LoadingList<ArtistStub>>
        get() = artistsSubject

    val genresList: Observable<LoadingList<Any>>
        get() = genresSubject

    val trackedArtistCount: Observable<Int>
        get() = trackedArtistCountSubject

    val trackedGenres: Observable<Map<String, Int>>
        get() {
            return trackedGenresSubject
        }

    fun onGenreSelected(genre: String) {
        Log2.logWarning(TAG, "onGenreSelected", genre, currentGenre)
        // Selecting the genre already shown changes nothing, so no new fetch is started.
        if (!updateState(currentGenre = genre)) {
            return
        }
        // Drops the previous genre's subscription so its late results cannot overwrite the new
        // genre's list.
        genreDisposable?.dispose()
        genreDisposable = null
        genreFetcher = null
        // Either branch ends with a loading list: startTermSearch pushes one itself and clears the
        // term, otherwise it is pushed here.
        if (!startTermSearch()) {
            updateState(artists = LoadingList.loading())
        }
        val nextGenreQuery =
            EndpointSearchQuery.fromQuery(genreQueryBuilder.genre(currentGenre).build())
        val nextGenreFetcher = EndpointSearchFetcher(context, nextGenreQuery, true)
        genreFetcher = nextGenreFetcher
        // Tracking status is applied before switching to the main thread, so each artist already
        // shows any status the tracking manager holds for it.
        val genreObservable = nextGenreFetcher.observable
            .map { state ->
                when (state) {
                    is FetchSuccess -> {
                        val list = state.data
                        // applies the in-flight tracking status to each artist
                        list.items.forEach { trackingManager.applyTrackedStatus(it) }
                        FetchSuccess(list, state.extras)
                    }
                    is FetchFailure -> FetchFailure<HasMoreList<ArtistStub>>(state.error, state.extras)
                    is FetchLoading -> FetchLoading<HasMoreList<ArtistStub>>(state.extras)
                }
            }
            .observeOn(RxSchedulers.mainThread())
            .doOnSubscribe(LogSubscribeConsumer())
        // Subscribing before fetch(REFRESH) below attaches the observer before the refresh begins;
        // each state replaces the artist list, with failures becoming an empty list.
        genreDisposable = genreObservable.subscribeBy(onError = ErrorLogger()) { state ->
            try {
                when (state) {
                    is FetchSuccess -> {
                        val list = state.data
                        Log2.logWarning(TAG, "currentGenreFetcher", "onUpdate", list.items.size, list.hasMore)
                        updateState(artists = LoadingList.create(list.items, list.hasMore, false))
                    }
                    is FetchFailure -> {
                        Log2.logDebug(TAG, state.error)
                        updateState(artists = LoadingList.empty())
                    }
                    is FetchLoading -> {
                        Log2.logWarning(TAG, "currentGenreFetcher", "onLoading")
                        updateState(artists = LoadingList.loading())
                    }
                }
            } catch (e: Throwable) {
                // Fatal errors are rethrown; any other error is reported so the subscription keeps
                // running.
                Exceptions.throwIfFatal(e)
                Log2.reportErrorWithMessage("ValueFetcher", e)
            }
        }
        Log2.logWarning(TAG, "currentGenreFetcher", "fetch", currentGenre)
        genreFetcher?.fetch(ApiCall.REFRESH)
    }

    /**
     * Does nothing when no genre fetcher exists or it reports no further pages.
     */
    fun loadMoreGenreArtists() {
        if (genreFetcher?.hasMore() == true) {
            genreFetcher?.fetch(ApiCall.LOAD_MORE)
        }
    }

    fun onSearchTextChanged(searchText: String?) {
        Log2.logWarning(TAG, "onSearchTextChanged")
        // A null text or one equal to the current term leaves state unchanged and returns early.
        if (!updateState(searchTerm = searchText)) {
            return
        }
        // Leaving genre mode clears currentGenre, which the debounced pipeline requires before it
        // will fetch.
        resetGenreFetch()
        if (searchTerm.isEmpty()) {
            fetcher.cancelSearch()
            updateState(artists = LoadingList.empty())
            return
        }
        // The fetcher's update stream is subscribed once and reused for later terms; updates
        // carrying an error are dropped, and results are built with canHaveMore false, so search
        // lists never report more.
        if (searchDisposable == null) {
            val searchObservable = fetcher.updateObservable
                .filter(object : Predicate<Fetcher.Update<*>> {
                    override fun test(t: Fetcher.Update<*>): Boolean {
                        return t.error() == null
                    }
                })
                .map { update -> convertUpdate(update, false) }
            searchDisposable = searchObservable.subscribeOn(RxSchedulers.io()).subscribeBy(
                onError = { error -> Log2.logDebug(TAG, error) }
            ) { onSearchResults(it) }
        }

        // The term goes through searchSubject, which debounces it in the init pipeline rather than
        // fetching here.
        searchSubject.accept(searchTerm)
    }

    fun resetGenreFetch() {
        if (currentGenre != null) {
            genreDisposable?.dispose()
            genreDisposable = null
            genreFetcher = null
            // forceOverrideGenre lets the null genre through applyState, so currentGenre is
            // cleared while a loading list is shown.
            updateState(artists = LoadingList.loading(), forceOverrideGenre = true)
        }
    }

    /**
     * Returns true after cancelling an active search and clearing the term, false when no term was
     * set.
     */
    fun startTermSearch(): Boolean {
        if (!searchTerm.isEmpty()) {
            fetcher.cancelSearch()
            updateState(artists = LoadingList.loading(), searchTerm = "")
            return true
        }
        return false
    }

    fun onGenreTrackClicked(genreStub: String, currentStatus: Int) {
        // Statuses 6 and 7 are ignored; status 1 leads to an untrack request and local status 2,
        // any other status to a track request and local status 1.
        if (currentStatus != 6 && currentStatus != 7) {
            val track = currentStatus != 1
            // The local status is stored and published before the API call, so the UI changes at
            // once; GenreTrackingCallback only logs failures, so the stored status stays.
            synchronized(genreStatusMap) { genreStatusMap[genreStub] = if (track) 1 else 2 }
            updateState(trackedGenres = buildTrackedGenreMap())
            val genresToTrack = if (track) listOf(genreStub) else null
            val genresToUntrack = if (!track) listOf(genreStub) else null
            apiHelper.updateTrackedGenres(genresToTrack, genresToUntrack, GenreTrackingCallback())
        }
    }

    fun onArtistTrackClicked(artist: ArtistStub) {
        trackingManager.toggleTracking(artist)
    }

    init {
        disposeOnCleared(
            searchSubject.doOnNext { if (it.isEmpty()) {
                    fetcher.cancelSearch()
                    updateState(artists = LoadingList.empty())
                } }.filter { s -> s.isNotEmpty() && currentGenre == null }.debounce(200L, TimeUnit.MILLISECONDS, RxSchedulers.computation())
                .observeOn(RxSchedulers.mainThread())
                .subscribeBy { fetchSearchResults(it) }
        )
        // startWithItem gives an initial read of tracked artist ids without waiting for a table
        // change; every later change to the trackers table re-reads them.
        disposeOnCleared(
            dao.watchUri(Tables.Trackers.CONTENT_URI).startWithItem(Tables.Trackers.CONTENT_URI).map { dao.getMyTrackedArtistIds() }
                .subscribeOn(RxSchedulers.io())
                .subscribeBy(
                    onError = { error -> Log2.reportErrorWithMessage(TAG, error) }
                ) { onTrackedArtistIdsChanged(it) }
        )
        // Each status emission from the tracking manager triggers a recount of tracked artists.
        disposeOnCleared(
            (trackingManager.statusSubject as Observable<Any>).subscribeBy(
                onError = { error -> logTrackingUpdateError(error) }
            ) { onInflightCountChanged(it) }
        )
        // Any change to the genres table rebuilds the tracked-genre map from preferences plus
        // local clicks.
        disposeOnCleared(
            dao.watchUri(Tables.Genres.CONTENT_URI).startWithItem(Tables.Genres.CONTENT_URI)
                .map { buildTrackedGenreMap() }.subscribeOn(RxSchedulers.io()).subscribe {
            updateState(trackedGenres = it)
        })
        // Genre tiles are requested once; a failed or empty response sets an empty genre list.
        disposeOnCleared(apiHelper.api.genreTiles.subscribeOn(RxSchedulers.io()).subscribe(
            { ArtistListResultHandler({ onError -> setGenresEmpty(onError) }, this).invoke(it) },
            ErrorForwarder { setGenresEmpty(it) }
        ))
        // The result is mapped to a Boolean and ignored; errors turn into false so the stream ends
        // without an error.
        disposeOnCleared(
            RxUtils2.withErrorHandling(apiHelper.api.myTrackedGenresRx).map { true }
                .onErrorReturnItem(
                    false
                ).observeOn(RxSchedulers.mainThread()).subscribe()
        )
    }

    /**
     * Matching artists are changed in place and a new list is pushed, so subscribers get a fresh
     * emission carrying the new status.
     */
    private fun updateListWithStatusForArtist(artistId: Int, trackingStatus: Int) {
        val list = artistsSubject.value
        if (list != null) {
            val updatedList = ArrayList<ArtistStub>()
            list.items.forEach {
                if (it.id == artistId) {
                    it.trackedStatus = trackingStatus
                }
                updatedList.add(it)
            }

            updateState(artists = list.copyWithItems(updatedList))
        }
    }

    /**
     * Returns true when any relay received a value or any field changed, and callers use this to
     * detect no-op input. Non-null lists and maps are always pushed, even if unchanged.
     */
    fun applyState(artists: LoadingList<ArtistStub>?, genres: LoadingList<Any>?, trackedGenres: Map<String, Int>? = null, currentTerm: String? = null, currentGenre: String? = null, forceOverrideGenre: Boolean = false, inflightTrackedArtistCountChanged: Boolean? = null, dbTrackedArtistsSet: HashSet<Int>? = null): Boolean {
        var didUpdate = false
        if (artists != null) {
            didUpdate = true
            artistsSubject.accept(artists)
        }
        if (genres != null) {
            didUpdate = true
            genresSubject.accept(genres)
        }
        if (trackedGenres != null) {
            Log.e(TAG, "trackedGenres $trackedGenres")
            didUpdate = true
            trackedGenresSubject.accept(trackedGenres)
        }
        if (currentTerm != null && currentTerm != searchTerm) {
            didUpdate = true
            searchTerm = currentTerm
        }
        // A null genre only replaces the current one when forceOverrideGenre is set; a genre equal
        // to the current one counts as no change.
        if ((currentGenre != null || forceOverrideGenre) && currentGenre != this.currentGenre) {
            didUpdate = true
            this.currentGenre = currentGenre
        }
        if (dbTrackedArtistsSet != null || inflightTrackedArtistCountChanged != null) {
            Log2.logWarning(TAG, "updating tracked artist count", dbTrackedArtistsSet, inflightTrackedArtistCountChanged)
            // A recount triggered by the tracking manager passes no set, so the last known
            // database ids are reused.
            trackedArtistIds = dbTrackedArtistsSet ?: trackedArtistIds

            val combinedTrackingUpdates = HashMap<Int, Int>()
            trackedArtistIds.forEach {
                combinedTrackingUpdates[it] = 1
            }
            // The same map is handed to trackingManager.copyStatusesInto; only entries whose final
            // value is 1 are counted. For example, database ids {5, 8} with 8 written as 2 and 9
            // written as 1 give a count of 2.
            trackingManager.copyStatusesInto(combinedTrackingUpdates)

            var trackedArtistCount = 0
            if (!combinedTrackingUpdates.isEmpty()) {
                combinedTrackingUpdates.forEach {
                    if (it.value == 1) {
                        trackedArtistCount++
                    }
                }
            }
            Log2.logWarning(TAG, "getting artist count", trackedArtistCount)

            val prevRecorded = trackedArtistCountSubject.value
            // The count is emitted only the first time or when it differs, so repeated triggers
            // with the same total send nothing.
            if (prevRecorded == null || trackedArtistCount != prevRecorded) {
                Log2.logWarning(TAG, "sending tracked artist count", trackedArtistCount)
                trackedArtistCountSubject.accept(trackedArtistCount)
                didUpdate = true
            }
        }
        return didUpdate
    }

    private fun updateState(
        artists: LoadingList<ArtistStub>? = null,
        genres: LoadingList<Any>? = null,
        trackedGenres: Map<String, Int>? = null,
        searchTerm: String? = null,
        currentGenre: String? = null,
        forceOverrideGenre: Boolean = false,
        inflightTrackedArtistCountChanged: Boolean? = null,
        dbTrackedArtistsSet: HashSet<Int>? = null
    ): Boolean {
        return applyState(artists, genres, trackedGenres, searchTerm, currentGenre, forceOverrideGenre, inflightTrackedArtistCountChanged, dbTrackedArtistsSet)
    }

    /**
     * Preference genres start at 1 and local click statuses override them, so a genre just
     * untracked reads 2 even while preferences still list it.
     */
    private fun buildTrackedGenreMap(): Map<String, Int> {
        val trackedGenres = HashMap<String, Int>()
        preferences.trackedGenres.forEach { trackedGenres[it as String] = 1 }
        synchronized(genreStatusMap) { genreStatusMap.entries.forEach { trackedGenres[it.key] = it.value } }
        return trackedGenres
    }

    /**
     * With a response, each artist keeps a status the tracking manager applies, otherwise takes
     * its database status, defaulting to 0. Without a response, the result is loading or empty.
     */
    private fun convertUpdate(update: Fetcher.Update<*>, canHaveMore: Boolean): LoadingList<ArtistStub> {
        if (update.response() != null) {
            var artists = (update.requireResponse() as SearchResponse).artistStubs ?: emptyList<ArtistStub>()
            if (!artists.isEmpty()) {
                val artistTrackerData = SparseIntArray()
                val userId = preferences.getUserId()
                dao.loadArtistIdTrackerStatusMap(artistTrackerData, userId, artists.map { it.id })
                artists.forEach {
                    if (!trackingManager.applyTrackedStatus(it)) {
                        it.trackedStatus = artistTrackerData[it.id, 0]
                    }
                }
            }
            // More pages are reported only when allowed by canHaveMore and the response carries a
            // next query.
            return LoadingList.create(artists, canHaveMore && (update.response() as SearchResponse?)?.nextQuery != null, false)
        }
        if (update.isLoading) {
            return LoadingList.loading()
        }
        return LoadingList.empty()
    }

    private fun onSearchResults(list: LoadingList<ArtistStub>) {
        updateState(artists = list)
    }

    private fun fetchSearchResults(q: String) {
        // Rechecked here because a genre may be selected during the 200 ms debounce.
        if (currentGenre == null) {
            fetcher.fetchSearch(termQueryBuilder.term(q).build())
        }
    }

    private fun onTrackedArtistIdsChanged(set: HashSet<Int>) {
        updateState(dbTrackedArtistsSet = set)
    }

    private fun onInflightCountChanged(o: Any) {
        updateState(inflightTrackedArtistCountChanged = true)
    }

    private fun setGenresEmpty(error: ApiError) {
        updateState(genres = LoadingList.empty())
    }

    /**
     * These two subscriptions are held outside disposeOnCleared, so they are disposed here.
     */
    override fun onCleared() {
        super.onCleared()
        genreDisposable?.dispose()
        searchDisposable?.dispose()
    }

    private fun logTrackingUpdateError(error: Throwable) {
        Log2.reportErrorWithMessage(TAG, error)
    }

    /**
     * Only failures are acted on, by logging; success callbacks do nothing.
     */
    private class GenreTrackingCallback : ApiCallback<UpdateMyTrackedGenresResponse>() {

        fun onResult(response: UpdateMyTrackedGenresResponse) {
            onUpdated(response)
        }

        fun onUpdated(response: UpdateMyTrackedGenresResponse) {}

        override fun onError(call: Call<UpdateMyTrackedGenresResponse>, error: ApiError) {
            Log2.logDebug(TAG, "Failed to update genre tracking status", error.throwable)
        }

        override fun onSuccess(call: Call<UpdateMyTrackedGenresResponse>, response: Response<UpdateMyTrackedGenresResponse>) {}
    }

    private class ArtistListResultHandler(private val onError: Function1<ApiError, Unit>, private val viewModel: TrackedArtistsViewModel) : Function1<Result<*>, Unit> {
        override fun invoke(value: Result<*>) {
            // An error flag, a missing response, an unsuccessful status or a null body each count
            // as failure; the error is built from the throwable when no response exists, otherwise
            // from the response.
            if ((value.isError || value.response() == null || !value.response()!!.isSuccessful) || value.response()!!.body() == null) {
                if (value.response() == null) {
                    onError(ApiError.fromThrowable(value.error()))
                } else {
                    onError(ApiError.fromResponse(value.response()!!))
                }
            } else {
                val list = value.response()!!.body() as List<*>
                // Artists are passed as null, so only the genre list changes.
                viewModel.updateState(artists = null, genres = LoadingList.create(list, false))
            }
        }
    }

    /**
     * Wraps a stream error in an ApiError and passes it to the callback, here setGenresEmpty.
     */
    private class ErrorForwarder(private val onError: Function1<ApiError, Unit>) : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            onError(ApiError(it))
        }
    }

    /**
     * Logs genre-stream errors; the artist list is left as it was.
     */
    private class ErrorLogger : Function1<Throwable, Unit> {
        override fun invoke(error: Throwable) {
            Log2.logDebug(TAG, error)
        }
    }

    /**
     * Logs on subscribe only; the disposable is not stored.
     */
    private class LogSubscribeConsumer : Consumer<Disposable> {
        override fun accept(it: Disposable) {
            Log2.logNotice("ValueFetcher", "observeOnMainThreadWhen", "doOnSubscribe")
        }
    }
}
