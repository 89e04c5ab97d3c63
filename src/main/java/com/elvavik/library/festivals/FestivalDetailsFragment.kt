/*
 * Shows one festival's details: a collapsing header bound from the view model's festival stream,
 * and a sectioned list fed by the view model's results stream. The arguments written by
 * newInstance carry the festival id, an optional stub and an optional trigger, and the view model
 * is built from the id and stub through an injected factory. When a fetch ends and festival data
 * is known, handleTrigger runs once: it indexes the festival and then acts on the trigger (follow,
 * unfollow or tickets), asking guests to log in first. Header buttons lead to follow toggling,
 * streaming and ticket options, adapter changes drive the empty state, and the header's scroll
 * offset gates pull to refresh.
 */
package com.elvavik.library.festivals

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.util.Linkify
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.savedstate.SavedStateRegistryOwner
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.media.controls.PlaybackManager
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.core.model.User
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.preference.Credentials
import com.elvavik.library.core.screen.tickets.TicketsSheetFragment
import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.core.view.SimpleList
import com.elvavik.library.festivals.view.CollapsingHeaderView
import com.elvavik.library.festivals.view.FestivalHeaderUtils
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.core.screen.search.model.Tile
import com.elvavik.library.core.screen.search.model.ViewMoreTile
import com.elvavik.library.festivals.api.BitFestivalApi
import com.google.android.material.appbar.AppBarLayout
import com.safedk.android.utils.Logger
import javax.inject.Inject
import unnamed.ActionConfig
import unnamed.AdapterChangeObserver
import unnamed.AnalyticsEvents
import unnamed.AnalyticsTracker
import unnamed.AndroidUiUtils
import unnamed.BitApiClient
import com.elvavik.R.color as ColorIds
import unnamed.EdgeInsets
import unnamed.FestivalDetails
import unnamed.LinkHighlightMovementMethod
import unnamed.LinkOpener
import unnamed.ListItem
import unnamed.Log2
import unnamed.MenuIds
import unnamed.RecyclerTapListener
import unnamed.ResourceIds
import unnamed.SearchListOptions
import unnamed.SearchResultsAdapter
import unnamed.SearchSectionAdapter
import unnamed.EventPresenter
import unnamed.FestivalPresenter
import unnamed.FollowStatusUpdater
import unnamed.SectionItem
import unnamed.StickyHeaderDecoration
import com.elvavik.R.string as StringIds
import unnamed.TicketLauncher
import unnamed.ToggleListener
import unnamed.TrackerPresenter
import unnamed.TrackingUtils
import unnamed.UserRoutes
import com.elvavik.R.id as ViewIds
import unnamed.ViewUtils
import unnamed.applySchedulers
import unnamed.create
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * Implements the offset listener so HeaderLifecycleObserver can register this fragment on the
 * header between onStart and onStop.
 */
