/*
 * Shows search results for a single entity kind (artist, event, user, venue or festival) as a
 * paged list. prepareFragment reads the previous query and the entity string from the arguments,
 * then narrows a copy of that query to the entity. createAdapter builds view holders chosen by
 * that entity, and the response handler appends each page and records nextQuery for loadNextPage.
 * initLayout reads mAdapter, so createAdapter has to run before it; initLayout also patches event
 * RSVP status in place as updates arrive.
 */
package com.elvavik.library.search.results

import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.model.TypedListItem
import com.elvavik.library.core.model.User
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.core.screen.search.model.SearchResponse
import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.core.view.SimpleList
import unnamed.ArtistViewHolder7
import io.reactivex.rxjava3.functions.Consumer
import unnamed.Controller
import unnamed.DistanceFormatter
import unnamed.EventMenu
import unnamed.FestivalViewHolder
import unnamed.BaseItemAdapter
import unnamed.LayoutIds
import unnamed.Log2
import unnamed.OnItemClickListener
import unnamed.OnItemLongClickListener
import unnamed.PlaceholderViewHolder
import unnamed.ResourceIds
import unnamed.RxUtils
import unnamed.SearchActions
import unnamed.SearchSingleEntityViewModel
import unnamed.StickyHeaderDecoration
import com.elvavik.R.string as StringRes
import unnamed.UserViewHolder
import unnamed.VenueViewHolder2
import com.elvavik.R.id as ViewIds
import unnamed.AppUtils.isNotBlank

class SearchSingleEntityFragment : BaseSearchResultsFragment() {
    /**
     * Entity kind read from the "entity" argument in prepareFragment, or an empty string when that
     * argument is absent; an empty or unknown value falls to the placeholder holder and the
     * generic title. Being lateinit, any read before prepareFragment throws.
     */
    private lateinit var mEntity: String
    private lateinit var mAdapter: Controller<Any, RecyclerView.ViewHolder>
    private val viewModel: SearchSingleEntityViewModel by viewModels()

    override fun clearItems() {
        mAdapter.clearItems()
    }

    override fun resetQuery(): Boolean {
        // Rebuilds the single-entity query from the current query, applies it at once and always
        // reports the reset as handled.
        query = SearchQuery.buildSingleEntityQueryFromSummaryQuery(query, mEntity)
        applyQuery(query)
        return true
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        // Only the first call builds the adapter; later calls return the same instance, so loaded
        // items and the click listener are kept.
        if (!::mAdapter.isInitialized) {
        // One origin bundle is captured here and shared by every artist and event menu listener
        // this adapter creates.
        val pageOrigin = generateBitBundle()
        val searchActions = viewModel.searchActions
        mAdapter =
            object : BaseItemAdapter<Any, RecyclerView.ViewHolder>() {
                override fun bindItemViewHolder(
                    viewHolder: RecyclerView.ViewHolder,
                    item: Any,
                    position: Int
                ) {
                    // Binding picks the branch from the holder's runtime type and casts the item
                    // to the matching model; a placeholder holder matches no branch, so its row is
                    // left unbound.
                    if (viewHolder is FestivalViewHolder) {
                        viewHolder.bind(item as FestivalStub)
                    } else if (viewHolder is ArtistViewHolder7) {
                        viewHolder.bind(item as ArtistStub)
                    } else if (viewHolder is VenueViewHolder2) {
                        // Distance text is worked out from the venue's latitude and longitude each
                        // time the row binds.
                        viewHolder.bind(
                            item as VenueStub,
                            DistanceFormatter.formatDistance(
                                item.latitude,
                                item.longitude
                            )
                        )
                    } else if (viewHolder is EventMenu) {
                        viewHolder.bind(item as EventStub, false, false)
                    } else if (viewHolder is UserViewHolder) {
                        viewHolder.bind(item as User, null)
                    }
                }

                override fun createItemViewHolder(
                    viewGroup: ViewGroup,
                    onItemClickListener: OnItemClickListener,
                    onItemLongClickListener: OnItemLongClickListener
                ): RecyclerView.ViewHolder {
                    // The holder kind comes from mEntity, not from the item, so every row in this
                    // list uses the same holder type.
                    return when (mEntity) {
                        "artist" -> ArtistViewHolder7.create(viewGroup)
                            .setClickListener(onItemClickListener)
                            .setActionListener(searchActions.createArtistMenuListener(mActivity, this@SearchSingleEntityFragment, pageOrigin))
                        "event" -> EventMenu.create(viewGroup)
                            .setOnItemClickListener(onItemClickListener)
                            .setEventMenu(searchActions.createEventMenuListener(mActivity, this@SearchSingleEntityFragment, pageOrigin))
                        "user" -> UserViewHolder.create(viewGroup)
                            .setClickListener(onItemClickListener)
                        "venue" -> VenueViewHolder2.create(viewGroup)
                            .setClickListener(onItemClickListener)
                        "festival" -> FestivalViewHolder.create(viewGroup)
                            .withClickListener(onItemClickListener)
                        else -> {
                            Log2.reportErrorIf(true, "SearchSingleEntityFragment", Exception("unsupported entity:$mEntity"))
                            PlaceholderViewHolder(viewGroup)
                        }

                    }
                }
            }
        // Clicks go to openItem with the raw item, which picks the destination by the item's type.
        mAdapter.setItemClickListener { item, position ->
            openItem(searchActions, this, item, position) }
        }

        return mAdapter
    }

