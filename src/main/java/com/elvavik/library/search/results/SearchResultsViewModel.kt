/*
 * Holds the state behind a search results screen: a filter state, the section fetch requests built
 * from it, the rendered item list, and live tracker and RSVP changes read from the local database.
 * Filter setters go through updateFilterState, which rebuilds a SearchQuery in buildQuery and
 * passes it to applyQuery. applyQuery pushes a FetchRequest into searchSectionsSubject, which the
 * lazily created SearchSectionManager reads. Item lists reach itemsSubject through the callback
 * given to SearchResultsPresenter in init. Subjects are exposed only as read-only Observables.
 */
package com.elvavik.library.search.results

import android.content.Context
import android.net.Uri
import com.elvavik.library.core.database.ElvavikDao
import com.elvavik.library.core.database.DatabaseHelper
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.SearchLocationFilter
import com.elvavik.library.core.model.Tracker
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.core.screen.search.model.SearchGenre
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.core.screen.search.model.SearchSection
import com.elvavik.library.search.results.filter.SearchQueryEventTypeFilterData
import com.elvavik.library.search.results.filter.SearchQueryRecommendationLevelFilterData
import io.reactivex.rxjava3.subjects.BehaviorSubject
import com.jakewharton.rxrelay3.PublishRelay
import unnamed.CacheFetcher2
import unnamed.CurrentUser
import unnamed.DisposableViewModel
import unnamed.FetchRequest
import io.reactivex.rxjava3.functions.Function
import unnamed.Log2
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Predicate
import com.elvavik.R
import unnamed.Observables
import unnamed.SearchActions
import unnamed.SearchDateRange
import unnamed.SearchFilterDataFactory
import unnamed.SearchResultsPresenter
import unnamed.SearchSectionLoader
import unnamed.StringHelpers
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * initialSections must not be empty, because initialQuery calls last() on it, which throws
 * NoSuchElementException on an empty list.
 */
