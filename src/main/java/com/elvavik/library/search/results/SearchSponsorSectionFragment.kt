/*
 * Shows a sponsored search-results screen as a grid of sections built from a TileSponsorData that
 * newInstance packs into the fragment arguments and loadTileData reads back the first time
 * tileData is touched. The screen runs in one of two modes. In compact mode the toolbar takes the
 * sponsor colours and the separate header is hidden; in full mode the header view binds the
 * sponsor and the toolbar loses its navigation icon. initLayout calls initAdapter, which builds a
 * video player, binders for artists, events and festivals, and the section adapter, then
 * subscribes to four view-model streams that feed the adapter and those same binder objects.
 * Clicks go through the view model's actions with a freshly generated BitBundle, and every
 * subscription is handed to disposeOnDestroy.
 */
package com.elvavik.library.search.results

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.GridLayoutManager
import com.elvavik.library.core.media.controls.PlaybackManager
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.core.model.Tracker
import com.elvavik.library.core.model.User
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.core.screen.search.model.Tile
import com.elvavik.library.core.screen.search.model.TileSponsorData
import com.elvavik.library.core.screen.search.model.ViewMoreTile
import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.core.view.LoadMoreRecyclerView
import com.elvavik.library.core.view.SimpleList
import unnamed.AnalyticsEvents
import unnamed.TrackerPresenter
import unnamed.CacheConfig
import com.elvavik.R
import com.elvavik.R.dimen as Dimens
import unnamed.LayoutIds
import unnamed.Log2
import unnamed.LinkOpener
import unnamed.MediaSearchHandler
import unnamed.RsvpPresenter
import unnamed.RsvpStatus
import unnamed.SearchResultsAdapter
import unnamed.SearchSectionAdapter
import unnamed.EventPresenter
import unnamed.FestivalPresenter
import unnamed.SectionTitleRenderer
import unnamed.SearchListOptions
import unnamed.SearchSectionTracking
import unnamed.SectionItem
import unnamed.EdgeInsets
import unnamed.SearchSectionsConfig
import unnamed.SearchSponsorSectionBinding
import unnamed.TileActions
import unnamed.SponsorMediaBinder
import unnamed.StickyHeaderDecoration
import unnamed.TextureVideoPlayer
import unnamed.SectionStore
import unnamed.VideoCacheFactory
import unnamed.VideoCacheProvider
import unnamed.ViewUtils
import java.util.Objects
import javax.inject.Inject

/**
 * Besides the lazily read tile data and the view model, the only state is the binding, set in
 * inflateRootView, and the adapter, set once in initAdapter; both are lateinit and must not be
 * read before those calls.
 */
class SearchSponsorSectionFragment: Hilt_SearchSponsorSectionFragment() {

    /**
     * First access reads the arguments and also stores the sections (SectionStore), so that runs
     * once per fragment instance. It must not be touched before the arguments are set or before a
     * context is attached.
     */
    private val tileData by lazy { loadTileData(this) }

    /**
     * Read only inside the view-model factory below, so injection must be complete before
     * viewModel is first accessed.
     */
    @Inject
    lateinit var searchSponsorSectionViewModelFactory: SearchSponsorSectionViewModel.Factory