    override fun createResponseHandler(): Consumer<SearchResponse> {
        // nextQuery is stored before the page is appended, so loadNextPage always sees the cursor
        // from the latest response.
        return Consumer { searchResponse: SearchResponse ->
            nextQuery = searchResponse.nextQuery
            appendResults(searchResponse)
        }
    }

    override fun createList(): SimpleList = requireViewById(ViewIds.resultsList) as SimpleList

    override fun setResults(searchResponse: SearchResponse) {
        // Replaces the adapter contents, unlike appendResults, which adds to them; the flag tells
        // the adapter more pages exist only while nextQuery is non-null.
        mAdapter.setItems(buildItems(searchResponse), searchResponse.nextQuery != null, false)
    }

    override fun getLayoutResId(): Int {
        return LayoutIds.fragmentSearchSingleEntity
    }

    override fun getMenuResId(): Int {
        return ResourceIds.searchMenu
    }

    override fun getScreenName(): String? {
        return null
    }

    override fun getToolbarTitle(): String? {
        // For example, entity "event" with term "jazz" gives eventsForTerm formatted with "jazz",
        // a blank term gives the plain events string, and an unknown entity gives searchResults.
        val term: String? = query.term
        return when (mEntity) {
            "artist" -> if (isNotBlank(term)) getString(StringRes.artistsForTerm, term) else getString(
                StringRes.artists
            )

            "event" -> if (isNotBlank(term)) getString(StringRes.eventsForTerm, term) else getString(StringRes.events)
            "user" -> if (isNotBlank(term)) getString(StringRes.usersForTerm, term) else getString(
                StringRes.users
            )

            "venue" -> if (isNotBlank(term)) getString(StringRes.venuesForTerm, term) else getString(
                StringRes.venues
            )

            "festival" -> if (isNotBlank(term)) getString(StringRes.festivalsForTerm, term) else getString(
                StringRes.festivals
            )

            else -> getString(StringRes.searchResults)
        }
    }

    override fun initLayout(bundle: Bundle?) {
        super.initLayout(bundle)
        val simpleList: SimpleList = createList()
        // Posting defers hiding the keyboard until the list has been attached and laid out.
        simpleList.post(Runnable { mActivity.hideKeyboard(listView) })
        val recyclerView = listView.recyclerView
        // Needs mAdapter to be set already; the sticky headers are worked out from its items.
        recyclerView.addItemDecoration(StickyHeaderDecoration.create(mAdapter))
        // Keeps the RSVP status of listed events in sync with changes made elsewhere
        val subscription = RxUtils.subscribeWith(
            viewModel.eventUpdates,
            onError = { throwable: Throwable ->
                Log2.logDebug("SearchSingleEntityFragment", throwable)
            },
            onNext = { eventStub: EventStub ->
                var i = 0
                for (adapterItem in mAdapter.items) {
                    // Every adapter item is cast to TypedListItem, so an item of another type
                    // would throw here. The scan does not stop at the first match: every row
                    // holding an event with the same id is updated and redrawn at index i.
                    val listItem = adapterItem as TypedListItem<*>
                    if (listItem.item is EventStub && (listItem.item as EventStub).id == eventStub.id) {
                        (listItem.item as EventStub).rsvpStatus = eventStub.rsvpStatus
                        mAdapter.notifyItemChanged(i)
                    }
                    ++i
                }
            }
        )
        // The subscription is disposed with the fragment's destroy disposables, which stops
        // updates arriving after the fragment is torn down.
        getDisposablesForOnDestroy().add(subscription)
    }

