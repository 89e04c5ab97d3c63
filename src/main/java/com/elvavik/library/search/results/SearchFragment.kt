/*
 * Builds the search screen from a SearchQuery in its arguments and wires the results list to
 * SearchResultsViewModel. Row clicks go through the view model's searchActions to open the tapped
 * item. Three Rx streams (items, tracker updates, RSVP updates) are observed on the main thread
 * and disposed when the view is destroyed. Text typed into the input goes to setSearchTerm.
 * newInstance writes the argument keys that the query property and initLayout read back, so the
 * two must stay in step.
 */
package com.elvavik.library.search.results

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.os.BundleCompat
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.GridLayoutManager
import com.elvavik.R
import com.elvavik.library.core.media.controls.PlaybackManager
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.core.model.User
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.core.screen.search.model.SearchSection
import com.elvavik.library.core.screen.search.model.Tile
import com.elvavik.library.core.screen.search.model.ViewMoreTile
import com.elvavik.library.core.util.BitBundle
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import unnamed.EdgeInsets
import unnamed.LinkOpener
import unnamed.Log2
import unnamed.SearchListOptions
import unnamed.SearchResultsAdapter
import unnamed.SearchResultsBinding
import unnamed.SearchSectionAdapter
import unnamed.EventPresenter
import unnamed.FestivalPresenter
import unnamed.TrackerPresenter

/**
 * The search screen: a text field and the sections that the query gives (artists, events, venues,
 * festivals), as SearchResultsViewModel loads them from the server; typing replaces them with the
 * matches of the typed term. A row opens its artist, event, venue, festival or user.
 */
class SearchFragment : Hilt_SearchFragment<SearchResultsBinding>() {

    /**
     * Called by the view model factory below, so it must be injected before viewModel is first
     * read.
     */
    @Inject
    lateinit var viewModelFactory: SearchResultsViewModel.Factory

    /**
     * requireArguments throws when the fragment has no arguments at all, while a bundle without
     * ARG_QUERY falls back to an all-events query; lazy defers this read until first use.
     */
    private val query: SearchQuery by lazy {
        BundleCompat.getParcelable(requireArguments(), ARG_QUERY, SearchQuery::class.java)
            ?: SearchQuery.newAllEventsSearchBuilder().build()
    }

