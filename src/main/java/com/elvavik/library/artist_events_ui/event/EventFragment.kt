/*
 * Shows one event's detail screen: a collapsing header with artist image, audio and two
 * call-to-action buttons sits above a list built from EventAdapter rows inside a repository-made
 * adapter. initLayout subscribes to the view model's event, loading, list and CTA streams and ties
 * each subscription to the view's lifetime. The first event emitted, or one already held by the
 * view model, runs eventDisplayedFor, which binds the header, logs the view, builds the tickets
 * sheet, enables scrolling and then handles any one-shot trigger from the arguments. Taps, menu
 * items and share choices are tracked, then handed to viewModel.eventActions or opened as links,
 * and anonymous users get ActionConfig login requests. eventId and the view model both read the
 * fragment arguments, so the keys written by newInstance must be present.
 */
package com.elvavik.library.artist_events_ui.event

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.ArtistInfo
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.Event
import com.elvavik.library.core.model.EventInfo
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.core.model.v3.me.UserLocation
import com.elvavik.library.core.model.venue.Venue
import com.elvavik.library.core.preference.Credentials
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.core.screen.tickets.TicketsSheetFragment
import com.elvavik.library.core.sharing.ShareTargetAdapter
import com.elvavik.library.core.sharing.SharingOptionsFragment
import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.core.util.LinearLayoutManagerWrapper
import com.google.android.material.appbar.AppBarLayout
import com.safedk.android.utils.Logger
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AndroidUiUtils
import unnamed.Analytics
import unnamed.Log2
import unnamed.ActionConfig
import unnamed.ChatPermissions
import unnamed.CalendarEventHelper
import com.elvavik.R.color as Colors
import unnamed.ConversionTracker
import unnamed.DialogUtils
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.DateFormatter
import unnamed.AnalyticsEvents
import unnamed.AnalyticsEvents.EventDetailEvents
import unnamed.EventNavigationCounter
import unnamed.UserRoutes
import unnamed.EventTicketNotice
import unnamed.EventViewLogger
import unnamed.ErrorReporter
import unnamed.FragmentEventBinding
import unnamed.HideOnScrollBehavior
import com.elvavik.R.id as Ids
import unnamed.KayakLinkBuilder
import unnamed.UrlPair
import unnamed.LinkOpener
import com.elvavik.R.menu as Menus
import unnamed.MutableArgumentProperty
import unnamed.NotificationMedium
import unnamed.PositionItemDecoration
import unnamed.RsvpStatus
import unnamed.ShareTarget
import unnamed.Stay22UrlFactory
import com.elvavik.R.string as Strings
import unnamed.TicketTracking
import unnamed.ToastUtils
import unnamed.observeOnMain
import io.reactivex.rxjava3.kotlin.subscribeBy

class EventFragment : Hilt_EventFragment<FragmentEventBinding>(), AppBarLayout.OnOffsetChangedListener {
    /**
     * Set when the first event is shown, so that later emissions of eventObservable do not run
     * eventDisplayedFor again; initLayout also sets it when the view model already holds an event.
     */
    private var eventLoaded: Boolean = false

    /**
     * Set by markEventDisplayed, so that eventDisplayedFor skips a second trackEventView call when
     * prepareFragment already tracked the stub.
     */
    private var stubIndexed: Boolean = false

    /**
     * Built once in onActivityCreated by the event repository around eventAdapter; the null check
     * keeps the same instance when the view is created again.
     */
    private var adapter: RecyclerView.Adapter<*>? = null

    /**
     * Rebuilt by showTicketsSheet each time an event is displayed. It stays null until then, so
     * showTicketsDialog shows no sheet before the event has loaded.
     */
    private var ticketsSheet: TicketsSheetFragment? = null

    /**
     * Created in initLayout; shareEvent falls back to the system share chooser when this is still
     * null.
     */
    private var sharingOptions: SharingOptionsFragment? = null

    private var scrollButtonController: HideOnScrollBehavior? = null

    private var layoutManager: LinearLayoutManager? = null

    /**
     * Lets performListen pass true to onListen only on the first listen in this fragment instance
     * and false on later ones.
     */
    private var listenPerformed: Boolean = false

    /**
     * Read by the layout manager's canScrollVertically, so the list cannot be scrolled vertically
     * until eventDisplayedFor has run.
     */
    private var eventDisplayed: Boolean = false

    /**
     * Previous AppBarLayout offset, compared with each new offset in onOffsetChanged to tell which
     * way the header moved.
     */
    private var lastScrollOffset: Int = 0

    /**
     * Audio controller subscription from the header; bindHeaderDisposable creates at most one live
     * instance and also queues it for disposal with the view.
     */
    private var headerDisposable: Disposable? = null

    /**
     * Makes triggerEvent act on the trigger argument at most once per fragment instance, even when
     * the event is displayed again.
     */
    private var triggerHandled: Boolean = false

    @Inject
    lateinit var eventViewModelFactory: ArtistEventsViewModel.Factory

    /**
     * Read from the "trigger" argument; each handled branch in triggerEvent sets it back to null,
     * except the "rate" branch.
     */
    private var trigger: String? by MutableArgumentProperty(lazyArgumentString("trigger"))

    private val eventAdapter: EventAdapter by lazy { EventAdapter() }

