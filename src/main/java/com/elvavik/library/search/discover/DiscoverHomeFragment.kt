/*
 * Shows a discover home screen: a grid list of search sections, a toolbar menu and navigation from
 * clicked items. The sections arrive as a parcelable list in the fragment arguments. They are read
 * lazily, passed to the view model factory, and drive an adapter that is also built lazily. That
 * adapter subscribes to the view model's subjects, so section lists, tracker status, event stubs
 * and festival followers flow into it and its presenters. Clicks go through listener objects to
 * analytics and searchActions. Creation order matters: adapter needs viewModel, which needs
 * sections, which needs arguments already set.
 */
package com.elvavik.library.search.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.GridLayoutManager
import com.elvavik.library.core.media.controls.PlaybackManager
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalFollower
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.core.model.Tracker
import com.elvavik.library.core.model.User
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.core.screen.search.model.SearchSection
import com.elvavik.library.core.screen.search.model.Tile
import com.elvavik.library.core.screen.search.model.ViewMoreTile
import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.core.view.SimpleList
import com.elvavik.library.search.results.SearchSingleEntityFragment
import com.elvavik.R
import com.elvavik.R.id as AppIdRes
import com.elvavik.R.string as StringRes
import javax.inject.Inject
import unnamed.ArrayListCopier
import unnamed.CacheManager
import unnamed.AnalyticsEvents.ClickEvents
import unnamed.DataLoadingRelay
import unnamed.DiscoverHomeBinding
import unnamed.EdgeInsets
import unnamed.EventPresenter
import unnamed.FestivalPresenter
import unnamed.LinkOpener
import unnamed.SectionItem
import unnamed.Log2
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import unnamed.WebFragment
import unnamed.RecyclerViewHelper
import unnamed.RsvpPresenter
import unnamed.RsvpStatus
import unnamed.RxSchedulers
import unnamed.RxUtils
import unnamed.SearchListOptions
import unnamed.SearchResultsAdapter
import unnamed.SearchSectionAdapter
import unnamed.SectionStore
import unnamed.TileActions
import unnamed.TrackerPresenter
import unnamed.UserDataLoadingRelay
import unnamed.ViewUtils
import unnamed.create

class DiscoverHomeFragment : Hilt_DiscoverHomeFragment<DiscoverHomeBinding>() {
    /**
     * Filled in onCreateOptionsMenu and null before that, so updateChatBotMenuVisibility uses safe
     * calls and does nothing until the menu exists.
     */
    private var chatBotMenuItem: MenuItem? = null
    private var secondaryChatBotMenuItem: MenuItem? = null
    /**
     * The first read runs loadSectionsFromArguments, which calls requireArguments and stores the
     * list as a side effect. It must not be read before arguments are set, and it yields null when
     * no list was passed.
     */
    private val sections: List<SearchSection>? by lazy { loadSectionsFromArguments() }
    /**
     * Built on first access, which happens in initLayout through adapter.spanCount. Creating it
     * also registers its view model subscriptions, which are disposed only when the fragment is
     * destroyed.
     */
    private val adapter: SearchSectionAdapter by lazy { createAdapter() }

    @Inject
    lateinit var discoverHomeViewModelFactory: DiscoverHomeViewModel.Factory