class FestivalDetailsFragment : Hilt_FestivalDetailsFragment(),
    AppBarLayout.OnOffsetChangedListener {

    /**
     * Read lazily from the "festival_id" argument written by newInstance. It feeds the view model,
     * the navigator route, the login config, ticket analytics and the share link.
     */
    private val festivalIdArgument by lazyArgumentInt("festival_id")

    /**
     * Optional stub passed at launch, so the header and title can show before the stream delivers.
     * It is null when the caller had only an id.
     */
    private val festivalArgument by lazyArgumentParcelable<FestivalStub>("festival")

    @Inject
    lateinit var festivalViewModelFactory: FestivalViewModel.Factory

    private val viewModel by viewModels<FestivalViewModel> {
        // The factory below ignores the key and the SavedStateHandle and builds the view model
        // only from the id and stub arguments.
        SavedStateViewModelFactory(this, arguments)
    }

    /**
     * Created once and reused. showTicketOptions checks isAdded so the same sheet is not shown
     * twice.
     */
    private val ticketsSheet by lazy { TicketsSheetFragment.createEmpty() }

    /**
     * Kept across view recreation. initLayout reuses it instead of calling createAdapter again,
     * which would repeat the subscriptions made there.
     */
    private var adapter: SearchSectionAdapter? = null
    /**
     * Latest FestivalDetails from the stream, null until the first emission. Header binding,
     * trigger handling, streaming, tickets, the login image and the title all read it.
     */
    private var festivalState: FestivalDetails? = null
    private var headerView: CollapsingHeaderView? = null
    private var layoutManager: GridLayoutManager? = null
    private var simpleList: SimpleList? = null
    private var emptyTextView: TextView? = null
    private var spacerView: View? = null

    /**
     * Makes handleTrigger index the festival and act on the trigger at most once per fragment
     * instance.
     */
    private var triggerHandled = false

    /**
     * Builds the list adapter and wires it up once: the click listener, a data observer, lifecycle
     * cleanup and two view model subscriptions. The subscriptions are disposed on destroy, not on
     * destroy view, so they live as long as the cached adapter.
     */
    private fun createAdapter(): SearchSectionAdapter {
        // Lineup and featured rows are drawn as on the search screen; the list asks the view model
        // for more through the SimpleList's load-more check.
        val adapter = SearchSectionAdapter.create(baseActivity,
            TrackerPresenter(lifecycle, PlaybackManager.getInstance(), null),
            EventPresenter(null, EdgeInsets(0f, 0f, 3, null), null),
            FestivalPresenter(EdgeInsets(0.65f, 0f, 2, null)) { festival, following ->
                toggleFollow(following, festival)
            },
            SearchResultsAdapter(EdgeInsets(0.68f, 0f, 2, null), null),
            SearchListOptions()) { _: Int? -> }

        // Only search-link clicks and event clicks act. Every other callback is a no-op.
        adapter.setListener(object : SearchSectionAdapter.SearchResultListener {
            override fun onSearchClick(link: String, position: Int, source: String?) {
                analyticsHelper.track(AnalyticsEvents.EventDetailEvents.openStay22())
                LinkOpener.openLink(baseActivity, link)
            }

            override fun onArtistClick(data: ArtistStub, sectionIndex: Int, campaignId: String?) = Unit

            override fun onTicketClick(event: EventStub, ticket: Ticket) = Unit

            override fun onFestivalClick(festival: FestivalStub, index: Int, campaignId: String?) = Unit

            override fun onVenueClick(venue: VenueStub, index: Int, campaignId: String?) = Unit

            override fun onUserClick(user: User, index: Int, campaignId: String?) = Unit

            override fun onTileClick(data: Tile, sectionIndex: Int, campaignId: String?) = Unit

            override fun onViewMoreClick(data: ViewMoreTile, sectionIndex: Int, campaignId: String?) = Unit

            override fun onQuerySelected(entityType: String, query: SearchQuery) = Unit

            override fun onEventClick(event: EventStub, position: Int, id: String?) {
                analyticsHelper.track(AnalyticsEvents.FestivalEvents.selectEvent())
                // Event navigation goes through festivalActions with the event id, the stub and
                // the current attribution bundle.
                viewModel.festivalActions.onNavigateToEvent(
                    baseActivity,
                    this@FestivalDetailsFragment,
                    event.id,
                    event,
                    generateBitBundle()
                )
            }
        })

        // Each adapter change updates the empty state through applyEmptyState.
        val observer = AdapterObserver(adapter)

        adapter.registerAdapterDataObserver(observer)

        // Unregisters the data observer when the fragment lifecycle reaches destroy.
        lifecycle.addObserver(AdapterLifecycleObserver(lifecycle, adapter, observer))

        // The subject emits whether a fetch is running. Only false acts: it stops the refresh
        // spinner and then tries handleTrigger, so trigger actions wait for a finished fetch.
        disposeOnDestroy(viewModel.toggleSubject.subscribe {
            Log2.logDebug(TAG, "isFetching", it)
            if (!it) {
                Log2.logDebug(TAG, "Hiding refresh indicator")
                simpleList?.refreshLayout?.isRefreshing = false
                handleTrigger()
            }
        })

        // Each emission replaces the adapter's items. Errors are only reported, and the
        // subscription ends on an error.
        disposeOnDestroy(viewModel.resultsSubject.subscribeBy(onError = ::logError) {
            adapter.submitItems(it as List<*>)
        })

        return adapter
    }

    /**
     * Follows or unfollows this page's festival, or a list card's festival when the card shows
     * another one.
     */
    private fun toggleFollow(wasSelected: Boolean, festival: FestivalStub? = null) {
        // Tracks the new state, which is the inverse of wasSelected.
        analyticsHelper.track(AnalyticsEvents.FestivalEvents.followOrUnfollow(!wasSelected))

        val loggedIn = Credentials.getCurrent().isRegistered()
        // Kept as a lambda so it can run right away or later from the login result callback.
        val updateFollowing = {
            if (festival == null || festival.id == viewModel.festivalId) {
                viewModel.updateFollowing(!wasSelected)
            } else {
                // A card for a different festival is updated through a newly built API client,
                // outside the view model.
                FollowStatusUpdater(BitApiClient.getSharedRetrofit().create(BitFestivalApi::class.java))
                    .updateFollowStatus(viewModel.context, festival.id, festival.festivalParentId, !wasSelected)
            }
        }

        if (loggedIn) {
            updateFollowing()
        } else {
            // For a guest, following happens only if the login result is successful. A cancelled
            // or failed login changes nothing.
            viewModel.festivalActions.onActionRequiresLogin(
                baseActivity,
                this,
                generateBitBundle(),
                buildLoginRoute()
                    .setActivityBarrier(ActionConfig.Requirement.REQUIRED)
                    .setRequirement(ActionConfig.Requirement.REQUIRED)
                    .setOnResult {
                        if (it.isSuccessful) {
                            updateFollowing()
                        }
                    }
            )
        }
    }

    /**
     * Base login config for this screen: the route, the festival id, and an image from the
     * argument stub or else the loaded state. Callers then set their own barrier and requirement
     * on top of it.
     */
    private fun buildLoginRoute(): ActionConfig {
        return ActionConfig(navigatorRoute)
            .setActivityBarrier(ActionConfig.Requirement.FORCED_ACTIVITY_BARRIER)
            .setRequirement(ActionConfig.Requirement.REQUIRED)
            .setId(festivalIdArgument)
            .setImageUrl((festivalArgument ?: festivalState?.stub)?.mediaImageUrl)
    }

    /**
     * Tracks the view with the bundle's attribution and hands the stub to festivalActions for
     * content indexing.
     */
    private fun indexFestival(festivalStub: FestivalStub) {
        val bundle = generateBitBundle()

        AnalyticsTracker.trackFestivalView(baseActivity, festivalStub.id, bundle.attribution)
        viewModel.festivalActions.onIndexFestivalContent(festivalStub)
    }

    private fun handleTrigger() {
        val festival = festivalState?.stub

        // If festivalState is still null, the flag stays false, so a later end of fetch can run
        // this again.
        if (!triggerHandled && festival != null) {

            triggerHandled = true

            indexFestival(festival)

            // Reads the trigger and removes it from the arguments bundle, so that bundle no longer
            // holds it afterwards.
            val trigger = arguments?.run { getString("trigger")?.also { remove("trigger") } }

            Log2.logDebug(TAG, "handling trigger", trigger)

            val loggedIn = Credentials.getCurrent().isRegistered()

            // A null or unknown trigger falls to the else branch.
            when (trigger) {
                "follow" -> {
                    if (loggedIn) {
                        viewModel.updateFollowing(true)
                    } else {
                        viewModel.festivalActions.onActionRequiresLogin(
                            baseActivity,
                            this,
                            generateBitBundle(),
                            buildLoginRoute()
                                .setActivityBarrier(ActionConfig.Requirement.FORCED_ACTIVITY_BARRIER)
                                .setRequirement(ActionConfig.Requirement.REQUIRED)
                                .setOnResult {
                                    if (it.isSuccessful) {
                                        viewModel.updateFollowing(true)
                                    }
                                }
                        )
                    }
                }
                "unfollow" -> {
                    if (loggedIn) {
                        viewModel.updateFollowing(false)
                    } else {
                        viewModel.festivalActions.onActionRequiresLogin(
                            baseActivity,
                            this,
                            generateBitBundle(),
                            buildLoginRoute()
                                .setActivityBarrier(ActionConfig.Requirement.FORCED_ACTIVITY_BARRIER)
                                .setRequirement(ActionConfig.Requirement.REQUIRED)
                                .setOnResult {
                                    if (it.isSuccessful) {
                                        viewModel.updateFollowing(false)
                                    }
                                }
                        )
                    }
                }
                "buy_custom", "buy_tickets", "open_ticket" -> {
                    // Ticket triggers make login SKIPPABLE, where follow triggers use REQUIRED.
                    // Ticket options still open only after a successful login result.
                    if (loggedIn) {
                        showTicketOptions()
                    } else {
                        viewModel.festivalActions.onActionRequiresLogin(
                            baseActivity,
                            this,
                            generateBitBundle(),
                            buildLoginRoute()
                                .setActivityBarrier(ActionConfig.Requirement.FORCED_ACTIVITY_BARRIER)
                                .setRequirement(ActionConfig.Requirement.SKIPPABLE)
                                .setOnResult {
                                    if (it.isSuccessful) {
                                        showTicketOptions()
                                    }
                                }
                        )
                    }
                }
                else -> {
                    // Without a known trigger, a guest is still offered a login that follows the festival
                    if (!loggedIn) {
                        viewModel.festivalActions.onActionRequiresLogin(
                            baseActivity,
                            this,
                            generateBitBundle(),
                            buildLoginRoute()
                                .setActivityBarrier(ActionConfig.Requirement.FORCED_ACTIVITY_BARRIER)
                                .setRequirement(ActionConfig.Requirement.NEVER_SHOW)
                                .setOnResult {
                                    if (it.isSuccessful) {
                                        viewModel.updateFollowing(true)
                                    }
                                }
                        )
                    }
                }
            }
        }
    }

    /**
     * Pauses in-app playback, then both records the stream through TicketLauncher and opens the
     * festival's streaming URL.
     */
    private fun playStream() {
        val festival = festivalState?.stub

        // Called from header buttons, so it does nothing when the fragment is detached or no
        // festival has loaded yet.
        if (!isAdded || festival == null) {
            return
        }

        val bundle = generateBitBundle()

        PlaybackManager.getInstance().pausePlayer()

        analyticsHelper.track(AnalyticsEvents.FestivalEvents.watchLive())

        TicketLauncher.openStreaming(baseActivity, festival, bundle.attribution, "festival_details_page")
        LinkOpener.openLink(baseActivity, festival.streamingUrl)
    }

    /**
     * Calls TicketLauncher and festivalActions with the same festival, ticket, attribution and
     * click id.
     */
    private fun openTicket(festival: FestivalStub, ticket: Ticket) {
        if (!isAdded) {
            return
        }

        val bundle = generateBitBundle()

        // One click id goes to analytics, the ticket launcher and festivalActions alike.
        val clickId = TrackingUtils.generateClickId(ticket)

        // The analytics event uses the id argument rather than festival.id.
        analyticsHelper.track(
            AnalyticsEvents.FestivalEvents.ticketClick(
                ticket,
                festivalIdArgument,
                bundle.attribution
            )
        )

        TicketLauncher.openTicket(
            baseActivity,
            festival,
            ticket,
            bundle.attribution,
            "festival_details_page",
            clickId
        )

        viewModel.festivalActions.onTicketClicked(
            baseActivity,
            this,
            festival,
            ticket,
            bundle,
            clickId
        )
    }

    /**
     * Linkifies the empty text. A tap on any link in it follows the festival, and the listener
     * returns true.
     */
    private fun setupEmptyText(emptyUiText: TextView) {
        Linkify.addLinks(emptyUiText, Linkify.ALL)

        val movementMethod = LinkHighlightMovementMethod.newInstance()

        movementMethod.setOnLinkClickListener { _, _ ->
            viewModel.updateFollowing(true)
            true
        }

        emptyUiText.movementMethod = movementMethod
    }

    /**
     * Offers a single-choice dialog of the adapter's subsection titles and scrolls the chosen
     * header to the top. It shows nothing when there is one title or none.
     */
    private fun showSectionPicker(
        adapter: SearchSectionAdapter,
        currentItem: SectionItem.SubsectionTitle
    ) {
        // The cast is unchecked, so any item that is not a SubsectionTitle would fail only when it
        // is used.
        @Suppress("UNCHECKED_CAST")
        val items = adapter.headerItems as List<SectionItem.SubsectionTitle>

        if (items.size > 1) {
            val subtitles = items.map { it.title }.toTypedArray()
            // If currentItem is absent this is -1, and the dialog opens with no item checked.
            val currentIndex = items.lastIndexOf(currentItem)

            AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(subtitles, currentIndex) { dialog, index ->
                    dialog.dismiss()

                    // An offset of 0 puts the chosen subsection header at the top edge of the
                    // list.
                    layoutManager?.scrollToPositionWithOffset(
                        adapter.indexOfItem(
                            items[index]
                        ), 0
                    )
                }
                .show()
        }
    }
 
    /**
     * When empty, the text fills the space between header and spacer. For example, a spacer of
     * 1200px and a header of 400px give an 800px text. Views that are not yet set count as 0.
     */
    private fun applyEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            val spacerHeight = spacerView?.height ?: 0
            val headerHeight = headerView?.height ?: 0
            emptyTextView?.layoutParams?.run {
                height = spacerHeight - headerHeight
            }
        }

        emptyTextView?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        // Header collapsing is turned off while the empty text shows and turned back on otherwise.
        headerView?.scrollingEnabled = !isEmpty
    }

    /**
     * Needs transactions to be allowed, the fragment resumed, a loaded festival and at least one
     * ticket. Otherwise the call does nothing.
     */
    private fun showTicketOptions() {
        val festival = festivalState?.stub
        val tickets = festivalState?.tickets

        if (isAbleToCompleteFragmentTransaction && isResumed && festival != null && !tickets.isNullOrEmpty()) {
            // A single ticket opens directly. With several, the sheet lets the user choose, and
            // each choice goes through openTicket.
            if (tickets.size == 1) {
                openTicket(festival, tickets[0] as Ticket)
            } else if (!ticketsSheet.isAdded) {
                ticketsSheet.showIn(childFragmentManager, "festival_tickets", tickets, null) { ticket, _ ->
                    openTicket(festival, ticket as Ticket)
                }
            }
        }
    }

    private fun applyStatusBarColor(color: Int) {
        // Night mode is read from the uiMode bits masked by UI_MODE_NIGHT_MASK and is passed on
        // with the header's color.
        val isNightMode = (requireContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        AndroidUiUtils.applyDecorColor(baseActivity.window, color, isNightMode)
    }

    /**
     * Both toggle callbacks follow or unfollow this page's own festival, because no stub is
     * passed. onStart plays the stream and onStop shows ticket options.
     */
    private val headerListener =
        object : ToggleListener {
            override fun onFirst(selected: Boolean) = toggleFollow(selected)

            override fun onSecond(selected: Boolean) = toggleFollow(selected)

            override fun onStart() = playStream()

            override fun onStop() = showTicketOptions()
        }

    private fun logError(error: Throwable) {
        Log2.reportErrorWithMessage(TAG, error)
    }

    override fun getLayoutResId() = ResourceIds.festivalDetailsLayout

    override fun getMenuResId() = MenuIds.festivalMenu

    override fun getNavigatorRoute(): Uri = UserRoutes.festivalRoute(festivalIdArgument)

    override fun getScreenName() = "Festival Screen"

    override fun getStatusBarColor() = ColorIds.statusBar

    /**
     * Prefers the loaded name and falls back to the argument stub. It is null when neither is set.
     */
    override fun getToolbarTitle(): String? = festivalState?.stub?.name ?: festivalArgument?.name

    override fun prepareFragment(savedInstanceState: Bundle?) = Unit

    /**
     * On any adapter change, calls applyEmptyState with the adapter's isNotLoading value.
     */
    private inner class AdapterObserver(private val adapter: SearchSectionAdapter) :
        AdapterChangeObserver() {

        override fun onAnyChange() {
            applyEmptyState(adapter.isNotLoading)
        }
    }

    /**
     * Unregisters the data observer and removes itself when the fragment is destroyed.
     */
    private class AdapterLifecycleObserver(
        private val lifecycle: Lifecycle,
        private val adapter: SearchSectionAdapter,
        private val observer: RecyclerView.AdapterDataObserver
    ) : DefaultLifecycleObserver {

        override fun onDestroy(owner: LifecycleOwner) {
            adapter.unregisterAdapterDataObserver(observer)
            lifecycle.removeObserver(this)
        }
    }

    /**
     * Finds the views, binds the header, subscribes to festival updates and sets up the list with
     * the cached or new adapter.
     */
    override fun initLayout(savedInstanceState: Bundle?) {
        spacerView = requireViewById(ViewIds.spacerView)
        simpleList = requireViewById(ViewIds.simpleList)
        headerView = requireViewById(ViewIds.headerView)

        // Registered on the fragment lifecycle. It removes itself only on destroy.
        lifecycle.addObserver(HeaderLifecycleObserver(lifecycle, this))

        // Binds the header early from known state or the argument stub. When the state is null,
        // the check above guarantees the argument is non-null.
        if (festivalState != null || festivalArgument != null) {
            FestivalHeaderUtils.bindHeader(
                headerView,
                baseActivity,
                festivalState?.stub ?: festivalArgument!!,
                festivalState?.follower,
                festivalState?.tickets as List<Ticket>?,
                headerListener,
                ::applyStatusBarColor
            )
        }

        // Fetching is started before the stream subscription below. Each emission then rebinds the
        // header and replaces festivalState.
        viewModel.fetchUpdate()

        // Disposed on destroy view because each emission touches the header view.
        disposeOnDestroyView(viewModel.festivalStream.applySchedulers().subscribe {
            Log2.logDebug(TAG, "Festival Details Updated")

            it as FestivalDetails
            festivalState = it

            FestivalHeaderUtils.bindHeader(
                headerView,
                baseActivity,
                it.stub,
                it.follower,
                it.tickets as List<Ticket>?,
                headerListener,
                ::applyStatusBarColor
            )
        })

        emptyTextView = requireViewById<TextView>(ViewIds.emptyText).also {
            ViewUtils.setHtmlText(it, getString(StringIds.festivalEmpty))
            setupEmptyText(it)
        }

        // Reuses the adapter created for an earlier view when there is one.
        val adapter = this.adapter ?: createAdapter().also { this.adapter = it }

        Log2.logDebug(TAG, "provideAdapter complete")

        // The span count and span lookup come from the adapter, so each section sets its own width
        // in the grid.
        layoutManager = GridLayoutManager(baseActivity, adapter.spanCount).apply {
            spanSizeLookup = adapter.spanSizeLookup
        }

        // Load more is allowed only while hasResults returns true. A pull to refresh calls refresh
        // and returns true.
        simpleList?.setUp(
            SimpleList.newBuilder()
                .setLayoutManager(layoutManager!!)
                .setAdapter(adapter)
                .setHideSpinnerOnLoad()
                .setAutoHideSpinner(false)
                .setLoadMoreCheck { viewModel.hasResults() }
                .setRefreshCheck {
                    viewModel.refresh()
                    true
                }
                .build()
        )

        simpleList?.recyclerView?.run {
            isVerticalScrollBarEnabled = false

            addItemDecoration(adapter.getItemDecoration())

            // The same decoration instance goes to the tap listener.
            val decoration = StickyHeaderDecoration(adapter, adapter)

            addItemDecoration(decoration)

            addOnItemTouchListener(
                RecyclerTapListener(
                    this,
                    decoration
                )
            )

            // Additions animate for 100 ms and changes for 150 ms. Removals and moves are instant.
            itemAnimator?.run {
                addDuration = 100L
                removeDuration = 0L
                moveDuration = 0L
                changeDuration = 150L
            }
        }
    }

    override fun onMenuOptionItemSelected(item: MenuItem) {
        // Share is the only menu item handled here. Others are ignored.
        if (item.itemId == ViewIds.shareItem) {
            analyticsHelper.track(AnalyticsEvents.FestivalEvents.shareEvent())

            // The link is built from the festival id argument with a fixed query parameter.
            val festivalLink = String.format(
                "https://www.festivals.example/f/%s?came_from=206",
                festivalIdArgument
            )
            startActivitySafely(
                baseActivity,
                AndroidUiUtils.createShareChooser(
                    baseActivity,
                    festivalLink
                )
            )
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        simpleList?.refreshLayout?.run {
            // Refresh is enabled only when the header is fully expanded (offset 0) or a refresh is
            // already running. For example, an offset of -120 with no refresh running disables it.
            isEnabled = verticalOffset == 0 || simpleList?.refreshLayout?.isRefreshing == true
        }
    }

    /**
     * Keeps the fragment registered as the header's offset listener only between onStart and
     * onStop, and removes itself on destroy.
     */
    private class HeaderLifecycleObserver(
        private val lifecycle: Lifecycle,
        private val fragment: FestivalDetailsFragment
    ) : DefaultLifecycleObserver {

        override fun onDestroy(owner: LifecycleOwner) {
            lifecycle.removeObserver(this)
        }

        override fun onStart(owner: LifecycleOwner) {
            fragment.headerView?.addOnOffsetChangedListener(
                fragment
            )
        }

        override fun onStop(owner: LifecycleOwner) {
            fragment.headerView?.removeOnOffsetChangedListener(
                fragment
            )
        }

    }

    /**
     * Uses the fragment's injected factory, so it can only be used after injection has set
     * festivalViewModelFactory.
     */
    inner class SavedStateViewModelFactory(owner: SavedStateRegistryOwner, defaultArgs: Bundle?) :
        AbstractSavedStateViewModelFactory(owner, defaultArgs) {

        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            return festivalViewModelFactory.create(
                festivalIdArgument,
                festivalArgument
            ) as T
        }
    }

    companion object {

        private val TAG = FestivalDetailsFragment::class.java.simpleName

        /**
         * A null trigger is stored as null and later falls to the default branch of handleTrigger.
         * A BitBundle, if given, writes itself into the same arguments.
         */
        fun newInstance(
            festivalId: Int,
            festival: FestivalStub?,
            trigger: String?,
            bundle: BitBundle?
        ): FestivalDetailsFragment {
            val arguments = Bundle()
            arguments.putInt("festival_id", festivalId)
            arguments.putParcelable("festival", festival)
            arguments.putString("trigger", trigger)

            bundle?.writeToBundle(arguments)

            val fragment = FestivalDetailsFragment()
            fragment.arguments = arguments
            return fragment
        }

        // Logs the call for SafeDK and skips a missing intent
        @JvmStatic
        fun startActivitySafely(activity: BaseActivity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/elvavik/library/core/base/BaseActivity;->startActivity(Landroid/content/Intent;)V")
            // A null intent returns without starting anything.
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }
    }
}