    /**
     * The factory reads the "event" parcelable with the typed getParcelable overload on API 33 and
     * newer and the untyped one below, then passes it with eventId and a null third argument to
     * the injected factory.
     */
    private val viewModel: ArtistEventsViewModel by viewModels {
        object : AbstractSavedStateViewModelFactory(this, arguments) {
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                @Suppress("DEPRECATION")
                val stub: EventStub? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    requireArguments().getParcelable<EventStub>("event")
                } else {
                    requireArguments().getParcelable("event", EventStub::class.java)
                }
                @Suppress("UNCHECKED_CAST")
                return eventViewModelFactory.create(eventId, stub, null) as T
            }
        }
    }

    // Falls back to the last path segment of the custom app uri when no event id was passed
    private val eventId: Int by lazy {
        val id = safeRequireArguments().getInt("event_id")
        // A negative event_id makes the id come from the uri instead: a customAppUri whose last
        // segment is "123" gives 123, and a missing uri gives -1, which prepareFragment treats as
        // a reason to close the screen.
        if (id < 0) {
            val uri = safeRequireArguments().getString("customAppUri")?.let { Uri.parse(it) }
            val lastPathSegment = uri?.lastPathSegment
            if (lastPathSegment != null) lastPathSegment.toInt() else -1
        } else {
            id
        }
    }

    /**
     * Receives clicks from EventAdapter rows. Each callback tracks an analytics event, then either
     * opens a link or calls viewModel.eventActions with the activity and fragmentNavigator.
     */
    private val adapterListener = object : EventAdapter.Listener {
        override fun onArtistClick(artist: ArtistStub) {
            analyticsHelper.track(EventDetailEvents.selectLineupArtist())
            val credentials = Credentials.getCurrent()
            // If the current credentials may view this artist, navigation happens at once.
            // Otherwise a login request with a REQUIRED barrier is shown, and the same navigation
            // runs only when the login result is successful.
            if (credentials.canViewArtist(artist.id)) {
                viewModel.eventActions.onNavigateToArtist(
                    baseActivity,
                    fragmentNavigator,
                    artist.id,
                    artist,
                    generateBitBundle()
                )
                return
            }
            viewModel.eventActions.onActionRequiresLogin(
                baseActivity,
                this@EventFragment,
                generateBitBundle(),
                buildArtistRequest(artist).setActivityBarrier(ActionConfig.Requirement.REQUIRED)
                    .setMessage(getString(Strings.login_to_view_artist, artist.name))
                    .setOnResult { result ->
                        if (result.isSuccessful) {
                            viewModel.eventActions.onNavigateToArtist(
                                baseActivity,
                                fragmentNavigator,
                                artist.id,
                                artist,
                                generateBitBundle()
                            )
                        }
                    })
        }

        override fun onReviewRatingChanged(rating: Float) {
            val event = viewModel.event
            // Rating taps made before the full event has loaded are dropped without tracking.
            if (event != null) {
                analyticsHelper.track(AnalyticsEvents.Event("rate_event"))
                viewModel.eventActions.onRateEvent(baseActivity, fragmentNavigator, event, rating)
            }
        }

        override fun onVenueClick(venue: Venue) {
            analyticsHelper.trackAction("Item Click", "Venue")
            // Anonymous users' venue taps are tracked but lead nowhere.
            if (Credentials.getCurrent().isNotAnonymous()) {
                viewModel.eventActions.onNavigateToVenue(
                    baseActivity,
                    fragmentNavigator,
                    venue.id,
                    venue.toStub(),
                    generateBitBundle()
                )
            }
        }

        override fun onPostClick() {
            analyticsHelper.track(EventDetailEvents.startPost())
            postToEvent()
        }

        override fun onTourTrailerClick(trailerId: Int, position: Int) {
            analyticsHelper.track(EventDetailEvents.watchTourTrailer())
            viewModel.mediaActions.onPlayTourTrailer(baseActivity, trailerId, position)
        }

        override fun onAccommodationClick(link: UrlPair) {
            analyticsHelper.track(EventDetailEvents.openStay22())
            LinkOpener.openUrl(baseActivity, link.linkUrl.toString())
        }

        override fun onTextClick(url: String) {
            analyticsHelper.track(AnalyticsEvents.Event("event_media_click"))
            // An empty url is tracked but not opened.
            if (url.length > 0) {
                LinkOpener.openLink(baseActivity, url)
            }
        }

        override fun onReadMoreClick() {
            val event = viewModel.event
            if (event != null) {
                val description = event.description
                if (description != null) {
                    viewModel.eventActions.onNavigateToFullEventDetails(baseActivity, fragmentNavigator, description)
                }
            }
        }

        override fun onDateClick(id: Int) {
            val preferences = AppPreferences.getInstance()
            // While calendar permission is missing and the activity is started, this tap only asks
            // for both calendar permissions and returns, so the event is added on a later tap.
            // When the activity is not started, it falls through to the steps below.
            if (!CalendarEventHelper.hasCalendarPermission(baseActivity) && baseActivity.isActivityStarted()) {
                requestPermissions(arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR), 1)
                return
            }
            // With calendar sync turned off in preferences, the user is sent to the sync settings
            // instead of the event being added.
            if (!preferences.calendarSync.isEnabled()) {
                viewModel.eventActions.onNavigateToCalendarSyncSettings(baseActivity, fragmentNavigator)
                return
            }
            // Adds the event and shows a toast only from inside the requestCalendarAccess
            // callback, after access is granted.
            val helper = CalendarEventHelper(baseActivity)
            helper.requestCalendarAccess(false, true) {
                helper.addEventToCalendar2(id)
                ToastUtils.show(context, getString(Strings.added_to_calendar))
            }
        }

        override fun onFestivalClick(festival: FestivalStub) {
            analyticsHelper.track(EventDetailEvents.selectFestival())
            viewModel.eventActions.onNavigateToFestivalsPage(
                baseActivity,
                fragmentNavigator,
                festival,
                generateBitBundle()
            )
        }

        override fun onRideClick(event: Event, count: Int) {
            // A feature flag string picks the first link builder. When that builder returns a URL
            // it opens in a custom tab and the method returns; in every other case the
            // Stay22UrlFactory link is tracked and opened.
            if (Analytics.getInstance().getFeatureFlags().getString("book_hotel_service") == "kayak") {
                val url = KayakLinkBuilder.buildUrl(event, count)
                if (url != null) {
                    analyticsHelper.track(EventDetailEvents.bookKayak())
                    LinkOpener.openCustomTab(baseActivity, url)
                    return
                }
            }
            analyticsHelper.track(EventDetailEvents.bookStay22())
            val url = Stay22UrlFactory.eventLinks(event).linkUrl.toString()
            LinkOpener.openUrl(baseActivity, url)
        }

        // Always reports the change as accepted after handing it to updateRsvp, which logs
        // analytics and calls viewModel.updateRsvp.
        override fun onRsvpChanged(status: Int, notifyMe: Boolean): Boolean {
            updateRsvp(notifyMe, status)
            return true
        }
    }

    /**
     * Handles choices from both the sharing sheet and the share row in eventAdapter. Every path
     * tracks only when a stub is known and ends by dismissing the sharing sheet if it is showing.
     */
    private val shareListener = object : ShareTargetAdapter.TargetListener {
        override fun onTargetSelected(info: ResolveInfo) {
            val stub = eventStub
            if (stub != null) {
                analyticsHelper.trackShare(baseActivity, stub, "Share Link")
            }
            // The same URL format built from eventId is used for copy-link and for the chooser
            // fallback in shareEvent.
            val url = String.format("https://www.events.example/e/%s?came_from=206", eventId)
            AndroidUiUtils.shareWithApp(baseActivity, url, info)
            hideSharingSheet()
        }

        override fun onSocialSelected(network: ShareTarget) {
            val stub = eventStub
            if (stub != null) {
                // Only two networks get a share-tracking call; every network, tracked or not, is
                // still passed to onShareEvent.
                when (network) {
                    ShareTarget.INSTAGRAM -> analyticsHelper.trackShare(baseActivity, stub, "instagram")
                    ShareTarget.SNAPCHAT -> analyticsHelper.trackShare(baseActivity, stub, "snapchat")
                }
                viewModel.eventActions.onShareEvent(baseActivity, fragmentNavigator, stub, network)
            }
            hideSharingSheet()
        }

        override fun onCopyLinkSelected() {
            val stub = eventStub
            if (stub != null) {
                analyticsHelper.trackShare(baseActivity, stub, "Copy Link")
            }
            val url = String.format("https://www.events.example/e/%s?came_from=206", eventId)
            AndroidUiUtils.copyToClipboard(baseActivity, url, true)
            hideSharingSheet()
        }
    }

    private val eventStub: EventStub?
        get() = viewModel.eventStub

    /**
     * Prefers the full Event over the stub, so the toolbar title and login requests use the
     * richest data available and return null only when neither has loaded.
     */
    private val eventInfo: EventInfo?
        get() {
            val event: Event? = viewModel.event
            if (event != null) {
                return event
            }
            return viewModel.eventStub
        }

    /**
     * Sets the title from getToolbarTitle, turns on the up arrow and binds the header to the stub
     * if one is known.
     */
    override fun configureToolbar(toolbar: Toolbar?) {
        if (toolbar != null) {
            toolbar.setTitle(toolbarTitle)
        }
        baseActivity.setSupportActionBar(toolbar)
        val supportActionBar = baseActivity.supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true)
        }
        bindHeader()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentEventBinding {
        return FragmentEventBinding.inflate(inflater, container, false)
    }

    /**
     * Wires the view for this view lifecycle. Every Rx subscription made here goes through
     * disposeOnDestroyView, so it ends with the view and a recreated view subscribes again.
     */
    override fun initLayout(binding: FragmentEventBinding, savedInstanceState: Bundle?) {
        val lifecycle = viewLifecycleOwner.lifecycle
        // One-shot observer: on the first start of this view it resets the shared navigation
        // counter to 0, then removes itself so later starts leave the counter alone.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                EventNavigationCounter.getInstance().setCount(0)
                lifecycle.removeObserver(this)
            }
        })
        binding.headerView.setOnArtistImageClicked { navigateToArtistFromImage() }
        bindHeaderDisposable()
        binding.headerView.setPlayButtonClickListener {
            analyticsHelper.track(EventDetailEvents.listen())
            performListen()
        }
        binding.swipeRefresh.setColorSchemeResources(Colors.refresh_indicator)
        binding.swipeRefresh.setOnRefreshListener { refreshEvent() }
        // The anonymous subclass refuses vertical scrolling until eventDisplayed is true. Index
        // errors from the wrapper are logged through logIndexError.
        layoutManager = object : LinearLayoutManagerWrapper(baseActivity, 1, false) {
            override fun canScrollVertically(): Boolean {
                return eventDisplayed && super.canScrollVertically()
            }
        }.setErrorListener { e -> logIndexError(e) }
        binding.recyclerView.setLayoutManager(layoutManager as LinearLayoutManagerWrapper)
        eventAdapter.setListener(adapterListener)
        // On error the fragment shows a toast and goes back. On each emission only the first one
        // is displayed; a throw from eventDisplayedFor is logged so it cannot end the
        // subscription.
        disposeOnDestroyView(
            viewModel.eventObservable.observeOnMain().subscribeBy(
                onError = { e ->
                    Log2.logWarning("EventFragment", e)
                    ToastUtils.show(baseActivity, e.message, Strings.generic_error)
                    goBack()
                },
                onNext = { event ->
                    Log2.logDebug("EventFragment", "EventFetcher.onNext called", event)
                    if (!eventLoaded) {
                        eventLoaded = true
                        try {
                            eventDisplayedFor(event)
                        } catch (e: Throwable) {
                            Log2.logWarning("EventFragment", e)
                        }
                    }
                })
        )
        // Keeps the pull-to-refresh spinner in step with the view model's loading flag, checking
        // the binding because it may already be gone.
        val loadingDisposable = viewModel.loadingObservable.observeOnMain().subscribe { isLoading ->
            val swipeRefresh = viewBinding?.swipeRefresh
            if (swipeRefresh != null) {
                swipeRefresh.isRefreshing = isLoading
            }
        }
        disposeOnDestroyView(loadingDisposable)
        // itemCount is read before submitList. If the list held a single row, the view scrolls
        // back to the top once the new list is applied; for example, a lone placeholder row
        // replaced by full details starts at position 0.
        val itemsDisposable = viewModel.eventDetailsListObservable.observeOnMain().subscribe { list ->
            val itemCount = eventAdapter.itemCount
            eventAdapter.submitList(list) {
                Log2.logDebug(EventAdapter::class.java.simpleName, "list submitted", list.size)
                if (itemCount == 1) {
                    layoutManager?.scrollToPositionWithOffset(0, 0)
                }
            }
        }
        disposeOnDestroyView(itemsDisposable)
        // Each new primary CTA replaces the header button and its click handler, and the handler
        // keeps the state it was bound with.
        val primaryCtaDisposable = viewModel.primaryCtaObservable.observeOnMain().subscribe { primaryCta ->
            Log2.logDebug("EventFragment", "primary cta", primaryCta)
            binding.headerView.setPrimaryCta(primaryCta) { _ -> onPrimaryCtaClicked(primaryCta) }
        }
        disposeOnDestroyView(primaryCtaDisposable)
        val secondaryCtaDisposable = viewModel.rsvpCtaObservable.observeOnMain().subscribe { secondaryCta ->
            Log2.logDebug("EventFragment", "rsvp cta", secondaryCta)
            binding.headerView.setRsvpCta(secondaryCta) { onSecondaryCta(secondaryCta) }
        }
        disposeOnDestroyView(secondaryCtaDisposable)
        // Enables the scroll button controller only for signed-in credentials and disables it for
        // anonymous ones.
        val credentialsDisposable = Credentials.observeCredentials().subscribe { credentials: Any? ->
            if (!(credentials as Credentials).isNotAnonymous()) {
                scrollButtonController?.setEnabled(false)
            } else {
                scrollButtonController?.setEnabled(true)
            }
        }
        disposeOnDestroyView(credentialsDisposable)
        // When the view model already holds an event, such as after the view is recreated, it is
        // shown at once without waiting for an emission.
        if (viewModel.event != null) {
            eventLoaded = true
            eventDisplayedFor(viewModel.event!!)
        } else {
            scrollButtonController?.hideInstantly()
        }
        registerShareListener()
        // Creates a new sharing sheet for this view, so shareEvent can show it;
        // registerShareListener also hands the same listener to the adapter.
        showSharingOptions()
    }

    override fun getMenuResId(): Int {
        return Menus.event
    }

    override fun getNavigatorRoute(): Uri {
        return UserRoutes.eventUri(eventId)
    }

    override fun getScreenName(): String {
        return "Event Screen"
    }

    override fun getStatusBarColor(): Int {
        return Colors.status_bar
    }

    /**
     * Returns a single space rather than an empty string when no title is available.
     */
    override fun getToolbarTitle(): String {
        val info = eventInfo
        if (info != null) {
            val context = requireContext()
            val formattedTitle = info.getFormattedTitle(context)
            if (formattedTitle != null) {
                return formattedTitle
            }
        }
        return " "
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // The repository adapter wraps eventAdapter and receives the event id and a fresh
        // BitBundle; it is created only the first time.
        if (adapter == null) {
            adapter = viewModel.eventRepository.createAdapter(baseActivity, this, eventAdapter, eventId, generateBitBundle())
        }
        val spacing: Int = AndroidUiUtils.dpToPx(resources, 8)
        // Adds spacing only to rows at or past eventAdapter's item count. For example, with 5
        // event rows and 8 rows in total, positions 5 to 7 get top spacing, and position 7 also
        // gets bottom spacing because it is the last row of the RecyclerView's adapter. Position 0
        // never gets top spacing.
        val decoration = object : PositionItemDecoration() {
            override fun getOffsetsForPosition(
                position: Int,
                rect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                if (position >= eventAdapter.itemCount) {
                    if (position != 0) {
                        rect.top = spacing
                    }
                    if (parent.getAdapter() != null) {
                        val parentAdapter = parent.getAdapter()!!
                        if (position == parentAdapter.itemCount - 1) {
                            rect.bottom = spacing
                        }
                    }
                }
            }
        }
        val recyclerView = requireBinding().recyclerView
        recyclerView.setAdapter(adapter)
        recyclerView.addItemDecoration(decoration)
        // Requests more events through loadMoreEvents, which does nothing until the event has
        // loaded.
        recyclerView.loadMoreDelayed({ loadMoreEvents() }, 2000L)
        val itemAnimator: RecyclerView.ItemAnimator? = recyclerView.getItemAnimator()
        if (itemAnimator != null) {
            itemAnimator.setAddDuration(100L)
            itemAnimator.setRemoveDuration(150L)
            // A zero change duration means row updates swap in place without a cross-fade.
            itemAnimator.setChangeDuration(0L)
            itemAnimator.setMoveDuration(150L)
        }
    }

    override fun onMenuOptionItemSelected(item: MenuItem) {
        analyticsHelper.track(EventDetailEvents.options())
        when (item.itemId) {
            Ids.menu_artist -> {
                val artistStub: ArtistStub? = viewModel.event?.artistStub
                if (artistStub != null) {
                    navigateToArtist(artistStub.id, artistStub)
                }
            }

            Ids.menu_track -> {
                val artistStub: ArtistStub? = viewModel.event?.artistStub
                if (artistStub != null) {
                    // Only an untracked artist, trackedStatus 0, starts tracking; any other status
                    // shows a toast instead.
                    if (artistStub.trackedStatus == 0) {
                        updateTracking(1)
                    } else {
                        ToastUtils.show(baseActivity, "Already tracking this artist")
                    }
                }
            }

            Ids.menu_share -> {
                analyticsHelper.track(EventDetailEvents.shareEvent())
                shareEvent()
            }

            Ids.menu_report -> {
                val stub = eventStub
                if (stub != null) {
                    analyticsHelper.track(EventDetailEvents.reportArtist())
                    viewModel.eventActions.onReportEventIssue(baseActivity, fragmentNavigator, stub)
                }
            }

            Ids.menu_tickets -> {
                val event: Event? = viewModel.event
                val tickets = if (event != null) event.tickets else null
                // A null and an empty ticket list are treated the same and both show the
                // no-tickets toast.
                if (tickets == null || tickets.isEmpty()) {
                    ToastUtils.show(baseActivity, Strings.no_tickets)
                } else {
                    showTicketsDialog()
                }
            }

            Ids.menu_stream -> {
                val event: Event? = viewModel.event
                if (event != null && event.streamingUrl != null) {
                    showLiveStream(event, event.streamingUrl!!)
                }
            }
        }
    }

    /**
     * Pull to refresh is allowed only while the header is fully expanded at offset 0, or while a
     * refresh is already running. The scroll button hides when the offset drops, as from 0 to -40,
     * and shows when it rises; an unchanged offset leaves it as it is.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val swipeRefresh = viewBinding?.swipeRefresh
        if (swipeRefresh != null) {
            var enabled = true
            if (verticalOffset != 0) {
                val current = viewBinding?.swipeRefresh
                enabled = current != null && current.isRefreshing
            }
            swipeRefresh.setEnabled(enabled)
        }
        val previous = lastScrollOffset
        if (previous - verticalOffset > 0) {
            scrollButtonController?.hide()
        } else if (previous - verticalOffset < 0) {
            scrollButtonController?.animateShow()
        }
        lastScrollOffset = verticalOffset
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val streamItem: MenuItem? = menu.findItem(Ids.menu_stream)
        if (streamItem != null) {
            val event: Event? = viewModel.event
            // The stream item is shown only when the loaded event has a streaming URL, and the
            // tickets item only when it has at least one ticket; both stay hidden before the event
            // loads.
            streamItem.setVisible((if (event != null) event.streamingUrl else null) != null)
        }
        val ticketsItem: MenuItem? = menu.findItem(Ids.menu_tickets)
        if (ticketsItem != null) {
            val event: Event? = viewModel.event
            val tickets: List<Ticket>? = if (event != null) event.tickets else null
            ticketsItem.setVisible(!(tickets == null || tickets.isEmpty()))
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered here and removed in onStop, so offset callbacks arrive only while the
        // fragment is started.
        requireBinding().headerView.addOnOffsetChangedListener(this)
    }

    override fun onStop() {
        super.onStop()
        requireBinding().headerView.removeOnOffsetChangedListener(this)
        // Pauses any media session playback attached to the activity when the screen stops.
        if (MediaControllerCompat.getMediaController(baseActivity) != null) {
            MediaControllerCompat.getMediaController(baseActivity).transportControls.pause()
        }
    }

    override fun prepareFragment(bundle: Bundle?) {
        // Without a usable id the fragment is marked closed, reports an exception, shows a toast
        // only if visible and goes back before any tracking runs.
        if (eventId < 0) {
            Log2.reportException(Exception("need an event id to continue"))
            mFragmentClosed = true
            if (isVisible) {
                ToastUtils.show(baseActivity, "need an event id to continue", Strings.generic_error)
            }
            goBack()
            return
        }
        val stub: EventStub? = eventStub
        if (stub != null) {
            // Tracks the stub as soon as it is known; passing true rebinds the header when a
            // toolbar already exists.
            markEventDisplayed(stub, true)
        }
    }

    private fun bindHeader() {
        val stub = eventStub
        if (stub != null) {
            viewBinding?.headerView?.bindEvent(stub) { color -> onStatusBarColorChanged(color) }
        }
    }

    /**
     * Does nothing without a binding or while a live audio controller exists. Otherwise it creates
     * one for the artist only when the event info has an artist stub.
     */
    private fun bindHeaderDisposable() {
        if (viewBinding != null) {
            val current = headerDisposable
            if (current != null && !current.isDisposed) {
                return
            }
            if (eventInfo?.artistStub != null) {
                headerDisposable = viewBinding?.headerView?.createAudioController(eventInfo!!.artistId)
                disposablesForOnDestroyView.add(headerDisposable!!)
            }
        }
    }

    private fun buildArtistRequest(artist: ArtistInfo): ActionConfig {
        return ActionConfig(getNavigatorRoute()).setName(artist.name).setId(artist.id)
            .setImageUrl(artist.getMediaImageUrl(false))
    }

    /**
     * Location comes from the full venue, with city, region and country, for an Event, or from the
     * venue stub with coordinates only for an EventStub. Either way the radius comes from
     * AppPreferences, and with no venue the request has no location.
     */
    private fun buildEventRequest(event: EventInfo): ActionConfig {
        val request: ActionConfig =
            ActionConfig(getNavigatorRoute()).setName(event.artistName).setId(event.artistId).setImageUrl(
                event.getMediaImageUrl(
                    false
                )
            )
        if (event is Event) {
            val venue = event.venue
            if (venue != null) {
                request.setLocation(
                    UserLocation(
                        venue.latitude,
                        venue.longitude,
                        venue.city,
                        venue.region,
                        venue.country,
                        AppPreferences.getInstance().getRadius()
                    )
                )
                return request
            }
        } else if (event is EventStub) {
            val venueStub = event.venueStub
            if (venueStub != null) {
                request.setLocation(
                    UserLocation(
                        venueStub.latitude,
                        venueStub.longitude,
                        null,
                        null,
                        null,
                        AppPreferences.getInstance().getRadius()
                    )
                )
            }
        }
        return request
    }

    /**
     * Only turns on event alerts in the view model; it is called after the user accepts the
     * notification dialog.
     */
    private fun clearViewModelState() {
        viewModel.enableEventAlerts()
    }

    /**
     * Runs once per loaded event on this view. It binds the header, logs the view with
     * attribution, builds the tickets sheet, indexes the stub and attaches the scroll button
     * controller to the list only if it has no list yet. triggerEvent runs last so any trigger
     * sees a displayed event.
     */
    private fun eventDisplayedFor(it: Event) {
        eventDisplayed = true
        bindHeader()
        EventViewLogger.logView(baseActivity, it.id, it.artistId, generateBitBundle().attribution)
        showTicketsSheet(it)
        val stub = viewModel.eventStub
        if (stub != null) {
            if (!stubIndexed) {
                markEventDisplayed(stub, false)
            }
            viewModel.eventActions.onIndexEventContent(stub)
        }
        scrollButtonController?.let {
            if (it.recyclerView == null) {
                it.attachToRecyclerView(viewBinding!!.recyclerView)
                it.animateShow()
            }
        }
        triggerEvent(it)
    }

    private fun hideSharingSheet() {
        val sheet = sharingOptions
        if (sheet != null && sheet.isVisible) {
            sharingOptions?.dismiss()
        }
    }

    /**
     * The repository is asked for more rows only after the event has loaded.
     */
    private fun loadMoreEvents() {
        if (viewModel.event != null) {
            viewModel.eventRepository.loadMore()
        }
    }

    /**
     * A single ticket opens directly through onTicketClicked; zero or several tickets open the
     * tickets sheet.
     */
    private fun loadTicketsFor(tickets: List<Ticket>) {
        if (tickets.size == 1) {
            onTicketClicked(tickets.first())
        } else {
            analyticsHelper.trackAction("List Item Click", "Tickets More Options")
            showTicketsDialog()
        }
    }

    private fun logIndexError(t: IndexOutOfBoundsException) {
        Log2.logWarning("EventFragment", t)
    }

    private fun logLoadError(error: Throwable) {
        Log2.logError("EventFragment", error)
    }

    /**
     * Sets stubIndexed, tracks the event view and sets up the header audio controller; the header
     * is rebound only when asked and a toolbar exists.
     */
    private fun markEventDisplayed(eventStub: EventStub, reloadToolbar: Boolean) {
        stubIndexed = true
        analyticsHelper.trackEventView(baseActivity, eventStub)
        bindHeaderDisposable()
        if (mToolbar != null && reloadToolbar) {
            bindHeader()
        }
    }

    private fun navigateToArtist(artistId: Int, artistStub: ArtistStub?) {
        analyticsHelper.track(EventDetailEvents.selectHeadlineArtist())
        viewModel.eventActions.onNavigateToArtist(
            baseActivity,
            fragmentNavigator,
            artistId,
            artistStub,
            generateBitBundle()
        )
    }

    private fun navigateToArtistFromImage() {
        analyticsHelper.trackAction("Big Image Click", "Go To Artist")
        val eventInfo = eventInfo
        if (eventInfo != null) {
            navigateToArtist(eventInfo.artistId, eventInfo.artistStub)
        }
    }

    /**
     * Both stream states open the stream URL carried by the state, and every ticket-bearing state
     * goes through loadTicketsFor. UpgradeApp only shows a toast, and Hidden does nothing.
     */
    private fun onPrimaryCtaClicked(primaryCta: EventTicketState) {
        Log2.logInfo("EventFragment", "onPrimaryCtaClicked", primaryCta)
        when (primaryCta) {
            is EventTicketState.WatchLive -> {
                val event = viewModel.event
                if (event != null) {
                    showLiveStream(event, primaryCta.streamingUrl)
                }
            }

            is EventTicketState.Countdown -> {
                val event = viewModel.event
                if (event != null) {
                    showLiveStream(event, primaryCta.streamingUrl)
                }
            }

            is EventTicketState.UpgradeApp -> ToastUtils.show(context, Strings.cta_unavailable)
            is EventTicketState.BuyTickets -> loadTicketsFor(primaryCta.tickets)
            is EventTicketState.PreSale -> loadTicketsFor(primaryCta.tickets)
            is EventTicketState.SellerLogo -> loadTicketsFor(primaryCta.tickets)
            is EventTicketState.FreeAdmission -> loadTicketsFor(primaryCta.tickets)
            is EventTicketState.CustomLabel -> loadTicketsFor(primaryCta.tickets)
            is EventTicketState.GuestList -> loadTicketsFor(primaryCta.tickets)
            is EventTicketState.Hidden -> {
            }
        }
    }

    /**
     * When the current state is active, NotifyMe and Interested send DECLINED; otherwise they send
     * MAYBE. Attended sends WENT when inactive and DECLINED when active.
     */
    private fun onSecondaryCta(cta: EventRsvpState) {
        // Reminder is the only case that passes isNotifyMe true, which sends it through the
        // notification-permission dialog in updateNotifyPreference. ViewPurchases opens live chat
        // with the current stub, and NoRsvp and Cleared do nothing.
        when (cta) {
            is EventRsvpState.Reminder -> updateRsvpWithLogin(true, if (RsvpStatus.isKnownStatus(cta.rsvpStatus)) RsvpStatus.DECLINED else RsvpStatus.MAYBE)
            is EventRsvpState.Interested -> updateRsvpWithLogin(false, if (RsvpStatus.isKnownStatus(cta.rsvpStatus)) RsvpStatus.DECLINED else RsvpStatus.MAYBE)
            is EventRsvpState.Went -> updateRsvpWithLogin(false, if (!RsvpStatus.isKnownStatus(cta.rsvpStatus)) RsvpStatus.WENT else RsvpStatus.DECLINED)
            is EventRsvpState.ViewPurchases -> viewModel.liveChatActions.onJoinLiveChat(baseActivity, eventStub)
            is EventRsvpState.NoRsvp, is EventRsvpState.Cleared -> {
            }
        }
    }

    private fun onStatusBarColorChanged(statusBarColor: Int) {
        // Compares bits of the configuration's uiMode and passes the inverse of the result as the
        // last argument to applyDecorColor.
        val isDarkMode: Boolean = (requireContext().resources.configuration.uiMode and 48) == 32
        AndroidUiUtils.applyDecorColor(baseActivity.window, statusBarColor, !isDarkMode)
    }

    private fun onTicketClicked(ticket: Ticket) {
        Log2.logInfo("EventFragment", "onTicketClicked", ticket)
        val event: Event? = viewModel.event
        if (event != null) {
            // Ignored until the event has loaded and while the fragment is not added. Transactable
            // tickets, or any ticket for a signed-in user, open at once; otherwise login is
            // required first with a skippable prompt, and the link opens only after a successful
            // login.
            if (isAdded) {
                if (ticket.isTransactable || Credentials.getCurrent().isNotAnonymous()) {
                    showTicketLink(event, ticket)
                } else {
                    viewModel.eventActions
                        .onActionRequiresLogin(
                            baseActivity,
                            this,
                            generateBitBundle(),
                            buildEventRequest(event).setActivityBarrier(ActionConfig.Requirement.FORCED_ACTIVITY_BARRIER)
                                .setShowPolicy(ActionConfig.Requirement.SKIPPABLE)
                                .setMessage(getString(Strings.login_to_buy_tickets, event.artistName))
                                .setOnResult { result ->
                                    if (result.isSuccessful) {
                                        showTicketLink(event, ticket)
                                    }
                                })
                }
            }
        }
    }

    /**
     * Tickets picked from the promoted popup skip the login check in onTicketClicked and open
     * directly.
     */
    private fun onTicketPopupClicked(ticket: Ticket) {
        val event: Event? = viewModel.event
        if (event != null) {
            showTicketLink(event, ticket)
        }
    }

    /**
     * requestType is not used; sheet selections follow the same login rules as any other ticket
     * tap.
     */
    private fun onTicketSheetSelected(ticket: Ticket, requestType: Int) {
        onTicketClicked(ticket)
    }

    private fun performListen() {
        Log2.logDebug("EventFragment", "performing listen")
        val event = viewModel.event
        // Needs the artist stub; without it a listen tap does nothing and listenPerformed stays
        // false.
        if (event?.artistStub != null) {
            viewModel.mediaActions.onListen(
                baseActivity,
                event.artistStub!!.name,
                event.artistId,
                !listenPerformed
            )
            listenPerformed = true
        }
    }

    private fun postToEvent() {
        val stub = eventStub
        if (stub != null) {
            viewModel.eventActions
                .onPostToEvent(baseActivity, fragmentNavigator, stub, generateBitBundle())
        }
    }

    private fun registerShareListener() {
        eventAdapter.setShareListener(shareListener)
    }

    /**
     * Shows the spinner at once, then refreshes both the view model's event and the repository
     * rows.
     */
    private fun refreshEvent() {
        analyticsHelper.trackAction("Refresh Pull", "Event Details")
        viewBinding?.swipeRefresh?.setRefreshing(true)
        viewModel.refreshEvent()
        viewModel.eventRepository.refresh()
    }

    /**
     * Builds a REQUIRED-barrier login request for the current event; runAfterLogin runs only on a
     * successful result. Nothing happens when no event info is available.
     */
    private fun requireLogin(message: String, runAfterLogin: (() -> Unit)?) {
        val event = eventInfo
        if (event != null) {
            viewModel.eventActions.onActionRequiresLogin(
                baseActivity, this,
                generateBitBundle(),
                buildEventRequest(event).setActivityBarrier(ActionConfig.Requirement.REQUIRED)
                    .setMessage(message)
                    .setOnResult { result ->
                        if (result.isSuccessful && runAfterLogin != null) {
                            runAfterLogin()
                        }
                    },
            )
        }
    }

    /**
     * Runs for every trigger that no branch handles, and when there is no trigger. Only anonymous
     * users get the request, with a NEVER_SHOW policy, and a successful login records a MAYBE
     * RSVP.
     */
    private fun requireLoginForEvent() {
        val event = eventInfo
        if (Credentials.getCurrent().isAnonymous() && event != null) {
            viewModel.eventActions.onActionRequiresLogin(
                baseActivity, this,
                generateBitBundle(),
                buildEventRequest(event).setActivityBarrier(ActionConfig.Requirement.FORCED_ACTIVITY_BARRIER)
                    .setShowPolicy(ActionConfig.Requirement.NEVER_SHOW)
                    .setMessage(getString(Strings.login_for_artist_events, event.artistName))
                    .setOnResult { result ->
                        if (result.isSuccessful) {
                            updateRsvp(false, RsvpStatus.MAYBE)
                        }
                    },
            )
        }
    }

    /**
     * When mobile event alerts are already on, the action runs at once. Otherwise a confirm dialog
     * is shown, and accepting it turns on alerts and then runs the action; declining does nothing.
     */
    private fun requireNotificationPermission(onNotificationEnabled: () -> Unit) {
        if (AppPreferences.getInstance().getTicketVendorStore().getEventAlerts(NotificationMedium.MOBILE)) onNotificationEnabled()
        else disposablesForOnDestroyView.add(DialogUtils.confirm(
            baseActivity,
            getString(Strings.notifications_title),
            getString(Strings.notifications_message),
            getString(Strings.notifications_enable),
            getString(Strings.notifications_cancel)
        ).subscribe { enable ->
            if (enable) {
                clearViewModelState()
                onNotificationEnabled()
            }
        })
    }

    /**
     * Sharing needs a resumed fragment that can still commit transactions. The sharing sheet is
     * shown if it exists and is not added yet; without a sheet the system chooser is started with
     * the event URL.
     */
    private fun shareEvent() {
        if (!isAbleToCompleteFragmentTransaction() || !isResumed) {
            return
        }
        if (sharingOptions != null) {
            analyticsHelper.trackScreen(baseActivity, "Share Event Screen")
            if (!sharingOptions!!.isAdded) {
                sharingOptions!!.show(parentFragmentManager, SharingOptionsFragment.TAG)
            }
        } else {
            startActivitySafely(
                baseActivity, AndroidUiUtils.createShareChooser(
                    baseActivity, String.format(
                        "https://www.events.example/e/%s?came_from=206", eventId
                    )
                )
            )
        }
    }

    /**
     * Records a stream-click conversion with the attribution and a fixed source label before
     * handing the URL to eventActions.
     */
    private fun showLiveStream(event: Event, watchUrl: String) {
        ConversionTracker.trackStreamClick(baseActivity, eventId, generateBitBundle().attribution, "event_details_page")
        analyticsHelper.track(EventDetailEvents.watchLive())
        viewModel.eventActions.onLiveStreamUrlClicked(
            baseActivity,
            fragmentNavigator,
            event,
            watchUrl,
            generateBitBundle()
        )
    }

    private fun showSharingOptions() {
        sharingOptions = SharingOptionsFragment.newInstance(shareListener)
    }

    /**
     * A given ticket wins; otherwise a nonzero ticketId is looked up in the event's tickets. For
     * example, id 7 with a match opens the popup. Without a match, one ticket opens through
     * onTicketClicked, several open the sheet, and none only logs an error.
     */
    private fun showTicket(event: Event, ticketId: Int, ticket: Ticket?) {
        var selectedTicket = ticket
        if (ticket == null && ticketId != 0) {
            val tickets = event.tickets
            selectedTicket = if (tickets != null) tickets.firstOrNull { it.id == ticketId } else null
        }
        if (selectedTicket != null) {
            showTicketPopup(event, selectedTicket)
        } else if (event.tickets != null && !event.tickets!!.isEmpty()) {
            val tickets = event.tickets
            if (tickets != null && tickets.size == 1) {
                onTicketClicked(event.tickets!!.first())
            } else {
                showTicketsDialog()
            }
        } else {
            Log2.logError("EventFragment", "No tickets")
        }
    }

    /**
     * A single BitBundle is generated so that analytics, conversion tracking and the navigation
     * call share the same attribution and tracking id.
     */
    private fun showTicketLink(event: Event, ticket: Ticket) {
        val bundle: BitBundle = generateBitBundle()
        analyticsHelper.track(EventDetailEvents.ticketClick(ticket, event, bundle.attribution))
        val analyticsTrackingData: String = TicketTracking.trackingId(ticket)
        ConversionTracker.trackTicketClick(baseActivity, event, ticket, bundle.attribution, "event_details_page", analyticsTrackingData)
        viewModel.eventActions.onTicketClicked(
            baseActivity,
            fragmentNavigator,
            event,
            ticket,
            bundle,
            analyticsTrackingData
        )
    }

    /**
     * Skipped unless the fragment is resumed and can commit transactions. A missing start time is
     * formatted as 0 millis.
     */
    private fun showTicketPopup(event: Event, ticket: Ticket) {
        if (isAbleToCompleteFragmentTransaction() && isResumed) {
            val context = requireContext()
            val popupText: String =
                event.getFormattedTitle(context) + "\n" + DateFormatter.INSTANCE.formatMillis(
                    event.startsAtMillis ?: 0L,
                    "MMMM d, yyyy"
                )
            TicketPopupDialogFragment.newInstance(ticket, popupText) { onTicketPopupClicked(it as Ticket) }
                .show(parentFragmentManager, "promoted_tickets")
        }
    }

    /**
     * The view is always tracked, but the sheet is shown only when the fragment can commit, the
     * sheet exists and is not added. The notice toast follows when EventTicketNotice allows it.
     */
    private fun showTicketsDialog() {
        analyticsHelper.track(EventDetailEvents.viewAllTickets())
        if (isAbleToCompleteFragmentTransaction() && isResumed) {
            val sheet = ticketsSheet
            if (sheet != null && !sheet.isAdded) {
                sheet.show(parentFragmentManager, TicketsSheetFragment.TAG)
            }
            val event: Event? = viewModel.event
            if (event != null && EventTicketNotice.shouldShow(event)) {
                Toast.makeText(baseActivity, Strings.tickets_notice, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Sponsored vendors come from the attribution in a fresh BitBundle; the selection callback
     * goes through onTicketSheetSelected.
     */
    private fun showTicketsSheet(event: Event) {
        ticketsSheet = TicketsSheetFragment.newInstance(event, generateBitBundle().attribution?.sponsoredVendors) { ticket, requestType ->
            onTicketSheetSelected(ticket as Ticket, requestType)
        }
    }

    /**
     * Every handled branch returns before requireLoginForEvent, so that login prompt is reached
     * only for unrecognised triggers or no trigger. Delays of 300 ms and 1000 ms wait before
     * acting on a just-displayed screen.
     */
    private fun triggerEvent(event: Event) {
        if (trigger != null && !triggerHandled) {
            triggerHandled = true
            Log2.logDebug("EventFragment", "handle trigger", trigger)
            when (trigger) {
                "buy_custom", "buy_tickets", "open_ticket" -> {
                    lifecycleScope.launch {
                        delay(300L)
                        showTicket(
                            event,
                            safeRequireArguments().getInt("ticket_id", 0),
                            BundleCompat.getParcelable(safeRequireArguments(), "ticket", Ticket::class.java)
                        )
                    }
                    trigger = null
                    return
                }

                "at_show" -> {
                    // The at-show chat runs only when liveChatActions does not disable it. After
                    // the delay it also requires a stub whose event has not ended and which
                    // ChatPermissions accepts.
                    if (!viewModel.liveChatActions.disableFromFirebase(baseActivity)) {
                        lifecycleScope.launch {
                            delay(1000L)
                            val stub = eventStub
                            if (stub != null) {
                                if (!DateFormatter.hasEnded(stub) && ChatPermissions.isEligible(stub)) {
                                    viewModel.liveChatActions.triggerAtShow(baseActivity, stub)
                                }
                            }
                        }
                    }
                    trigger = null
                    return
                }

                "rate" -> {
                    lifecycleScope.launch {
                        delay(300L)
                        val event = viewModel.event
                        if (event != null) {
                            analyticsHelper.track(AnalyticsEvents.Event("rate_event"))
                            viewModel.eventActions.onRateEvent(baseActivity, fragmentNavigator, event, 5.0f)
                        }
                    }
                    // Unlike the other branches this one leaves trigger set; triggerHandled still
                    // stops it from running twice in this instance.
                    return
                }

                "watch" -> {
                    // Anonymous users must log in before watching; watchLiveStream then opens the
                    // first stream CTA if one is current.
                    if (Credentials.getCurrent().isAnonymous()) {
                        viewModel.eventActions.onActionRequiresLogin(
                            baseActivity, this,
                            generateBitBundle(),
                            buildEventRequest(event).setActivityBarrier(ActionConfig.Requirement.FORCED_ACTIVITY_BARRIER)
                                .setShowPolicy(ActionConfig.Requirement.REQUIRED)
                                .setMessage(getString(Strings.login_to_watch, event.artistName))
                                .setOnResult { result ->
                                    if (result.isSuccessful) {
                                        watchLiveStream()
                                    }
                                },
                        )
                    } else {
                        watchLiveStream()
                    }
                    trigger = null
                    return
                }

                "rsvp_decline", "rsvp_going", "rsvp_maybe", "join_waitlist", "notify_me" -> {
                    // Trigger names map to RSVP statuses: going and join_waitlist map to ATTENDING,
                    // maybe and notify_me to MAYBE, and decline to DECLINED.
                    val status = when (trigger) {
                        "rsvp_decline" -> RsvpStatus.DECLINED
                        "rsvp_going" -> RsvpStatus.ATTENDING
                        "rsvp_maybe" -> RsvpStatus.MAYBE
                        "join_waitlist" -> RsvpStatus.ATTENDING
                        "notify_me" -> RsvpStatus.MAYBE
                        else -> {
                            ErrorReporter.report("Incorrect trigger ", trigger)
                            return
                        }
                    }
                    // Anonymous users log in first, and on success the mapped status is sent with
                    // isNotifyMe false. Signed-in users send it at once, with isNotifyMe true only
                    // for "notify_me", calling updateRsvp directly without the permission dialog;
                    // "join_waitlist" adds a toast.
                    if (Credentials.getCurrent().isAnonymous()) {
                        val context = requireContext()
                        viewModel.eventActions.onActionRequiresLogin(
                            baseActivity, this,
                            generateBitBundle(),
                            buildEventRequest(event).setActivityBarrier(ActionConfig.Requirement.FORCED_ACTIVITY_BARRIER)
                                .setShowPolicy(ActionConfig.Requirement.REQUIRED)
                                .setMessage(getString(Strings.login_to_rsvp, event.getFormattedTitle(context)))
                                .setOnResult { result ->
                                    if (result.isSuccessful) {
                                        updateRsvp(false, status)
                                    }
                                },
                        )
                    } else {
                        updateRsvp(trigger == "notify_me", status)
                        if (trigger == "join_waitlist") {
                            val context = context
                            if (context != null) {
                                ToastUtils.show(context, Strings.joined_waitlist)
                            }
                        }
                    }
                    trigger = null
                    return
                }
            }
            // Triggers carrying a ticket id, e.g. "open_ticket:<id>"
            if (trigger!!.startsWith("open_ticket")) {
                val parts = trigger!!.split(":")
                val ticketId = parts[1].toIntOrNull()
                if (ticketId != null) {
                    val ticket = event.tickets?.firstOrNull { it.id == ticketId }
                    if (ticket != null) {
                        onTicketClicked(ticket)
                    } else {
                        showTicket(event, ticketId, null)
                    }
                }
                trigger = null
                return
            }
            // "show_ticket:42" always goes through showTicket, so a found ticket opens as the
            // promoted popup instead of directly.
            if (trigger!!.startsWith("show_ticket")) {
                val parts = trigger!!.split(":")
                val ticketId = parts[1].toIntOrNull()
                if (ticketId != null) {
                    showTicket(event, ticketId, null)
                }
                trigger = null
                return
            }
            requireLoginForEvent()
        } else {
            Log2.logDebug("EventFragment", "no trigger")
            requireLoginForEvent()
        }
    }

    private fun updateNotifyPreference(isNotifyMe: Boolean, updatedStatus: Int) {
        // Only notify-me updates wait for the notification dialog; other RSVP updates go straight
        // to updateRsvp.
        if (isNotifyMe) {
            requireNotificationPermission { updateRsvp(isNotifyMe, updatedStatus) }
        } else {
            updateRsvp(isNotifyMe, updatedStatus)
        }
    }

    private fun updateRsvp(isNotifyMe: Boolean, updatedStatus: Int) {
        // Notify-me is tracked on its own whatever the status; otherwise the status picks the
        // analytics event, and an unlisted status is sent without tracking.
        if (isNotifyMe) {
            analyticsHelper.track(EventDetailEvents.notifyMe())
        } else {
            when (updatedStatus) {
                RsvpStatus.ATTENDING -> analyticsHelper.track(EventDetailEvents.rsvpGoing())
                RsvpStatus.MAYBE -> analyticsHelper.track(EventDetailEvents.rsvpInterested())
                RsvpStatus.DECLINED -> analyticsHelper.track(EventDetailEvents.rsvpDeclined())
                RsvpStatus.WENT -> analyticsHelper.track(EventDetailEvents.rsvpWent())
            }
        }
        viewModel.updateRsvp(updatedStatus, null)
    }

    private fun updateRsvpWithLogin(isNotifyMe: Boolean, updatedStatus: Int) {
        // Signed-in users go straight to updateNotifyPreference. Anonymous users get a login
        // prompt titled with the event, and the same call runs after a successful login.
        if (Credentials.getCurrent().isNotAnonymous()) {
            updateNotifyPreference(isNotifyMe, updatedStatus)
        } else {
            val event = eventInfo
            val ctaTitle: String? = if (event != null) event.getFormattedTitle(requireContext()) else null
            requireLogin(
                getString(Strings.login_to_rsvp, ctaTitle),
                { updateNotifyPreference(isNotifyMe, updatedStatus) },
            )
        }
    }

    private fun updateTracking(isTracking: Int) {
        // Any value other than 1 is tracked as untracking before the status is passed to the view
        // model.
        if (isTracking == 1) analyticsHelper.track(EventDetailEvents.trackArtist())
        else analyticsHelper.track(EventDetailEvents.untrackArtist())
        viewModel.setTrackerStatus(isTracking)
    }

    private fun watchLiveStream() {
        // Takes only the current primary CTA. Filtering the Single gives a Maybe that completes
        // empty unless that CTA is Countdown or WatchLive, so a later stream state is not waited
        // for; an empty stream errors and is logged.
        val firstWatchCta = viewModel.primaryCtaObservable.firstOrError()
            .filter { it is EventTicketState.Countdown || it is EventTicketState.WatchLive }
        disposeOnDestroyView(
            firstWatchCta.subscribeBy(
                onError = { e -> logLoadError(e) },
                onSuccess = this::onPrimaryCtaClicked
            )
        )
    }

    companion object Factory {
        /**
         * Writes the arguments under the keys read by eventId, the view model factory, the trigger
         * property and showTicket; the optional BitBundle adds its own entries to the same Bundle.
         */
        fun newInstance(
            eventId: Int,
            eventStub: EventStub?,
            ticketId: Int,
            ticket: Ticket?,
            trigger: String?,
            bundle: BitBundle?
        ): EventFragment {
            val fragment = EventFragment()
            val arguments = Bundle()
            arguments.putInt("event_id", eventId)
            arguments.putParcelable("event", eventStub)
            arguments.putInt("ticket_id", ticketId)
            arguments.putParcelable("ticket", ticket)
            arguments.putString("trigger", trigger)
            if (bundle != null) {
                bundle.writeToBundle(arguments)
            }
            fragment.setArguments(arguments)
            return fragment
        }

        /**
         * Logs a fixed marker string, then ignores a null intent and starts any other intent on
         * the given activity.
         */
        fun startActivitySafely(activity: BaseActivity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/elvavik/library/core/base/BaseActivity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }
    }
}