    private val viewModel: SearchSponsorSectionViewModel by viewModels {
        // The saved-state handle is ignored and create passes tileData, so the first access to
        // viewModel also triggers loadTileData and its SectionStore write.
        object : AbstractSavedStateViewModelFactory(this, arguments) {
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                // The cast is unchecked because the injected factory returns the concrete view
                // model whatever modelClass is requested.
                @Suppress("UNCHECKED_CAST")
                return searchSponsorSectionViewModelFactory.create(tileData) as T
            }
        }
    }

    private lateinit var binding: SearchSponsorSectionBinding
    private lateinit var sectionsAdapter: SearchSectionAdapter

    override fun getLayoutResId(): Int {
        return LayoutIds.fragmentSearchSponsorSection
    }

    override fun getScreenName(): String {
        // Reading displayView forces tileData to load, so the screen name can only be asked for
        // once arguments and a context are present.
        return AnalyticsEvents.SearchEvents.searchResultsScreenName(true, tileData.displayView)
    }

    override fun getStatusBarColor(): Int {
        return if (isCompactLayout(tileData)) {
            R.color.sponsorStatusBar
        } else R.color.defaultStatusBar
    }

    override fun getToolbarTitle(): String {
        if (isCompactLayout(tileData)) {
            // Falls back to the stored location when there is no sponsor header or its formatted
            // title is null; full mode returns an empty title because the header view shows the
            // sponsor instead.
            return tileData.sponsorHeader?.getFormattedToolbarTitle(baseActivity) ?: AppPreferences.peekInstance().location
        }
        return ""
    }

    override fun configureToolbar(toolbar: Toolbar?) {
        // super runs first, so the colours, elevation and icon set below replace whatever the base
        // toolbar setup applied.
        super.configureToolbar(toolbar)
        if (isCompactLayout(tileData)) {
            toolbar?.let {
                it.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.sponsorToolbarBackground))
                // The elevation comes from a dimension resource and is therefore in pixels.
                ViewUtils.applyElevation(it, it.resources.getDimension(Dimens.toolbarElevation))
                it.setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.sponsorToolbarTitle))
                it.setNavigationIcon(R.drawable.sponsorNavigationIcon)
            }
        } else {
            // A null toolbar is tolerated here and above through the safe calls.
            toolbar?.setNavigationIcon(null)
        }
    }

    /**
     * Left empty; all setup runs in initLayout and initAdapter.
     */
    override fun prepareFragment(savedState: Bundle?) {}

    override fun inflateRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        // The container is passed only for layout parameters; attaching is left to the fragment
        // machinery, and the binding is kept for initLayout.
        binding = SearchSponsorSectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initLayout(savedState: Bundle?) {
        // Must come first, because the span count and the span-size lookup below are read from the
        // adapter.
        initAdapter()

        val layoutManager: GridLayoutManager = GridLayoutManager(baseActivity, sectionsAdapter.spanCount)
        // The lookup lets each section item claim its own share of the adapter's span count.
        layoutManager.spanSizeLookup = sectionsAdapter.spanSizeLookup

        // The spinner is hidden once loading completes, and automatic hiding is turned off.
        binding.list.setUp(
            SimpleList.newBuilder()
                .setLayoutManager(layoutManager)
                .setAdapter(sectionsAdapter)
                .setHideSpinnerOnLoad()
                .setAutoHideSpinner(false)
                .build()
        )

        val recyclerView: LoadMoreRecyclerView = binding.list.recyclerView
        recyclerView.isVerticalScrollBarEnabled = false
        // Decorations apply in the order added: the adapter's spacing first, then the sticky
        // header, which uses the adapter for both of its arguments.
        recyclerView.addItemDecoration(sectionsAdapter.getItemDecoration())
        recyclerView.addItemDecoration(StickyHeaderDecoration(sectionsAdapter, sectionsAdapter))

        // Compact mode hides the separate header, since that mode carries the sponsor in the
        // toolbar.
        if (isCompactLayout(tileData)) {
            ViewUtils.setViewGone(binding.header, true)
        } else {
            tileData.sponsorHeader?.let {
                binding.header.bindSponsor(it,this)
            }
        }
    }

    /**
     * Returns false and does nothing when the adapter already exists, so a repeat initLayout call
     * reuses it without building a second player or subscribing twice; true means everything below
     * was created.
     */
    fun initAdapter(): Boolean {
        if (this::sectionsAdapter.isInitialized) {
            return false
        }

        // The cache is bound to the fragment lifecycle rather than the view lifecycle, matching
        // the one-time setup guarded above.
        val cache = VideoCacheProvider.create(
            VideoCacheFactory, requireContext(), lifecycle, "search-promo-video-cache", CacheConfig(100))
        val mediaSearchHandler = MediaSearchHandler(cache)
        val mPlayer = TextureVideoPlayer(Objects.requireNonNull(requireContext()), mediaSearchHandler)

        // Ties the promo video player to the fragment's lifecycle
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            // Pausing stops playback whenever the fragment leaves the foreground; destroy releases
            // the player and then removes the observer.
            override fun onPause(owner: LifecycleOwner) {
                mPlayer.pause()
            }

            override fun onDestroy(owner: LifecycleOwner) {
                mPlayer.destroy()
                if (true) {
                    lifecycle.removeObserver(this)
                }
            }
        })

        // This one bundle is shared by the artist and event menu listeners, while each click
        // handler below generates a fresh bundle at click time.
        val actions = viewModel.getActions()
        val bundle = generateBitBundle()

        val followerStatusBinder = TrackerPresenter(lifecycle, PlaybackManager.getInstance(), actions.createArtistMenuListener(baseActivity, this, bundle))
        val eventMenu = actions.createEventMenuListener(baseActivity, this, bundle)
        // Tapping an event toggles its RSVP: a known status such as MAYBE is submitted as
        // DECLINED, and an unknown one is submitted as MAYBE.
        val eventClickListener = EventPresenter.EventClickListener { stub ->
            RsvpPresenter(mActivity, stub, null)
                .submit(if (RsvpStatus.isKnownStatus(stub.rsvpStatus)) RsvpStatus.DECLINED else RsvpStatus.MAYBE, null)
        }
        val searchEventRsvpBinder = EventPresenter(eventMenu, EdgeInsets(0f, 0f, 3, null), eventClickListener)
        // The flag is inverted: a festival currently followed (following = true) is sent with
        // false, which unfollows it.
        val followFestivalCallback = FestivalPresenter.FollowCallback { stub: FestivalStub, following: Boolean ->  actions.toggleFollowFestival(requireContext(), stub.id, stub.festivalParentId, !following) }
        val searchFestivalFollowBinder = FestivalPresenter(EdgeInsets(0.65f, 0f, 2, null), followFestivalCallback)
        // The sponsor media binder depends on the display view and shares the same player whose
        // lifecycle is managed above.
        val sponsorBinder = SponsorMediaBinder.create(tileData.displayView, lifecycle, mPlayer)
        val searchSectionAdapterConfig = SearchSectionsConfig(
            followerStatusBinder,
            searchEventRsvpBinder,
            searchFestivalFollowBinder,
            SearchResultsAdapter(EdgeInsets(0.68f, 0f, 2, null), null),
            SectionTitleRenderer(),
            spacing = SearchListOptions(),
            tracking = SearchSectionTracking(),
            sponsorBinder = sponsorBinder
        )

        // Retry requests from a section go to retryFromSection for this fragment.
        sectionsAdapter = SearchSectionAdapter(config = searchSectionAdapterConfig) {
            retryFromSection(this, it)
        }

        sectionsAdapter.setListener(object : SearchSectionAdapter.SearchResultListener {
            override fun onUserClick(user: User, positionInSection: Int, elementId: String?) {
                // Unlike most handlers below, user and search clicks record no analytics event.
                actions.openUser(fragmentNavigator, user, generateBitBundle())
            }

            override fun onSearchClick(query: String, positionInSection: Int, elementId: String?) {
                // The query string is passed to LinkOpener as the link to open.
                LinkOpener.openLink(baseActivity, query)
            }

            override fun onTicketClick(event: EventStub, ticket: Ticket) {
                analyticsHelper.track(AnalyticsEvents.SearchEvents.ticketClick())
                actions.openTicket(baseActivity, fragmentNavigator, ticket, generateBitBundle())
            }

            override fun onFestivalClick(festival: FestivalStub, positionInSection: Int, elementId: String?) {
                analyticsHelper.track(AnalyticsEvents.SearchEvents.selectFestival())
                actions.openFestival(fragmentNavigator, festival, generateBitBundle())
            }

            override fun onViewMoreClick(viewMore: ViewMoreTile, positionInSection: Int, elementId: String?) {
                // Built per click; requireNonNull throws a NullPointerException if the activity or
                // navigator is gone when the tap arrives.
                val navigator = TileActions(
                    Objects.requireNonNull(baseActivity),
                    Objects.requireNonNull(fragmentNavigator),
                    actions)
                navigator.openViewMore(viewMore, elementId, generateBitBundle())
            }

            override fun onQuerySelected(query: String, autocompleteQuery: SearchQuery) {
                analyticsHelper.track(AnalyticsEvents.SearchEvents.selectViewAll())
                // A copy of the query is handed over, so the new fragment does not share the
                // instance held by this adapter.
                tryToReplaceSelfWithFragment(
                    SearchSingleEntityFragment.newInstance(autocompleteQuery.copy(), query, generateBitBundle()), null)
            }

            override fun onEventClick(event: EventStub, positionInSection: Int, elementId: String?) {
                analyticsHelper.track(AnalyticsEvents.SearchEvents.selectEvent())
                actions.openEvent(fragmentNavigator, event, generateBitBundle())
            }

            override fun onArtistClick(artist: ArtistStub, positionInSection: Int, elementId: String?) {
                analyticsHelper.track(AnalyticsEvents.SearchEvents.selectArtist())
                actions.openArtist(fragmentNavigator, artist, generateBitBundle())
            }

            override fun onTileClick(tile: Tile, positionInSection: Int, elementId: String?) {
                val navigator = TileActions(
                    Objects.requireNonNull(baseActivity),
                    Objects.requireNonNull(fragmentNavigator),
                    actions)
                navigator.openTile(tile, elementId, generateBitBundle())
            }

            override fun onVenueClick(venue: VenueStub, positionInSection: Int, elementId: String?) {
                analyticsHelper.track(AnalyticsEvents.SearchEvents.selectVenue())
                actions.openVenue(fragmentNavigator, venue, generateBitBundle())
            }
        })

        // Section lists go to the adapter, while tracker, event and festival updates go to the
        // same binder objects given to the adapter, so bound rows can reflect new follow or RSVP
        // states; section errors are reported, the other three only debug-logged.
        disposeOnDestroy(viewModel.sectionsObservable
            .subscribe({ sections -> updateSections(this, sections) }) { logSectionsError(it) })
        disposeOnDestroy(viewModel.trackerObservable
            .subscribe({ tracker -> applyTrackerStatus(followerStatusBinder, tracker) }) { logTrackerError(it) })
        disposeOnDestroy(viewModel.eventStubObservable
            .subscribe({ event -> addEventToList(searchEventRsvpBinder, event) }) { logEventsError(it) })
        disposeOnDestroy(viewModel.festivalsObservable
            .subscribe({ festivals -> submitFestivals(searchFestivalFollowBinder, festivals) }) { logFestivalsError(it) })
        return true
    }

    private fun isCompactLayout(tileData: TileSponsorData): Boolean {
        // Compact when the header and footer sit inside the list or when there is no usable
        // header.
        return tileData.isHeaderAndFooterInList() || tileData.isHeaderNullOrEmpty()
    }

    private fun retryFromSection(fragment: SearchSponsorSectionFragment, error: Int?) {
        // Asks the view model whether more sections can be loaded.
        fragment.viewModel.canLoadMore()
    }

    companion object {
        private val TAG: String = SearchSponsorSectionFragment::class.java.simpleName

        /**
         * The key written here must match the one loadTileData reads; the navigation bundle is
         * optional and goes into the same arguments.
         */
        fun newInstance(tileData: TileSponsorData, navigationBitBundle: BitBundle?): SearchSponsorSectionFragment {
            val args = Bundle()
            args.putParcelable("tile.sponsor.data", tileData)
            navigationBitBundle?.writeToBundle(args)
            val fragment = SearchSponsorSectionFragment()
            fragment.arguments = args
            return fragment
        }

        private fun loadTileData(fragment: SearchSponsorSectionFragment): TileSponsorData {
            val data: TileSponsorData
            // API 33 and above use the typed getParcelable and older versions the untyped one; in
            // both cases the !! throws if the key is missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                data = fragment.requireArguments().getParcelable("tile.sponsor.data", TileSponsorData::class.java)!!
            } else {
                data = fragment.requireArguments().getParcelable("tile.sponsor.data")!!
            }

            // Storing the sections here is a side effect of the first tileData access, which is
            // why that access needs a context.
            SectionStore.store(fragment.requireContext(), data.sections)

            return data
        }

        private fun updateSections(fragment: SearchSponsorSectionFragment, sections: List<SectionItem>) {
            // Each emission is handed whole to the adapter, which receives the complete section
            // list every time.
            fragment.sectionsAdapter.submitItems(sections)
        }

        private fun logSectionsError(e: Throwable) {
            Log2.reportErrorWithMessage(TAG, e)
        }

        private fun applyTrackerStatus(followTracker: TrackerPresenter, tracker: Tracker) {
            // Updates the follow status for one artist id on the binder used by the adapter's
            // artist rows.
            followTracker.updateStatus(tracker.artistId, tracker.status)
        }

        private fun logTrackerError(e: Throwable) {
            Log2.logDebug(TAG, e)
        }

        private fun addEventToList(rsvpBinder: EventPresenter, event: EventStub) {
            // Passes the updated event to the RSVP binder so that rows bound to it can show the
            // new status.
            rsvpBinder.updateEventStatus(event)
        }

        private fun logEventsError(e: Throwable) {
            Log2.logDebug(TAG, e)
        }

        private fun submitFestivals(festivalBinder: FestivalPresenter, festivals: List<FestivalStub>) {
            // Passes the emitted festival list to the festival binder.
            festivalBinder.updateFollowers(festivals)
        }

        private fun logFestivalsError(e: Throwable) {
            Log2.logDebug(TAG, e)
        }
    }
}
