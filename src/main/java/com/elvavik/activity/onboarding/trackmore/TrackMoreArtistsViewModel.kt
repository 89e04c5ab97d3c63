/*
 * Drives an onboarding screen where the user finds artists to track, either by typing a search
 * term or by picking a genre, and can also track genres themselves. Results reach the screen
 * through four behavior relays: the artist list, the genre tiles, the genre tracking statuses and
 * the tracked artist count. Every change goes through updateState, which pushes only the arguments
 * given and reports whether anything changed, so callers use its return to skip repeated work.
 * Term search and genre browsing exclude each other: typing clears the selected genre, and
 * selecting a genre clears the term. Database watches keep tracked artist ids and genre statuses
 * current.
 */
package com.elvavik.activity.onboarding.trackmore

import android.content.Context
import android.util.SparseIntArray

import com.elvavik.library.core.database.ElvavikDao
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.model.ApiCall
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.Fetcher
import com.elvavik.library.core.model.GetMyTrackedGenresResponse
import com.elvavik.library.core.model.HasMoreList
import com.elvavik.library.core.model.LoadingList
import com.elvavik.library.core.net.ApiCallback
import com.elvavik.library.core.net.ApiHelper
import com.elvavik.library.core.net.ErrorResponse
import com.elvavik.library.core.preference.Preferences
import com.elvavik.library.core.screen.search.model.EndpointSearchQuery
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.core.screen.search.model.SearchResponse
import com.elvavik.library.core.util.fetcher.FetchError
import com.elvavik.library.core.util.fetcher.FetchLoading
import com.elvavik.library.core.util.fetcher.FetchSuccess
import com.elvavik.library.core.util.viewmodel.DisposingViewModel

import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay

import extensions.toLoadingList
import extensions.unsafeLazy
import extensions.unwrapResult

import fetcher.EndpointSearchFetcher

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy

import java.util.Collections
import java.util.concurrent.TimeUnit

import logging.Logger

import provider.AppContract

import retrofit2.Call
import retrofit2.Response

import rx.RxUtil
import rx.applySchedulers
import rx.applySingleSchedulers
import rx.observeOnMain
import rx.observeSingleOnMain

import search.ArtistSearchFetcher

import tracking.ArtistTrackingHelper

/**
 * Holds the Android context, which the search fetchers, the tracking helper and the tracked-genres
 * call all use.
 */