    override fun loadNextPage(): Boolean {
        // The local copy allows a smart cast. Returning false tells the caller there are no more
        // pages to load.
        val next = nextQuery
        if (next != null) {
            applyQuery(next)
            return true
        }
        return false
    }

    override fun onMenuOptionItemSelected(menuItem: MenuItem) {
        // Only the filter action is handled here; other menu items are ignored.
        if (menuItem.itemId == ViewIds.actionFilter) {
            onFilterSelected()
        }
    }

    override fun prepareFragment(bundle: Bundle?) {
        val arguments = safeRequireArguments()
        // Yields null if "previous_query" is missing from the arguments.
        val query = BundleCompat.getParcelable(arguments, "previous_query", SearchQuery::class.java)
        // Round-trips through JSON to work on a copy of the previous query
        val json = viewModel.gson.toJson(query)
        val queryCopy = viewModel.gson.fromJson(json, SearchQuery::class.java)
        // A missing "entity" argument leaves mEntity empty rather than throwing.
        mEntity = safeRequireArguments().getString("entity") ?: ""
        this.query = SearchQuery.buildSingleEntityQueryFromSummaryQuery(queryCopy, mEntity)
    }

    fun appendResults(searchResponse: SearchResponse) {
        mAdapter.addItems(buildItems(searchResponse), searchResponse.nextQuery != null, false)
    }

    fun buildItems(searchResponse: SearchResponse): List<Any> {
        val items = mutableListOf<Any>()
        // The list is chosen from the query's first entity type, which
        // buildSingleEntityQueryFromSummaryQuery sets from mEntity. The query must carry at least
        // one non-null entity; a null or empty entities list throws here.
        when(query.entities!![0]!!.type) {
            "artist" -> searchResponse.artistStubs?.let { items.addAll(it) }
            "event" -> {
                searchResponse.eventStubs?.let {
                    // Event stubs are passed to the DAO attendee update before they are added to
                    // the list.
                    viewModel.dao.updateAllEventStubsAttendees(it)
                    items.addAll(it)
                }
            }
            "festival" -> searchResponse.festivalStubs?.let { items.addAll(it) }
            "venue" -> searchResponse.venueStubs?.let { items.addAll(it) }
            "user" -> searchResponse.users?.let { items.addAll(it) }
        }

        // An unknown type or a null list in the response gives an empty list, so nothing is added.
        return items
    }

    /**
     * Dispatches on the item's runtime type, and each open call gets a freshly generated origin
     * bundle; items of any other type are ignored.
     */
    private fun openItem(searchActions: SearchActions, fragment: SearchSingleEntityFragment, listItem: Any, position: Int) {
        when (listItem) {
            is EventStub -> searchActions.openEvent(fragment, listItem, fragment.generateBitBundle())
            is ArtistStub -> searchActions.openArtist(fragment, listItem, fragment.generateBitBundle())
            is User -> searchActions.openUser(fragment, listItem, fragment.generateBitBundle())
            is VenueStub -> searchActions.openVenue(fragment, listItem, fragment.generateBitBundle())
            is FestivalStub -> searchActions.openFestival(fragment, listItem, fragment.generateBitBundle())
        }
    }

    companion object {

        /**
         * Packs the query and entity under the keys prepareFragment reads back; the origin is
         * written into the same bundle only when it is non-null.
         */
        fun newInstance(
            query: SearchQuery,
            entity: String,
            origin: BitBundle?
        ): SearchSingleEntityFragment {
            val fragment = SearchSingleEntityFragment()
            val bundle = Bundle()
            bundle.putParcelable("previous_query", query)
            bundle.putString("entity", entity)
            origin?.writeToBundle(bundle)
            fragment.arguments =bundle
            return fragment
        }

    }

}