class SearchResultsViewModel(
    private val context: Context,
    private val initialSections: List<SearchSection>,
    sectionFactory: SearchSectionLoader.SearchFeedFactory,
    currentUser: CurrentUser,
    private val preferences: AppPreferences,
    elvavikDao: ElvavikDao,
    val searchActions: SearchActions
) : DisposableViewModel() {
    companion object FilterStateFactory {
        private val TAG = SearchResultsViewModel::class.java.simpleName

        /**
         * A period whose relativeTo is "now" gives SearchDateRange.now(). Any other period gives
         * create(null, period), and a query with no period gives an empty range.
         */
        internal fun buildDateRange(query: SearchQuery): SearchDateRange {
            val period = query.period
            return when {
                period?.relativeTo == "now" -> SearchDateRange.now()
                period != null -> SearchDateRange.create(null, period)
                else -> SearchDateRange.empty()
            }
        }

        /**
         * recommendationAndTypeVisible starts as true and there is no sort override. buildQuery
         * recomputes the visibility flag on the first filter change.
         */
        private fun createFilterState(
            context: Context,
            query: SearchQuery,
            list: List<SearchSection>,
            preferences: AppPreferences,
            dao: ElvavikDao
        ): SearchFilterViewState = SearchFilterViewState(
            // Only a single section query keeps its term
            searchTerm = if (list.size == 1) query.term else null,
            location = resolveLocation(query, preferences),
            date = buildDateRange(query),
            genre = resolveGenre(context, query, dao),
            recommendationLevel = SearchFilterDataFactory.createRecommendationLevel(context, query),
            eventType = SearchFilterDataFactory.createEventType(context, query),
            sortEntityOverride = null,
            recommendationAndTypeVisible = true
        )

        /**
         * A genre slug that the DAO cannot find is not dropped. It becomes an "other" genre
         * labelled with the OTHER string. A query with no genre maps to ALL_GENRES, so this never
         * returns null.
         */
        internal fun resolveGenre(
            context: Context,
            query: SearchQuery,
            dao: ElvavikDao
        ): SearchGenre = query._genre?.let {
                dao.getGenreFromSlug(it) ?: SearchGenre.createOther(it, context.getString(R.string.OTHER))
            } ?: SearchGenre.ALL_GENRES

        /**
         * The query's own location wins. Without one, LocationType.ANY means no location filter,
         * and any other type falls back to the location stored in preferences.
         */
        internal fun resolveLocation(query: SearchQuery, preferences: AppPreferences): SearchLocationFilter? =
            query.location?.let {
                SearchLocationFilter.create(it.place, it.lat, it.lng)
            } ?: if (query.locationType == SearchQuery.LocationType.ANY) {
                null
            } else {
                SearchLocationFilter.create(preferences.location, preferences.latitude, preferences.longitude)
            }
    }

    /**
     * This is the base query that buildQuery returns to whenever the search term is empty. If the
     * last section has no query, the recommended events query is used instead.
     */
    private val initialQuery = initialSections.last().query?.copy() ?: SearchQuery.buildRecommendedEventsQuery()

    /**
     * applyQuery replaces this on each new query.
     */
    private var currentQuery = initialQuery.copy()

    /**
     * Relays are not replayed, so subscribers only see tracker changes emitted after they
     * subscribe.
     */
    private val trackerSubject = PublishRelay.create<Tracker>()
    private val rsvpSubject = PublishRelay.create<EventStub>()
    /**
     * New subscribers, such as a recreated view, get the latest item list at once.
     */
    private val itemsSubject = BehaviorSubject.create<List<Any>>()
    /**
     * Seeded with an initial value so that updateFilterState can read value!! without it ever
     * being null.
     */
    private val filterStateSubject = BehaviorSubject.createDefault(createFilterState(context, currentQuery, initialSections, preferences, elvavikDao))
    /**
     * Seeded with the initial sections so the presenter has a request to load as soon as it
     * subscribes.
     */
    private val searchSectionsSubject = BehaviorSubject.createDefault(FetchRequest(initialSections, replace = true, reset = true))

    /**
     * Created on first access, which happens in init below. By then searchSectionsSubject,
     * declared above, is already set.
     */
    private val presenter by lazy { createPresenter(this, sectionFactory) }

    init {
        // The presenter instance is not kept. Its only output is each new item list, passed
        // through itemsCallback into itemsSubject.
        SearchResultsPresenter(
            context,
            presenter,
            true,
            context.getString(R.string.TBA),
            items = emptyList(),
            itemsCallback = { itemsSubject.onNext(it) }
        )

        // Listen for changes to trackers and update data accordingly
        val trackerObservable: Observable<Tracker> = DatabaseHelper.get()
            .watchUri(Tables.Trackers.CONTENT_URI)
            .map(ArtistIdExtractor)
            .filter(PositiveIdFilter)
            .map(TrackerMapper(currentUser, elvavikDao))
        // Each changed tracker URI yields an artist id. Non-numeric ids become -1 and are filtered
        // out, and the rest are mapped to the stored Tracker. After an error the stream ends and
        // is only logged.
        disposeOnCleared(Observables.applySchedulers(trackerObservable).subscribeBy(
            onError = ::onTrackerError,
            onNext = trackerSubject::accept
        ))

        // Listen for changes to rsvp'd events to update data accordingly
        val rsvpObservable: Observable<EventStub> = DatabaseHelper.get()
            .watchUri(Tables.Events.CONTENT_URI)
            .map(EventIdExtractor)
            .filter(PositiveEventIdFilter)
            .map(EventStubMapper(elvavikDao))
        // Works like the tracker stream, but for event ids, emitting each event's current RSVP
        // status.
        disposeOnCleared(Observables.applySchedulers(rsvpObservable).subscribeBy(
            onError = ::onRsvpError,
            onNext = rsvpSubject::accept
        ))
    }

    /**
     * Always returns true after asking the presenter to refresh.
     */
    fun refresh(): Boolean {
        presenter.refresh()
        return true
    }

    /**
     * Reads the latest fetch request, not the filter state. It is false when there is no section
     * or the query is absent.
     */
    val isSingleEntitySearch: Boolean
        get() = searchSectionsSubject.value?.sections?.lastOrNull()?.query?.isSingleEntity == true

    /**
     * Returns a copy of the first entity only when the latest section's query is a single-entity
     * query; otherwise returns null.
     */
    val singleEntity: SearchQuery.Entity?
        get() {
            val query = searchSectionsSubject.value?.sections?.lastOrNull()?.query
            if (query != null && query.isSingleEntity) {
                return query.entities.first().copy()
            }
            return null
        }

    /**
     * The term is normalized before it is stored. If the resulting state equals the current one,
     * updateFilterState does nothing.
     */
    fun setSearchTerm(query: String?) {
        updateFilterState {
            it.copy(searchTerm = StringHelpers.normalize(query))
        }
    }

    /**
     * Reloads only when the presenter reports its data as expired.
     */
    fun reset() {
        presenter.refreshIfExpired()
    }

    /**
     * Update the query to have an entity override for sorting & filtering
     */
    fun setEntityOverride(entity: SearchQuery.Entity?) {
        updateFilterState {
            it.copy(sortEntityOverride = entity)
        }
    }

    /**
     * States are compared by data class equality, so a mapping that changes nothing triggers no
     * query. For example, going from "" to "rock" makes wasEmpty true and isEmpty false, so any
     * sort override is dropped and the presenter restarts. Going from "rock" to "rocks" keeps both
     * non-empty, so it only refetches.
     */
    private fun updateFilterState(map: (SearchFilterViewState) -> SearchFilterViewState) {
        val previous = filterStateSubject.value!!
        var filters = map(previous)
        if (filters != previous) {
            val wasEmpty = previous.searchTerm.isNullOrEmpty()
            val isEmpty = filters.searchTerm.isNullOrEmpty()
            val termOrEmptyChanged = wasEmpty != isEmpty

            // Drop the sort entity override when switching between a term search and the base query
            if (previous.sortEntityOverride != null && termOrEmptyChanged) {
                filters = filters.copy(sortEntityOverride = null)
            }

            // Switching between a term search and the base query restarts the presenter
            if (termOrEmptyChanged) {
                presenter.restart()
            }

            // manualQuery is true when a term was typed. That leads to a single entity-split
            // section instead of the initial multi-section layout.
            val (query, newFilters, manualQuery) = buildQuery(filters)
            // New filters are emitted before the request, so observers see the updated state
            // first.
            filterStateSubject.onNext(newFilters)
            applyQuery(query, !manualQuery)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Called after the base cleanup; closing the presenter stops further section loading.
        presenter.close()
    }

    /**
     * Builds the query from the given state. A non-empty term gives a summary search across
     * artists, events, venues and festivals. An empty term reuses initialQuery with the event
     * type, recommendation and override filters. Both paths then apply date, location and genre.
     */
    private fun buildQuery(previousState: SearchFilterViewState): FilterStateAndQuery {
        Log2.logWarning(TAG, "making query based on query change")

        var filters = previousState

        // A null term is treated like an empty one.
        val query = filters.searchTerm?.trim() ?: ""
        val queryBuilder: SearchQuery.Builder
        val value: Boolean
        // This may be replaced by the preference location below, and the replacement is written
        // back into the returned state.
        var locationFilter = filters.location

        // Without a term, the initial query with the selected filters is used
        if (query.isNotEmpty()) {
            // Each entity type gets an order only if the sort override has that type.
            queryBuilder = SearchQuery.newSummarySearchBuilder(context, query,
                getOrderForType(filters, "artist"),
                getOrderForType(filters, "event"),
                getOrderForType(filters, "venue"),
                getOrderForType(filters, "festival")
            )

            // If the term appears to be an array, attempt to parse out ids or terms for the builder
            if (query.startsWith("[") && query.endsWith("]")) {
                // Attempt to parse out ids
                val buffer = query.substring(1, query.length - 1)
                val tokens = Regex(",").split(buffer, 0).toTypedArray()
                val terms: MutableList<String> = ArrayList()
                for (token in tokens) {
                    val trimmed = token.trim()
                    if (trimmed.isNotEmpty()) {
                        terms.add(trimmed)
                    }
                }

                val parsedIds = terms.map { it.toIntOrNull() }
                // Ids are used only when every token parses as an Int; a single non-number makes
                // ids null.
                val ids: List<Int>? = if (parsedIds.any { it == null }) null else parsedIds.filterNotNull()

                if (ids != null && ids.isNotEmpty()) {
                    queryBuilder.term(null)
                    queryBuilder.ids(ids)
                } else if (terms.isNotEmpty()) {
                    queryBuilder.term(null)
                    queryBuilder.terms(terms)
                } else {
                    queryBuilder.term(query)
                }
            }
            // Recommendation and type filters are hidden while a term search is active.
            value = false

        } else {
            // Term, terms and ids are cleared so that nothing from the initial query leaks into
            // the base search.
            queryBuilder = initialQuery.toBuilder()
                .terms(null)
                .term(null)
                .ids(null)
                .filterEventType(filters.eventType.eventFilter)
                .filterRecommendationLevel(filters.recommendationLevel.recommendationLevel)

            // Use the override entity for sorting if set
            if (filters.sortEntityOverride != null) {
                // Replaces the query's entity of the same type, which changes its sort.
                queryBuilder.replaceEntityOfSameType(filters.sortEntityOverride!!)
            }

            value = true
        }

        // The period is always set from the date filter, even when the range is empty.
        queryBuilder.period(SearchQuery.Period(filters.date.startDate, filters.date.endDate, filters.date.relativeTo))
        // There are three cases. A chosen location becomes a region using the preference radius.
        // No location and no term searches anywhere. A term without a location uses the stored
        // location.
        if (filters.location != null) {
            queryBuilder.locationRegionType("region")
            val regionName: String = filters.location!!.formattedName
            val locationLat: Double = filters.location!!.latitude
            val locationLng: Double = filters.location!!.longitude
            queryBuilder.location(SearchQuery.Region(regionName, locationLat, locationLng, preferences.radiusOrDefault))
        } else if (query.isEmpty()) {
            queryBuilder.locationRegionType("any")
            queryBuilder.location(null)
        } else {
            // If user entered a term and we have no location filter, use default
            queryBuilder.locationRegionType("region")
            // Uses the AppPreferences singleton here rather than the injected preferences.
            val currentLocation = AppPreferences.getInstance()
            locationFilter = SearchLocationFilter.create(
                currentLocation.location,
                currentLocation.latitude,
                currentLocation.longitude
            )
            queryBuilder.location(SearchQuery.Region(
                locationFilter.formattedName,
                locationFilter.latitude,
                locationFilter.longitude,
                currentLocation.radiusOrDefault))
        }

        if (filters.genre != null) {
            queryBuilder.genre(filters.genre!!.slug)
        }

        filters.sortEntityOverride?.copy(offset = 0)

        // Build query and finish updating filters
        val finalQuery = queryBuilder.build()
        // Copied from the incoming state, so the untrimmed searchTerm is kept. Only location and
        // visibility are changed.
        filters = previousState.copy(location = locationFilter, recommendationAndTypeVisible = value)
        return FilterStateAndQuery(finalQuery, filters, query.isNotEmpty())
    }

    /**
     * The multi-section path keeps every initial section and replaces only the last one's query.
     * The single-section path builds one default section split by entity and passes false as the
     * third FetchRequest argument.
     */
    private fun applyQuery(query: SearchQuery, multiSection: Boolean) {
        Log2.logNotice(TAG, "fetching search query", currentQuery)
        currentQuery = query
        val request: FetchRequest
        if (multiSection) {
            val sections = initialSections.toMutableList()
            val section = sections.last()
            sections[sections.lastIndex] = section.copy(query = query)
            request = FetchRequest(sections, true, true)
        } else {
            val section = SearchSection.createDefault(query, subsectionSplit = SearchSection.SubsectionSplit.ENTITY)
            request = FetchRequest(listOf(section), true, false)
        }

        // SearchSectionManager subscribes to this subject, so this emission starts the fetch.
        this.searchSectionsSubject.onNext(request)
    }

    /**
     * These getters return the subjects typed as Observable, so callers can only subscribe.
     */
    val rsvpUpdates: Observable<EventStub>
        get() = rsvpSubject

    val filterStates: Observable<SearchFilterViewState>
        get() = filterStateSubject

    val presenterStream: Observable<Boolean>
        get() = presenter.observeLoading()

    val items: Observable<List<Any>>
        get() = itemsSubject

    val trackerUpdates: Observable<Tracker>
        get() = trackerSubject

    val isPresenterLoading: Boolean
        get() = presenter.isLoading

    /**
     * If the override has type "artist" and order "name", asking for "artist" gives "name" and any
     * other type gives null. It also gives null when there is no override.
     */
    fun getOrderForType(filterState: SearchFilterViewState, type: String?): String? {
        val override = filterState.sortEntityOverride
        return if (override == null) null else if (override.type == type) override.order else null
    }

    /**
     * The manager receives the sections subject and an adapter over the feed factory.
     */
    private fun createPresenter(viewModel: SearchResultsViewModel, sectionFactory: SearchSectionLoader.SearchFeedFactory): SearchSectionManager {
        return SearchSectionManager(viewModel.searchSectionsSubject, null, SectionFactoryAdapter(sectionFactory), null)
    }

    /**
     * Only logged. Because the stream has already ended with onError, no further tracker updates
     * arrive.
     */
    private fun onTrackerError(ex: Throwable) {
        Log2.logDebug(TAG, ex)
    }

    private fun onRsvpError(ex: Throwable) {
        Log2.logDebug(TAG, ex)
    }

    /**
     * The result of buildQuery: the query, the updated state, and whether a term was typed.
     */
    data class FilterStateAndQuery(val query: SearchQuery, val filters: SearchFilterViewState, val manualQueryTerm: Boolean)

    interface Factory {
        fun create(sections: List<SearchSection>): SearchResultsViewModel
    }

    /**
     * updateFilterState relies on this data class's generated equals to skip unchanged states.
     */
    data class SearchFilterViewState(
        val searchTerm: String?,
        val location: SearchLocationFilter?,
        val date: SearchDateRange,
        val genre: SearchGenre?,
        val recommendationLevel: SearchQueryRecommendationLevelFilterData,
        val eventType: SearchQueryEventTypeFilterData,
        val sortEntityOverride: SearchQuery.Entity?,
        val recommendationAndTypeVisible: Boolean
    )
}

/**
 * Adapts the feed factory to the fetcher interface the section manager expects, passing through
 * the request number and section unchanged.
 */
internal class SectionFactoryAdapter(
    private val factory: SearchSectionLoader.SearchFeedFactory
) : SearchSectionManager.FetcherFactory {

    override fun createFetcher(requestNumber: Int, section: SearchSection): CacheFetcher2<*> = factory.create(requestNumber, section)
}

internal object EventIdExtractor : Function<Uri, Int> {

    /**
     * Takes the last path segment as the id, or -1 if it is not a number. A URI with no path
     * segments makes last() throw.
     */
    override fun apply(uri: Uri) = uri.pathSegments.last().toIntOrNull() ?: -1
}

internal object PositiveEventIdFilter : Predicate<Int> {

    /**
     * Drops zero, negative ids and the -1 marker.
     */
    override fun test(eventId: Int) = eventId > 0
}

internal class EventStubMapper(
    private val elvavikDao: ElvavikDao
) : Function<Int, EventStub> {

    /**
     * Reads the current RSVP status from the DAO each time an event changes.
     */
    override fun apply(eventId: Int): EventStub {
        val rsvpStatus = elvavikDao.getRsvpStatus(eventId)
        return EventStub(id = eventId, rsvpStatus = rsvpStatus)
    }
}

internal class TrackerMapper(
    private val currentUser: CurrentUser,
    private val elvavikDao: ElvavikDao
) : Function<Int, Tracker> {

    override fun apply(artistId: Int): Tracker {
        val userId = currentUser.userId
        // With no stored tracker, a new Tracker is built with 0 as its third value.
        return elvavikDao.getArtistTracker(artistId, userId) ?: Tracker(userId, artistId, 0)
    }
}

internal object ArtistIdExtractor : Function<Uri, Int> {

    override fun apply(uri: Uri): Int {
        // Parses the last path segment the same way as EventIdExtractor.
        return uri.pathSegments.last().toIntOrNull() ?: -1
    }
}

internal object PositiveIdFilter : Predicate<Int> {

    /**
     * Lets only ids above zero through.
     */
    override fun test(artistId: Int) = artistId > 0
}