class TrackMoreArtistsViewModel(
    private val context: Context,
    private val apiHelper: ApiHelper,
    private val elvavikDao: ElvavikDao,
    private val preferences: Preferences,
) : DisposingViewModel() {

    companion object {
        val TAG: String = TrackMoreArtistsViewModel::class.java.simpleName
    }

    /**
     * Starts in the loading state, so a new subscriber sees a spinner before the first search or
     * genre fetch returns.
     */
    private val artistListRelay = BehaviorRelay.createDefault(LoadingList.loading())
    private val genreListRelay = BehaviorRelay.createDefault(LoadingList.loading())
    /**
     * Maps each genre name to its status: 1 for a genre tracked in preferences, or the pending
     * value from genreStatusMap while a request is running.
     */
    private val trackedGenresRelay = BehaviorRelay.createDefault<Map<String, Int>>(emptyMap())
    /**
     * Has no initial value, so the first comparison in updateState is against null and the first
     * count, even 0, is always emitted.
     */
    private val trackedCountRelay: BehaviorRelay<Int> = BehaviorRelay.create<Int>()

    // Genres with a tracking request in flight, mapped to their pending status
    private val genreStatusMap: HashMap<String, Int> = HashMap<String, Int>()

    /**
     * The selected genre; while it is non-null, debounced term searches are dropped.
     */
    private var genre: String? = null
    private val textChangeRelay = PublishRelay.create<String>()
    /**
     * Last search term accepted by updateState; an empty value means no term search is active.
     */
    private var currentTerm = ""

    /**
     * Replaced as a whole by each database emission; updateState turns it into the tracked count.
     */
    private var trackedArtistIds: HashSet<Int> = HashSet<Int>()

    private var currentGenreFetcher: EndpointSearchFetcher? = null
    private var genreFetchDisposable: Disposable? = null

    private var searchDisposable: Disposable? = null

    /**
     * Created on first use, so a user who only browses genres never builds the term search
     * fetcher.
     */
    private val artistFetcherHolder: Lazy<ArtistSearchFetcher> = unsafeLazy {
        ArtistSearchFetcher { context }
    }

    /**
     * The genre browse query sets 30 where the term query below sets 10 in the same Entity
     * argument position; the genre is added later in onGenreSelected.
     */
    private val genreQueryBuilder: SearchQuery.Builder = SearchQuery.newBuilder()
        .addEntity(SearchQuery.Entity("artist", "trackers", 30, 0))
        .locationRegionType(SearchQuery.LocationType.ANY)

    private val termQueryBuilder: SearchQuery.Builder = SearchQuery.newBuilder()
        .addEntity(SearchQuery.Entity("artist", "trackers", 10, 0))
        .locationRegionType(SearchQuery.LocationType.ANY)

    /**
     * Passes updateListWithStatusForArtist as a callback, so each toggle made through the helper
     * rewrites the matching artist in the shown list.
     */
    private val artistTracker = ArtistTrackingHelper(context, ::updateListWithStatusForArtist)

    init {
        Collections.synchronizedMap(genreStatusMap)

        disposeOnCleared(
            textChangeRelay
                .doOnNext {
                    // An empty term is handled at once, before the debounce, so clearing the field
                    // empties the list without the 200 ms delay.
                    if (it.isEmpty()) {
                        searchFetcher.clear()
                        updateState(artists = LoadingList.empty())
                    }
                }
                .filter { it.isNotEmpty() && selectedGenre == null }
                .debounce(200, TimeUnit.MILLISECONDS, RxUtil.computationScheduler())
                .observeOnMain()
                .subscribeBy(onNext = { text ->
                    if (selectedGenre == null) {
                        // selectedGenre is checked again here because a genre may have been picked
                        // during the debounce; without it a late term result would replace the
                        // genre list.
                        searchFetcher.search(termQueryBuilder.term(text).build())
                    }
                })
        )

        val uri = Tables.Trackers.CONTENT_URI
        // startWithItem emits the URI once, so tracked artist ids load when the model is created
        // and not only after the first change to the trackers table.
        disposeOnCleared(
            elvavikDao.watchUri(uri)
                .startWithItem(uri)
                .map { elvavikDao.myTrackedArtistIds }
                .applySchedulers()
                .subscribeBy(onError = { Logger.warn(TAG, it) }, onNext = {
                    updateState(trackedArtistIds = it)
                })
        )

        disposeOnCleared(artistTracker.trackingChanges()
            .subscribeBy(onError = { Logger.warn(TAG, it) }, onNext = {
                updateState(trackingChanged = true)
            }))

        val genreUri = AppContract.GENRES_URI
        // Rebuilds the genre status map on start and on every change under the genres URI, merging
        // preferences with pending requests.
        disposeOnCleared(
            elvavikDao.watchUri(genreUri)
                .startWithItem(genreUri)
                .map { genreTrackingStatusList() }
                .applySchedulers()
                .subscribe {
                    updateState(trackedGenres = it)
                }
        )

        val onApiError: (ErrorResponse) -> Unit = {
            updateState(genres = LoadingList.empty())
        }
        disposeOnCleared(
            apiHelper.bitApi.genreTiles
                .applySingleSchedulers()
                .subscribe({
                    // Tiles are shown only when the result has no error, the HTTP response
                    // succeeded and a body is present; otherwise an empty genre list is pushed,
                    // built from the response when there is one and from the error when there is
                    // not.
                    if (!it.isError && it.response()?.isSuccessful == true && it.response()?.body() != null) {
                        updateState(genres = LoadingList.create(it.response()!!.body()!!, false))
                    } else if (it.response() != null) {
                        onApiError(ErrorResponse.fromResponse(it.response()!!))
                    } else {
                        onApiError(ErrorResponse.fromError(it.error()))
                    }
                }, { onApiError(ErrorResponse(it)) })
        )

        disposeOnCleared(
            apiHelper.bitApi.myTrackedGenresRx
                .unwrapResult(context)
                .map { true }
                .onErrorReturnItem(false)
                .observeSingleOnMain()
                .subscribe()
        )
    }

    /**
     * Returns true only when a term was active; the caller then skips its own loading push because
     * this method already sent one.
     */
    private fun clearSearchText(): Boolean {
        if (currentTerm.isNotEmpty()) {
            searchFetcher.clear()
            updateState(artists = LoadingList.loading(), currentTerm = "")
            return true
        }
        return false
    }

    /**
     * Changes the status on the matching artist objects and then emits a copy, so the relay sends
     * a new list that observers redraw.
     */
    private fun updateListWithStatusForArtist(artistId: Int, status: Int) {
        val list = currentList
        list?.let {
            val updatedList = arrayListOf<ArtistStub>()
            @Suppress("UNCHECKED_CAST")
            for (artist in it.items as List<ArtistStub>) {
                if (artist.getId() == artistId) {
                    artist.setTrackedStatus(status)
                }
                updatedList.add(artist)
            }
            updateState(artists = it.copyWithItems(updatedList))
        }
    }

    /**
     * Each argument left null or false leaves that part of the state untouched. Returns true if
     * any relay was pushed or any field changed; a relay push counts as a change even when the
     * value is equal.
     */
    private fun updateState(
            artists: LoadingList? = null,
            genres: LoadingList? = null,
            trackedGenres: Map<String, Int>? = null,
            currentTerm: String? = null,
            genre: String? = null,
            clearGenre: Boolean = false,
            trackingChanged: Boolean? = null,
            trackedArtistIds: HashSet<Int>? = null
    ): Boolean {
        var updated = false
        artists?.let {
            artistListRelay.accept(it)
            updated = true
        }
        genres?.let {
            genreListRelay.accept(it)
            updated = true
        }
        trackedGenres?.let {
            trackedGenresRelay.accept(it)
            updated = true
        }
        currentTerm?.let {
            if (it != this.currentTerm) {
                this.currentTerm = it
                updated = true
            }
        }
        // clearGenre with a null genre sets the selection back to null, but only when one was set;
        // re-selecting the current genre returns false.
        if ((genre != null || clearGenre) && genre != this.genre) {
            this.genre = genre
            updated = true
        }
        if (trackedArtistIds != null || trackingChanged != null) {
            Logger.debug(TAG, "updating tracked artist count", trackedArtistIds, trackingChanged)
            this.trackedArtistIds = trackedArtistIds ?: this.trackedArtistIds
            val updateMap = HashMap<Int, Int>()
            this.trackedArtistIds.forEach {
                updateMap[it] = 1
            }
            artistTracker.setTrackedStatuses(updateMap)
            // Every map value is 1, so this equals the number of tracked ids; e.g. ids {3, 8} give
            // 2, which is sent only if the relay does not already hold 2.
            val trackedCount = updateMap.values.count { it == 1 }
            Logger.debug(TAG, "getting artist count", trackedCount)
            if (trackedCount != trackedCountRelay.value) {
                Logger.debug(TAG, "sending tracked artist count", trackedCount)
                trackedCountRelay.accept(trackedCount)
                updated = true
            }
        }
        return updated
    }

    private val currentList: LoadingList?
        get() = artistListRelay.value

    private val selectedGenre: String?
        get() = genre

    /**
     * Preferences give status 1 and pending entries then overwrite them; e.g. preferences {rock}
     * and pending {rock: 7, jazz: 6} give {rock: 7, jazz: 6}.
     */
    private fun genreTrackingStatusList(): Map<String, Int> {
        val trackedGenres = HashMap<String, Int>()
        val prefGenres = preferences.trackedGenres
        prefGenres.forEach { trackedGenres[it] = 1 }
        synchronized(genreStatusMap) { genreStatusMap.forEach { trackedGenres[it.key] = it.value } }
        return trackedGenres
    }

    private val searchFetcher: ArtistSearchFetcher
        get() = artistFetcherHolder.value

    /**
     * Turns a term search update into a list; with no response yet it is loading while the fetcher
     * loads and empty otherwise.
     */
    private fun buildLoadingList(update: Fetcher.Update<SearchResponse>, canHaveMore: Boolean): LoadingList {
        return if (update.response() != null) {
            val artistList: List<ArtistStub> = update.requireResponse().artistStubs ?: emptyList()
            if (artistList.isNotEmpty()) {
                val trackerStatusArray = SparseIntArray()
                val artistIds = artistList.map { it.getId() }
                elvavikDao.loadArtistIdTrackerStatusMap(trackerStatusArray, preferences.getUserId(), artistIds)
                for (artist in artistList) {
                    // A pending toggle from the tracking helper wins over the stored status;
                    // artists without a row in the status array get 0.
                    if (!artistTracker.applyPendingStatus(artist)) {
                        artist.setTrackedStatus(trackerStatusArray.get(artist.getId(), 0))
                    }
                }
            }
            // Has-more needs both canHaveMore and a next query; the only caller passes false, so
            // term results never offer paging.
            LoadingList.create(artistList, canHaveMore && (update.response() as SearchResponse?)?.nextQuery != null, false)
        } else {
            if (update.isLoading)
                LoadingList.loading()
            else
                LoadingList.empty()
        }
    }

    /**
     * Stops any running genre fetch and pushes a loading state; does nothing when no genre is
     * selected.
     */
    private fun clearGenreFetch() {
        if (selectedGenre != null) {
            genreFetchDisposable?.dispose()
            genreFetchDisposable = null
            currentGenreFetcher = null
            updateState(artists = LoadingList.loading(), clearGenre = true)
        }
    }

    fun onGenreSelected(genre: String) {
        Logger.debug(TAG, "onGenreSelected", genre, selectedGenre)
        // Returns early when the genre equals the current one, so tapping the selected tile does
        // not restart the fetch.
        if (!updateState(genre = genre)) {
            return
        }
        // The previous genre subscription is disposed first so its late results cannot overwrite
        // the new genre's list.
        genreFetchDisposable?.dispose()
        genreFetchDisposable = null
        currentGenreFetcher = null
        if (!clearSearchText()) {
            updateState(artists = LoadingList.loading())
        }
        val genreQuery: SearchQuery = genreQueryBuilder.genre(selectedGenre).build()
        currentGenreFetcher = EndpointSearchFetcher(context, EndpointSearchQuery.fromQuery(genreQuery), true)
        genreFetchDisposable = currentGenreFetcher!!.getObservable()
            .map { update ->
                when (update) {
                    is FetchSuccess<*> -> {
                        @Suppress("UNCHECKED_CAST")
                        val responseList = update.data as HasMoreList<ArtistStub>
                        for (artist in responseList.items) {
                            artistTracker.applyPendingStatus(artist)
                        }
                        FetchSuccess(responseList, update.bundle)
                    }
                    is FetchError<*> ->
                        FetchError(update.error, update.bundle)
                    is FetchLoading<*> ->
                        FetchLoading(update.bundle)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                Logger.verbose("ValueFetcher", "observeOnMainThreadWhen", "doOnSubscribe")
            }
            .subscribeBy(onError = { Logger.error(TAG, it) }, onNext = {
                when (it) {
                    is FetchSuccess<*> -> {
                        @Suppress("UNCHECKED_CAST")
                        val hasMoreList = it.data as HasMoreList<ArtistStub>
                        Logger.debug(TAG, "currentGenreFetcher", "onUpdate",
                                hasMoreList.items.size, hasMoreList.hasMore)
                        updateState(artists = hasMoreList.toLoadingList(false))
                    }
                    is FetchError<*> -> {
                        Logger.error(TAG, it.error)
                        updateState(artists = LoadingList.empty())
                    }
                    is FetchLoading<*> -> {
                        Logger.debug(TAG, "currentGenreFetcher", "onLoading")
                        updateState(artists = LoadingList.loading())
                    }
                }
            })

        Logger.debug(TAG, "currentGenreFetcher", "fetch", selectedGenre)
        // The subscription is set up before this REFRESH call so the first loading and success
        // updates are observed.
        currentGenreFetcher?.fetch(ApiCall.REFRESH)
    }

    /**
     * Paging is offered only for genre results; without a selected genre this does nothing.
     */
    fun loadMore() {
        currentGenreFetcher?.let {
            if (it.hasMore()) {
                currentGenreFetcher?.fetch(ApiCall.LOAD_MORE)
            }
        }
    }

    fun onSearchTextChanged(text: String?) {
        Logger.debug(TAG, "onSearchTextChanged")
        // A null or unchanged text returns false here, so nothing below runs.
        if (updateState(currentTerm = text)) {
            clearGenreFetch()
            if (currentTerm.isEmpty()) {
                searchFetcher.clear()
                updateState(artists = LoadingList.empty())
            } else {
                // The update subscription is made once and kept for the model's life; updates with
                // an error are dropped, so the list keeps its last state.
                if (searchDisposable == null) {
                    searchDisposable = searchFetcher.getUpdateObservable()
                        .filter { it.error() == null }
                        .map { buildLoadingList(it, false) }
                        .applySchedulers()
                        .subscribeBy(onError = { Logger.error(TAG, it) }, onNext = {
                            updateState(artists = it)
                        })
                }
                // Queues the term for the debounced search in init rather than searching on every
                // keystroke.
                textChangeRelay.accept(currentTerm)
            }
        }
    }

    fun getArtistListObservable(): Observable<LoadingList> {
        return artistListRelay
    }

    fun getGenreListObservable(): Observable<LoadingList> {
        return genreListRelay
    }

    fun getTrackedCountObservable(): Observable<Int> {
        return trackedCountRelay
    }

    fun getTrackedGenresObservable(): Observable<Map<String, Int>> {
        return trackedGenresRelay
    }

    /**
     * The helper reports the result through the callback given at construction and through
     * trackingChanges.
     */
    fun trackArtist(artist: ArtistStub) {
        artistTracker.toggleTracking(artist)
    }

    /**
     * status is the genre's current status: 1 becomes pending 7 and sends the genre as untracked,
     * any other value becomes pending 6 and sends it as tracked.
     */
    fun setGenreTracked(genreStub: String, status: Int) {
        var newStatus = status
        // 6 and 7 are the pending statuses set below while a request is in flight
        if (newStatus == 6 || newStatus == 7) {
            return
        }

        val isTracking = newStatus == 1
        if (isTracking) {
            newStatus = 7
        } else {
            newStatus = 6
        }
        synchronized(genreStatusMap) { genreStatusMap[genreStub] = newStatus }
        // Pushed at once so the tile shows the pending status before the server answers.
        updateState(trackedGenres = genreTrackingStatusList())

        val genres: List<String>? = if (!isTracking) {
            listOf(genreStub)
        } else {
            null
        }
        val untracked: List<String>? = if (isTracking) {
            listOf(genreStub)
        } else {
            null
        }

        apiHelper.updateTrackedGenres(genres, untracked, object : ApiCallback<GetMyTrackedGenresResponse> {
            override fun onSuccess(call: Call<GetMyTrackedGenresResponse>, response: Response<GetMyTrackedGenresResponse>) {}
            override fun onResponse(responseBody: GetMyTrackedGenresResponse) {
                // The pending entry is removed on a response. onError also removes it from
                // genreStatusMap.
                synchronized(genreStatusMap) { genreStatusMap.remove(genreStub) }
            }

            override fun onError(call: Call<GetMyTrackedGenresResponse>, error: ErrorResponse) {
                Logger.error(TAG, "Failed to update genre tracking status", error.message)
                // After removal the status falls back to the preference value, so a failed request
                // restores the earlier state on screen.
                synchronized(genreStatusMap) { genreStatusMap.remove(genreStub) }
                updateState(trackedGenres = genreTrackingStatusList())
            }
        })
    }

    /**
     * These two subscriptions are held in fields, not passed to disposeOnCleared, so they are
     * disposed here.
     */
    override fun onCleared() {
        super.onCleared()
        RxUtil.disposeAll(genreFetchDisposable, searchDisposable)
    }

}