    /**
     * The view model always starts with one section, the default section for the query, whatever
     * key, class or SavedStateHandle the framework passes in.
     */
    private val viewModel: SearchResultsViewModel by viewModels {
        object : AbstractSavedStateViewModelFactory(this@SearchFragment, arguments) {
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                // The cast is unchecked because the factory returns a SearchResultsViewModel
                // whatever T is requested.
                @Suppress("UNCHECKED_CAST")
                return viewModelFactory.create(listOf(SearchSection.createDefault(query))) as T
            }
        }
    }

    override fun getScreenName(): String = "Search Results"

    override fun getToolbarTitle(): String? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SearchResultsBinding =
        SearchResultsBinding.inflate(inflater, container, false)

    override fun initLayout(binding: SearchResultsBinding, savedInstanceState: Bundle?) {
        val actions = viewModel.searchActions
        // One bundle is shared by the two menu listeners, while each click handler below builds a
        // fresh one when it fires.
        val bundle = generateBitBundle()
        val trackerPresenter = TrackerPresenter(lifecycle, PlaybackManager.getInstance(),
            actions.createArtistMenuListener(baseActivity, this, bundle))
        val eventPresenter = EventPresenter(actions.createEventMenuListener(baseActivity, this, bundle),
            EdgeInsets(0f, 0f, 3, null), null)
        // Passes the negation of the current follow state, so tapping a followed festival asks to
        // unfollow it.
        val festivalPresenter = FestivalPresenter(EdgeInsets(0.65f, 0f, 2, null)) { festival, following ->
            actions.toggleFollowFestival(requireContext(), festival.id, festival.festivalParentId, !following)
        }
        val resultsAdapter = SearchResultsAdapter(EdgeInsets(0.68f, 0f, 2, null), null)
        val options = SearchListOptions()
        // The callback's Int argument is ignored, and any call reloads through refresh.
        val adapter = SearchSectionAdapter.create(baseActivity, trackerPresenter, eventPresenter, festivalPresenter,
            resultsAdapter, options) { _: Int? -> viewModel.refresh() }
        adapter.setListener(object : SearchSectionAdapter.SearchResultListener {
            override fun onArtistClick(data: ArtistStub, sectionIndex: Int, campaignId: String?) =
                actions.openArtist(fragmentNavigator, data, generateBitBundle())

            override fun onEventClick(data: EventStub, sectionIndex: Int, campaignId: String?) =
                actions.openEvent(fragmentNavigator, data, generateBitBundle())

            override fun onTicketClick(event: EventStub, ticket: Ticket) =
                actions.openTicket(baseActivity, fragmentNavigator, ticket, generateBitBundle())

            override fun onFestivalClick(festival: FestivalStub, index: Int, campaignId: String?) =
                actions.openFestival(fragmentNavigator, festival, generateBitBundle())

            override fun onVenueClick(venue: VenueStub, index: Int, campaignId: String?) =
                actions.openVenue(fragmentNavigator, venue, generateBitBundle())

            override fun onUserClick(user: User, index: Int, campaignId: String?) =
                actions.openUser(fragmentNavigator, user, generateBitBundle())

            // A tile whose link is null does nothing when tapped; the same holds for view-more
            // tiles below.
            override fun onTileClick(data: Tile, sectionIndex: Int, campaignId: String?) {
                data.link?.let { actions.handleLink(baseActivity, fragmentNavigator, it, generateBitBundle()) }
            }

            override fun onViewMoreClick(data: ViewMoreTile, sectionIndex: Int, campaignId: String?) {
                data.link?.let { actions.handleLink(baseActivity, fragmentNavigator, it, generateBitBundle()) }
            }

            // entityType is ignored, and a query with no entities sets the override to null.
            override fun onQuerySelected(entityType: String, query: SearchQuery) {
                viewModel.setEntityOverride(query.entities.firstOrNull())
            }

            override fun onSearchClick(url: String, sectionIndex: Int, campaignId: String?) {
                LinkOpener.openLink(baseActivity, url)
            }
        })

        // The grid takes its column count and per-item span from the adapter, so each row type
        // decides how many columns it fills.
        val layoutManager = GridLayoutManager(context, adapter.spanCount)
        layoutManager.spanSizeLookup = adapter.spanSizeLookup
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(adapter.getItemDecoration())

        // Each error is only logged, and in Rx an error ends that subscription, so the list then
        // keeps the last items it was given.
        disposeOnDestroyView(viewModel.items.observeOn(AndroidSchedulers.mainThread()).subscribe(
            { adapter.submitItems(it) }, { Log2.logDebug(TAG, it) }))
        disposeOnDestroyView(viewModel.trackerUpdates.observeOn(AndroidSchedulers.mainThread()).subscribe(
            { trackerPresenter.updateStatus(it.artistId, it.status) }, { Log2.logDebug(TAG, it) }))
        // One RSVP update goes to both the event presenter and the results adapter, so both kinds
        // of event rows show the new status.
        disposeOnDestroyView(viewModel.rsvpUpdates.observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                eventPresenter.updateEventStatus(it)
                resultsAdapter.refreshEventStatus(it)
            }, { Log2.logDebug(TAG, it) }))

        // The initial term is set before the text listener is attached, so filling in the query
        // does not itself call setSearchTerm.
        binding.searchInput.setText(query.term)
        binding.searchInput.doAfterTextChanged { viewModel.setSearchTerm(it?.toString()) }
        // Returning false lets the input's default handling of the action go on after the keyboard
        // is hidden.
        binding.searchInput.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                baseActivity.hideKeyboard(view)
            }
            false
        }
        // getBoolean returns false when the key is absent, so the keyboard opens only when
        // newInstance asked for it.
        if (requireArguments().getBoolean(ARG_SHOW_KEYBOARD)) {
            binding.searchInput.requestFocus()
            baseActivity.showKeyboard()
        }
    }

    companion object {
        private val TAG = SearchFragment::class.java.simpleName
        private const val ARG_QUERY = "query"
        private const val ARG_SHOW_KEYBOARD = "show_keyboard"

        /**
         * A null bitBundle leaves only the query and the keyboard flag in the arguments; otherwise
         * the bundle's own entries are written into the same args.
         */
        @JvmStatic
        fun newInstance(query: SearchQuery, bitBundle: BitBundle?, showKeyboard: Boolean): SearchFragment {
            val args = Bundle()
            args.putParcelable(ARG_QUERY, query)
            args.putBoolean(ARG_SHOW_KEYBOARD, showKeyboard)
            bitBundle?.writeToBundle(args)
            val fragment = SearchFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