    /**
     * The factory ignores the key and SavedStateHandle and builds the model from sections alone.
     * This is the first point that triggers the lazy read of sections from the arguments.
     */
    private val viewModel: DiscoverHomeViewModel by viewModels { object : AbstractSavedStateViewModelFactory(this@DiscoverHomeFragment, arguments) {
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            return discoverHomeViewModelFactory.create(sections) as T
        }
    } }

    companion object Factory {
        private val TAG = DiscoverHomeFragment::class.java.simpleName

        /**
         * buildArguments runs first, so fragment.arguments is non-null when the optional promotion
         * string is added under "promotion".
         */
        fun newInstance(sections: List<SearchSection>?, bitBundle: BitBundle?, promotion: String?): DiscoverHomeFragment {
            val fragment = DiscoverHomeFragment()
            fragment.arguments = buildArguments(sections, bitBundle)
            if (promotion != null) {
                fragment.arguments?.putString("promotion", promotion)
            }
            return fragment
        }

        /**
         * The sections are copied into an ArrayList because putParcelableArrayList takes that
         * type. Null sections store null under "sections", so the fragment later sees no sections.
         * A non-null bitBundle writes its own entries into the same bundle.
         */
        fun buildArguments(sections: List<SearchSection>?, bitBundle: BitBundle?): Bundle {
            val args = Bundle()
            args.putParcelableArrayList("sections", sections?.let { ArrayListCopier.copyOf(it) })
            bitBundle?.writeToBundle(args)
            return args
        }
    }

    override fun inflateBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): DiscoverHomeBinding {
        return DiscoverHomeBinding.inflate(layoutInflater, viewGroup, false)
    }

    /**
     * Runs when the view is set up. It configures the list, then wires subscriptions: view-scoped
     * ones for location and results, and fragment-scoped ones for the loading relays.
     */
    override fun initLayout(binding: DiscoverHomeBinding, savedInstanceState: Bundle?) {
        // Setup RecyclerView
        val gridLayoutManager = GridLayoutManager(context, adapter.spanCount)
        // The grid's span count and per-item span sizes both come from the adapter, so section
        // items can occupy different widths in the same grid.
        gridLayoutManager.spanSizeLookup = adapter.spanSizeLookup
        // The list receives the adapter returned by injectAds, not the bare section adapter. Its
        // refresh check calls canLoadMore, which triggers viewModel.refresh() and returns its
        // Boolean.
        binding.simpleList.setUp(
            SimpleList.newBuilder()
                .setLayoutManager(gridLayoutManager)
                .setAdapter(viewModel.discoverActions.injectAds(baseActivity, adapter))
                .setHideSpinnerOnLoad()
                .setAutoHideSpinner(false)
                .setRefreshCheck { canLoadMore() }
                .build()
        )
        binding.simpleList.recyclerView.isVerticalScrollBarEnabled = false
        ViewUtils.setChangeAnimationsEnabled(binding.simpleList.recyclerView, false)
        binding.simpleList.recyclerView.addItemDecoration(adapter.getItemDecoration())
        RecyclerViewHelper.attachDefaults(binding.simpleList.recyclerView)

        // Each location change reconfigures the toolbar on the main thread, so the title from
        // getToolbarTitle picks up the new stored location.
        disposeOnDestroyView(CacheManager.getInstance().locationChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                configureToolbar(mToolbar)
            })
        // resultsObservable emits Booleans, and only false clears the pull-to-refresh indicator.
        // True leaves any current refresh state as it is.
        disposeOnDestroyView(viewModel.resultsObservable.subscribe {
            if (!it) {
                binding.simpleList.isRefreshing = false
            }
        })
        // The key is removed before the web fragment is shown. Later view creations that reuse the
        // same arguments bundle therefore do not open the promotion again.
        arguments?.getString("promotion")?.let {
            arguments?.remove("promotion")
            showFragment(WebFragment.newInstance(it), null)
        }

        // A true emission asks the view model to refresh. Every emission, true or false, is logged
        // first.
        disposeOnDestroy(UserDataLoadingRelay.getInstance().observe().subscribe {
            Log2.logInfo(TAG, "UserDataLoadingRelay", it)
            if (it) {
                viewModel.refresh()
            }
        })

        disposeOnDestroy(DataLoadingRelay.observe()
            .observeOn(RxSchedulers.mainThread())
            .subscribe({
                // Emissions are ignored; only an error refreshes the chat bot menu items
            }, {
                updateChatBotMenuVisibility()
            })
        )
    }

    /**
     * Both menu items share one visibility rule from searchActions.canShowChatBot().
     */
    private fun updateChatBotMenuVisibility() {
        chatBotMenuItem?.setVisible(viewModel.searchActions.canShowChatBot())
        secondaryChatBotMenuItem?.setVisible(viewModel.searchActions.canShowChatBot())
    }

    override fun canHaveOptionsMenu(): Boolean {
        return true
    }

    /**
     * The overflow icon is tinted white after the base setup. A null toolbar or null icon skips
     * the tint.
     */
    override fun configureToolbar(toolbar: Toolbar?) {
        super.configureToolbar(toolbar)
        if (toolbar != null) {
            val overflowIcon = toolbar.overflowIcon
            if (overflowIcon != null) {
                ViewUtils.tintFromResource(overflowIcon, requireContext(), android.R.color.white)
            }
        }
    }

    override fun getMenuResId(): Int {
        return R.menu.discover_menu
    }

    override fun getScreenName(): String {
        return "Discover Screen"
    }

    override fun getToolbarTitle(): String {
        // A null stored location falls back to the default title string.
        return AppPreferences.peekInstance().location ?: getString(StringRes.DEFAULT_TITLE)
    }

    override fun isBackButtonVisible(): Boolean {
        return false
    }

    /**
     * The items are looked up after super inflates the menu from getMenuResId. findItem returns
     * null for an id not in the menu, which leaves the matching field null.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        chatBotMenuItem = menu.findItem(AppIdRes.CHAT_BOT)
        secondaryChatBotMenuItem = menu.findItem(AppIdRes.SECONDARY_CHAT_BOT)
        updateChatBotMenuVisibility()
    }

    /**
     * Either chat bot id opens the same concierge screen. Ids not listed here get only the base
     * handling from super.
     */
    override fun onMenuOptionItemSelected(item: MenuItem) {
        super.onMenuOptionItemSelected(item)
        val itemId = item.itemId
        if (itemId == AppIdRes.CHANGE_LOCATION) {
            viewModel.discoverActions.openChangeLocation(baseActivity)
        } else if (itemId == AppIdRes.CHANGE_RADIUS) {
            viewModel.discoverActions.openChangeRadius(baseActivity)
        } else if (itemId == AppIdRes.SETTINGS) {
            viewModel.discoverActions.openSettingActivity(baseActivity)
        } else if(itemId == AppIdRes.CHAT_BOT || itemId == AppIdRes.SECONDARY_CHAT_BOT) {
            viewModel.searchActions.openConciergeActivity(baseActivity)
        }
    }

    override fun requiresUserCredentials(): Boolean {
        return true
    }

    override fun onStart() {
        super.onStart()

        // Each start asks the view model to load, which is meant to happen only when its data has
        // expired.
        viewModel.loadIfExpired()
    }

    /**
     * BundleCompat reads the typed parcelable list across API levels. A non-null result is also
     * saved with SectionStore, using the context. requireArguments throws if the fragment has no
     * arguments.
     */
    private fun loadSectionsFromArguments(): List<SearchSection>? {
        val sections = BundleCompat.getParcelableArrayList(requireArguments(), "sections", SearchSection::class.java)
            ?.also { SectionStore.store(requireContext(), it) }
        return sections
    }

    private fun createAdapter(): SearchSectionAdapter {
        val searchActions = viewModel.searchActions
        // This BitBundle is generated once and shared by the artist and event menu listeners. The
        // click handlers below call generateBitBundle again on each click.
        val bitBundle = generateBitBundle()
        val sectionListener: SearchSectionAdapter.SearchResultListener = object : SearchSectionAdapter.SearchResultListener {
            // Entity clicks follow one pattern: a generic clickElement event with section index
            // and campaign, then a type-specific event, then navigation through searchActions.
            override fun onEventClick(eventStub: EventStub, sectionIndex: Int, campaignName: String?) {
                trackClickElement(sectionIndex, campaignName)
                analyticsHelper.trackEvent(ClickEvents.selectEvent())
                searchActions.openEvent(fragmentNavigator, eventStub, generateBitBundle())
            }

            override fun onArtistClick(artistStub: ArtistStub, sectionIndex: Int, campaignName: String?) {
                trackClickElement(sectionIndex, campaignName)
                analyticsHelper.trackEvent(ClickEvents.selectArtist())
                searchActions.openArtist(fragmentNavigator, artistStub, generateBitBundle())
            }

            override fun onFestivalClick(festivalStub: FestivalStub, sectionIndex: Int, campaignName: String?) {
                trackClickElement(sectionIndex, campaignName)
                analyticsHelper.trackEvent(ClickEvents.selectFestival())
                searchActions.openFestival(fragmentNavigator, festivalStub, generateBitBundle())
            }

            override fun onVenueClick(venueStub: VenueStub, sectionIndex: Int, campaignName: String?) {
                trackClickElement(sectionIndex, campaignName)
                analyticsHelper.trackEvent(ClickEvents.selectVenue())
                searchActions.openVenue(fragmentNavigator, venueStub, generateBitBundle())
            }

            // Builds a fresh TileActions for each tile click. Unlike the entity clicks, it records
            // no analytics here.
            override fun onTileClick(tile: Tile, sectionIndex: Int, campaignName: String?) {
                val tileActions = TileActions(baseActivity, fragmentNavigator, searchActions)
                tileActions.openTile(tile, campaignName, generateBitBundle())
            }

            override fun onSearchClick(url: String, sectionIndex: Int, campaignName: String?) {
                trackClickElement(sectionIndex, campaignName)
                LinkOpener.openLink(baseActivity, url)
            }

            override fun onViewMoreClick(viewMoreTile: ViewMoreTile, sectionIndex: Int, campaignName: String?) {
                analyticsHelper.trackEvent(ClickEvents.viewMore(sectionIndex, campaignName))
                val tileActions = TileActions(baseActivity, fragmentNavigator, searchActions)
                tileActions.openViewMore(viewMoreTile, campaignName, generateBitBundle())
            }

            override fun onQuerySelected(title: String, searchQuery: SearchQuery) {
                analyticsHelper.trackEvent(ClickEvents.selectViewAll())
                // Replaces this fragment with a single-entity results screen built from a copy of
                // the query rather than the instance the adapter holds.
                tryToReplaceSelfWithFragment(SearchSingleEntityFragment.newInstance(searchQuery.copy(),title, generateBitBundle()), null)
            }

            override fun onUserClick(user: User, index: Int, campaignName: String?) {
                trackClickElement(index, campaignName)
                searchActions.openUser(fragmentNavigator, user, generateBitBundle())
            }

            // Tracks only the ticketClick event, with no section index, before opening the ticket.
            override fun onTicketClick(eventStub: EventStub, ticket: Ticket) {
                analyticsHelper.trackEvent(ClickEvents.ticketClick())
                val bitBundle = generateBitBundle()
                searchActions.openTicket(baseActivity, fragmentNavigator, ticket, bitBundle)
            }

            private fun trackClickElement(index: Int, campaignName: String?) {
                analyticsHelper.trackEvent(ClickEvents.clickElement(index, campaignName))
            }
        }

        val lifecycle        = lifecycle
        val playbackManager  = PlaybackManager.getInstance()
        val artistMenuListener = searchActions.createArtistMenuListener(
            getBaseActivity(),
            this,
            bitBundle
        )
        val trackerPresenter = TrackerPresenter(
            lifecycle,
            playbackManager,
            artistMenuListener
        )
        val eventMenuListener = searchActions.createEventMenuListener(
            getBaseActivity(),
            this,
            bitBundle
        )
        val eventPresenter = EventPresenter(
            eventMenuListener,
            EdgeInsets(0f, 0f, 3, null),
            object : EventPresenter.EventClickListener {
                override fun onEventClick(eventStub: EventStub) {
                    // A known RSVP status submits DECLINED and any other submits MAYBE. For
                    // example, an event whose rsvpStatus fails isKnownStatus gets MAYBE.
                    RsvpPresenter(mActivity, eventStub, null)
                        .submit(if (RsvpStatus.isKnownStatus(eventStub.rsvpStatus)) RsvpStatus.DECLINED else RsvpStatus.MAYBE, null)
                }
            }
        )
        val festivalPresenter = FestivalPresenter(EdgeInsets(0.65f, 0f, 2, null), object : FestivalPresenter.FollowCallback {
            override fun onFollowChanged(festivalStub: FestivalStub, followed: Boolean) {
                // The callback reports the current follow state, and the inverse is sent. With
                // followed = true, toggleFollowFestival receives false.
                searchActions.toggleFollowFestival(requireContext(), festivalStub.id, festivalStub.festivalParentId, followed.not())
            }
        })
        val searchResultsAdapter = SearchResultsAdapter(
            EdgeInsets(0.68f, 0f, 2, null),
            object : SearchResultsAdapter.EventActionListener {
                override fun onEventClick(event: EventStub) {
                    analyticsHelper.trackEvent(ClickEvents.selectEvent())
                    searchActions.openEvent(fragmentNavigator, event, generateBitBundle())
                }
                override fun onEventActionClick(event: EventStub) {
                    // Uses the same RSVP rule as the event presenter above: DECLINED for a known
                    // status, otherwise MAYBE.
                    RsvpPresenter(mActivity, event, null)
                        .submit(if (RsvpStatus.isKnownStatus(event.rsvpStatus)) RsvpStatus.DECLINED else RsvpStatus.MAYBE, null)
                }
            }
        )
        val listener = SearchListOptions()
        // The load-more lambda ignores its Int? argument and always calls onSectionLoadMore.
        val adapter = SearchSectionAdapter.create(
            baseActivity,
            trackerPresenter,
            eventPresenter,
            festivalPresenter,
            searchResultsAdapter,
            listener,
            { _: Int? ->
                onSectionLoadMore()
            }
        )
        // Each time a section is reported as first visible, a viewSection analytics event is sent
        // with its index and campaign.
        adapter.setSectionVisibleCallback { sectionIndex: Int, campaignName: String? ->
            onSectionVisible(
                sectionIndex,
                campaignName
            )
        }
        adapter.setListener(sectionListener)
        // Each view model subject feeds one consumer. Section errors are reported, while tracker,
        // event and festival errors are only logged at debug level.
        disposeOnDestroy(RxUtils.subscribeWith(viewModel.listSubject,
            onError = { logSectionsError(it) },
            onNext = { updateSections(adapter, it) })
        )
        disposeOnDestroy(RxUtils.subscribeWith(viewModel.trackerSubject,
            onError = { logTrackerError(it) },
            onNext = { updateTrackerStatus(trackerPresenter, it) })
        )
        disposeOnDestroy(RxUtils.subscribeWith(viewModel.eventStubSubject,
            onError = { logEventError(it) },
            onNext = { handleEventUpdate(eventPresenter, searchResultsAdapter, it) })
        )
        disposeOnDestroy(RxUtils.subscribeWith(viewModel.festivalListSubject,
            onError = { logListError(it) },
            onNext = { updateListItems(festivalPresenter, it) })
        )
        return adapter
    }

    private fun onSectionLoadMore() {
        // Only logs whether the view model has results and does not load anything itself.
        val loading = viewModel.hasResults()
        Log2.logDebug(TAG, "sectionManager.onLoadMore()", loading)
    }

    private fun onSectionVisible(sectionIndex: Int, campaignName: String?) {
        Log2.logDebug(TAG, "Section initially visible callback, sectionIndex:", sectionIndex, "campaignName", campaignName)
        analyticsHelper.trackEvent(ClickEvents.viewSection(sectionIndex, campaignName))
    }

    /**
     * While a refresh is showing, the adapter is first emptied and the new list is posted 5 ms
     * later on the root view, so the list is replaced rather than merged. If the root view is
     * null, the list is submitted at once. Without a binding, the items are submitted directly.
     */
    private fun updateSections(adapter: SearchSectionAdapter, sections: List<SectionItem>) {
        viewBinding?.simpleList?.let {
            if (it.isRefreshing) {
                adapter.submitItems(emptyList<SectionItem>())
                mRoot?.postDelayed({ setAdapterItems(adapter, sections) }, 5)
                    ?: adapter.submitItems(sections)
            } else {
                adapter.submitItems(sections)
            }
        } ?: adapter.submitItems(sections)
    }

    private fun logSectionsError(throwable: Throwable) {
        Log2.reportErrorWithMessage(TAG, throwable)
    }

    private fun updateTrackerStatus(trackerPresenter: TrackerPresenter, tracker: Tracker) {
        // Updates the tracker presenter for the artist id carried by the Tracker.
        trackerPresenter.updateStatus(tracker.artistId, tracker.status)
    }

    private fun logTrackerError(throwable: Throwable) {
        Log2.logDebug(TAG, throwable)
    }

    private fun handleEventUpdate(eventPresenter: EventPresenter, eventEventsAdapter: SearchResultsAdapter, eventStub: EventStub) {
        // The same updated stub goes to both the event presenter and the results adapter, so every
        // row showing that event reflects the new status.
        eventPresenter.updateEventStatus(eventStub)
        eventEventsAdapter.refreshEventStatus(eventStub)
    }

    private fun logEventError(throwable: Throwable) {
        Log2.logDebug(TAG, throwable)
    }

    private fun updateListItems(festivalPresenter: FestivalPresenter, result: List<FestivalFollower>) {
        festivalPresenter.updateFollowers(result)
    }

    private fun logListError(throwable: Throwable) {
        Log2.logDebug(TAG, throwable)
    }

    private fun canLoadMore(): Boolean {
        // Doubles as the list's refresh check: it starts a view model refresh and returns that
        // call's Boolean.
        return viewModel.refresh()
    }

    private fun setAdapterItems(adapter: SearchSectionAdapter, sections: List<SectionItem>) {
        // Target of the delayed post in updateSections. It submits the list captured when the
        // update arrived.
        adapter.submitItems(sections)
    }
}
