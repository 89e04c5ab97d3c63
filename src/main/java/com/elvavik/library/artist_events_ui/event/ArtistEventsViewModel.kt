/*
 * A view model for one event screen that turns a cached event fetch into relays the UI observes.
 * Fetcher successes pass through createEventRelay, which overlays any pending RSVP or tracker
 * change and publishes the result as eventRelay. The primary CTA, RSVP CTA and details-list
 * pipelines each combine eventObservable with their own sources: channel subscriptions, playback
 * polling, purchases, merch, reviews and login state. Each pipeline is built by a lazy property on
 * first read and is kept alive with addDisposable. trackerState is shared by the tracker stream,
 * the event combiner and setTrackerStatus.
 */
package com.elvavik.library.artist_events_ui.event

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.elvavik.library.core.database.ElvavikDao
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.model.ApiCall
import com.elvavik.library.core.model.Event
import com.elvavik.library.core.model.EventInfo
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.MerchOfficialResponse
import com.elvavik.library.core.model.PlaybackStatus
import com.elvavik.library.core.model.PlaybackStatusType
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.core.net.EventPlaybackApi
import com.elvavik.library.core.preference.Credentials
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.Optional
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.rx3.asObservable
import unnamed.Analytics
import unnamed.BaseViewModel
import unnamed.ChannelResolver
import unnamed.ChatPermissions
import unnamed.CurrentUser
import unnamed.DateFormatter
import unnamed.EventActions
import unnamed.LiveChatActions
import unnamed.IEventRepository
import unnamed.KayakCityIdFetcher
import unnamed.Log2
import unnamed.ManagedArtistChecker
import unnamed.MediaActions
import unnamed.MerchService
import unnamed.NotificationMedium
import unnamed.NotificationSettingsRepository
import unnamed.Observables
import unnamed.OptionalValue
import unnamed.PurchaseTransformer
import unnamed.RsvpManager
import unnamed.RxUtils2
import unnamed.SubscriptionRepository
import unnamed.TicketMerger
import unnamed.TrackerState

/**
 * Pass initialStub when the caller already has summary data, so parts of the screen can render
 * before any fetch succeeds. The tickets list is handed to TicketMerger on every event emission.
 */
class ArtistEventsViewModel(
    private val application: Application,
    private val eventId: Int,
    private val initialStub: EventStub?,
    private val tickets: List<Ticket>?,
    val mediaActions: MediaActions,
    val eventActions: EventActions,
    val eventRepository: IEventRepository,
    val liveChatActions: LiveChatActions,
    private val currentUser: CurrentUser,
    private val subscriptionRepository: SubscriptionRepository,
    private val elvavikDao: ElvavikDao,
    private val channelResolver: ChannelResolver,
    private val eventPlaybackApi: EventPlaybackApi,
    private val notificationSettingsRepository: NotificationSettingsRepository,
    eventFetcherFactory: EventCache.Factory,
    rsvpManagerFactory: RsvpManager.Factory,
    merchServiceFactory: MerchService.Factory,
    trackerStateFactory: TrackerState.Factory,
    kayakCityIdFetcherFactory: KayakCityIdFetcher.Factory
) : BaseViewModel(application) {

    /**
     * Supplies the per-screen values; every other constructor argument comes from the component
     * that implements this.
     */
    fun interface Factory {
        fun create(eventId: Int, initialStub: EventStub?, tickets: List<Ticket>?): ArtistEventsViewModel
    }

    /**
     * The fetcher, RSVP manager and merch service are built once per view model, and the first two
     * are keyed by eventId.
     */
    private val eventFetcher: EventCache = eventFetcherFactory.create(eventId)
    private val rsvpManager: RsvpManager = rsvpManagerFactory.create(eventId)
    private val merchService: MerchService = merchServiceFactory.create()
    private val kayakCityIdFetcher: KayakCityIdFetcher = kayakCityIdFetcherFactory.create()
    /**
     * The details-list pipeline prefixes this relay with false, so that combineLatest can emit
     * before any value is pushed here.
     */
    private val showSuggestedUsersRelay: PublishRelay<Boolean> = PublishRelay.create()
    private val pendingEvents: MutableList<Any> = ArrayList()
    /**
     * Stays null until trackerObservable is subscribed and the artist id is known, so earlier
     * tracker calls do nothing.
     */
    private var trackerState: TrackerState? = null
    /**
     * A one-shot source of the first EventInfo. With a stub it emits at once; otherwise it waits
     * for the first successful fetch and ignores later ones.
     */
    private val eventSource: Maybe<EventInfo> = if (initialStub != null) {
        Single.just<EventInfo>(initialStub).toMaybe()
    } else {
        eventFetcher.successOnlyObservable.firstElement().map<EventInfo> { it }
    }
    private val loadedRelay: PublishRelay<Any> = PublishRelay.create()
    /**
     * Every subscriber re-runs eventSource, so without a stub each one waits for the fetcher's
     * first success.
     */
    private val artistIdObservable = eventSource.map { it.artistId }
    /**
     * Starts with false so that combined streams are not blocked on the manager check, and
     * distinctUntilChanged drops a repeated false.
     */
    private val artistIsManagedObservable: Observable<Boolean> = artistIdObservable
        .flatMapObservable { ManagedArtistChecker.isArtistManaged(it) }
        .startWithItem(false)
        .distinctUntilChanged()

    // Reuses the tracker once it has been created for the event's artist
    private val trackerObservable: Observable<Any> = artistIdObservable
        .map { artistId -> trackerState ?: trackerStateFactory.create(artistId) }
        .doOnSuccess { trackerState = it }
        .flatMapObservable<Any> { it.updates() }

    /**
     * Reading any of these properties builds and subscribes its pipeline, so each pipeline only
     * starts once the UI, or a getter such as event, touches it.
     */
    val eventRelay: BehaviorRelay<Event> by lazy { createEventRelay() }
    /**
     * Backed by a BehaviorRelay, so a subscriber that arrives late still receives the latest state
     * immediately.
     */
    val primaryCtaObservable: Observable<EventTicketState> by lazy { createPrimaryCtaRelay() }
    val rsvpCtaObservable: Observable<EventRsvpState> by lazy { createRsvpCtaRelay() }
    val eventDetailsListObservable: Observable<List<*>> by lazy { createEventDetailsListRelay() }

    /**
     * Null until the event relay has processed one fetcher success, because initialStub is never
     * pushed into the relay.
     */
    val event: Event?
        get() = eventRelay.value

    val eventObservable: Observable<Event>
        get() = eventRelay

    val loadingObservable
        get() = eventFetcher.loadingOnlyObservable

    /**
     * Before the first fetch this falls back to the constructor stub, which may itself be null.
     */
    val eventStub: EventStub?
        get() = eventRelay.value?.toStub() ?: initialStub

    /**
     * Failures are only logged, and nothing reports them to the UI.
     */
    fun enableEventAlerts() {
        addDisposable(
            Observables.applyCompletableSchedulers(
                notificationSettingsRepository.updateSetting("event_alerts", NotificationMedium.MOBILE, true)
            ).subscribeBy(
                onError = { Log2.logError(TAG, "enableEventAlerts", it) },
                onComplete = { Log2.logDebug(TAG, "Notifications settings updated") }
            )
        )
    }

    /**
     * An event row already in the database is used once, as a single emission. Otherwise every
     * event emission triggers a merch request, and because flatMap does not cancel, earlier
     * requests keep running.
     */
    fun fetchOfficialMerch(): Observable<MerchOfficialResponse> {
        val source = elvavikDao.getEvent(eventId)
            ?.let { event -> event.artistId.let { Observable.just(event) } }
            ?: eventObservable
        return source.flatMap { event -> merchService.fetchMerch(event.artistId, event.artistName) }
    }

    /**
     * When the flag is not "kayak", a single -1 is emitted so that combined streams still get a
     * value for the city id.
     */
    fun fetchKayakCityId(): Observable<Int> {
        if (Analytics.getInstance().getFeatureFlags().getString("book_hotel_service") != "kayak") {
            return Observable.just(-1)
        }
        val source = elvavikDao.getEvent(eventId)
            ?.let { event -> event.artistId.let { Observable.just(event) } }
            ?: eventObservable
        // Spaces become hyphens, so "New York" is sent as "New-York". A missing venue, city or
        // country is sent as an empty string.
        return source.flatMap { event ->
            val city = event.venue?.city?.replace(" ", "-") ?: ""
            val country = event.venue?.country?.replace(" ", "-") ?: ""
            kayakCityIdFetcher.fetchCityId(city, country)
        }
    }

    /**
     * Results come back through the fetcher's success stream into eventRelay, and are not returned
     * from this call.
     */
    fun refreshEvent() {
        eventFetcher.fetch(ApiCall.REFRESH)
    }

    fun updateEvent() {
        eventFetcher.fetch(ApiCall.UPDATE)
    }

    /**
     * Silently ignored until the tracker has been created by trackerObservable.
     */
    fun setTrackerStatus(status: Int) {
        trackerState?.setTrackedStatus(status)
    }

    fun updateRsvp(status: Int, message: String?) {
        rsvpManager.updateRsvp(status, message)
    }

    // Time left until the given number of minutes before the event starts
    private fun computeTimeUntil(event: Event, minutesBefore: Long, unit: TimeUnit): Long =
        unit.convert(
            (event.startsAtMillis ?: 0L) - System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutesBefore),
            TimeUnit.MILLISECONDS
        )

    /**
     * Combines fetcher successes with the RSVP and tracker update streams, each seeded with a
     * dummy item so the first event is not held back. Those streams act only as triggers; the
     * pending values are read directly from the managers.
     */
    private fun createEventRelay(): BehaviorRelay<Event> {
        val relay = BehaviorRelay.create<Event>()
        val eventWithInflightStates = Observable.combineLatest(
            eventFetcher.successOnlyObservable,
            rsvpManager.updates().startWithItem(Any()),
            trackerObservable.startWithItem(Any())
        ) { event: Event, _: Any, _: Any ->
            val inflightRsvp = rsvpManager.inflightAttendee()?.status
            // Null both when nothing is pending and when the tracker has not been created yet.
            val inflightTracker = trackerState?.inflightTracker()?.status
            Log2.logDebug(TAG, "eventObservable combineLatest", "inflightRsvp:", inflightRsvp, "inflightTracker:", inflightTracker)
            // Apply in-flight RSVP and tracker statuses to the event
            val updatedEvent = if (inflightRsvp == null && inflightTracker == null) {
                event
            } else {
                val rsvpStatus = rsvpManager.inflightAttendee()?.status ?: event.rsvpStatus
                val artistStub = event.artistStub?.let { stub ->
                    stub.copy(trackedStatus = inflightTracker ?: event.artistStub?.trackedStatus!!)
                }
                event.copy(rsvpStatus = rsvpStatus, artistStub = artistStub)
            }
            TicketMerger.merge(updatedEvent.tickets, tickets)
            updatedEvent
        }
        // An error is logged and ends the subscription, but the relay keeps whatever it last
        // emitted.
        addDisposable(
            Observables.applySchedulers(eventWithInflightStates).subscribeBy(
                onError = { Log2.logThrowable(false, TAG, it) },
                onNext = relay::accept
            )
        )
        return relay
    }

    private fun createPrimaryCtaRelay(): BehaviorRelay<EventTicketState> {
        val relay = BehaviorRelay.create<EventTicketState>()
        // The resolver result is wrapped in OptionalValue because Rx streams cannot carry null. It
        // emits at most once, since eventSource is a Maybe.
        val channelObservable = Observables.applySchedulers(
            eventSource.map { OptionalValue.ofNullable(channelResolver.resolve(it.channel)) }
                .toObservable()
                .distinctUntilChanged()
        )
        // Converts the repository's coroutine flow, running in viewModelScope's context, so it
        // ends when that scope is cancelled.
        val subscribedChannels = Observables.logEvents(
            subscriptionRepository.subscribedChannels().asObservable(viewModelScope.coroutineContext),
            TAG,
            "subscribedChannels"
        )
        // Only the first event is considered. If neither streaming field is "bit_ivs", a single
        // empty status is emitted and no polling happens.
        val playbackStatusObservable = eventObservable.firstElement()
            .flatMapObservable { event ->
                if (event.streamingServiceType != "bit_ivs" && event.subscriberStreamingServiceType != "bit_ivs") {
                    Observable.just(OptionalValue.empty<PlaybackStatus>())
                } else {
                    // For a start 20 minutes away the first poll comes after 5 minutes (300 s),
                    // then every 60 s. A start already within 15 minutes, or a missing start time,
                    // gives a negative delay, which RxJava clamps to zero. A failed poll becomes
                    // an empty status so polling continues, and takeUntil passes the first LIVE
                    // status and then stops.
                    val unit = TimeUnit.SECONDS
                    // Poll every minute from 15 minutes before the start until the stream is live
                    Observables.applySchedulers(
                        Observable.interval(computeTimeUntil(event, 15L, unit), 60L, unit)
                            .flatMapSingle {
                                RxUtils2.withErrorHandling(eventPlaybackApi.getEventPlaybackStatus(eventId))
                                    .map { status -> OptionalValue.of(status) }
                                    .onErrorReturn { OptionalValue.empty() }
                            }
                            .takeUntil { it.value?.playbackStatus == PlaybackStatusType.LIVE.value }
                            .distinctUntilChanged()
                    )
                }
            }
            .startWithItem(OptionalValue.empty())
            .distinctUntilChanged()
        // Emits one false once the first event arrives, so it never holds the combination back
        // after that.
        val defaultFlagObservable = eventObservable.firstElement()
            .flatMapObservable { Observable.just(OptionalValue.of(false)) }
        // combineLatest only emits after all five sources have emitted at least once; the empty
        // start items keep playback polling from delaying the first state.
        val primaryCta = Observable.combineLatest(
            eventObservable,
            channelObservable,
            subscribedChannels,
            playbackStatusObservable,
            defaultFlagObservable
        ) { event, channel, channels, playbackStatus, flag ->
            EventUiMapper.INSTANCE.toUiState(
                event,
                channel.value,
                channels,
                flag.value,
                event.tickets,
                playbackStatus.value,
                listOf("bit_ivs")
            )
        }.distinctUntilChanged()
        addDisposable(
            Observables.applySchedulers(primaryCta).subscribeBy(
                onError = { Log2.logError(TAG, "primaryCtaObservable", it) },
                onNext = { relay.accept(it) }
            )
        )
        return relay
    }

    /**
     * The first read also asks the fetcher to update the event if its cached copy has expired.
     */
    private fun createEventDetailsListRelay(): BehaviorRelay<List<*>> {
        eventFetcher.fetch(ApiCall.UPDATE_IF_EXPIRED)
        val relay = BehaviorRelay.create<List<*>>()
        val reviewFetcher = eventActions.getSources(this, this, eventId).reviewFetcher()
        val stub = initialStub
        // Reviews are fetched when there is no stub or the stub shows the event has ended.
        if (stub == null || DateFormatter.hasEnded(stub)) {
            reviewFetcher.fetch(ApiCall.UPDATE)
        }
        // Starts empty so the list can render before reviews arrive, and a null response is
        // carried as an empty Optional.
        val reviewObservable = Observables.logEvents(
            reviewFetcher.updateObservable
                .map { OptionalValue.of(Optional.ofNullable(it.response())) }
                .startWithItem(OptionalValue.empty<Optional<Any>>()),
            TAG,
            "reviewObservable"
        )
        val isLoggedInObservable = Observables.logEvents(
            (Credentials.observeCredentials() as Observable<*>).map { (it as Credentials).isNotAnonymous() }.distinctUntilChanged(),
            TAG,
            "isLoggedInObservable"
        )
        val loggedEventObservable = Observables.logEvents(eventObservable, TAG, "eventObservable")
        // Merch and the city id have no start item, so the list is not emitted until both have
        // produced a value. With the kayak flag off, the city id arrives immediately as -1.
        val merchObservable = fetchOfficialMerch().doOnNext { Log2.logDebug(TAG, "fetchOfficialMerch", it) }
        val kayakCityIdObservable = fetchKayakCityId().doOnNext { Log2.logDebug(TAG, "fetchKayakCitId", it) }
        val managedObservable = Observables.logEvents(artistIsManagedObservable, TAG, "artistIsManagedObservable")
        val suggestedUsersObservable = showSuggestedUsersRelay.startWithItem(false)
        val detailsList = Observable.combineLatest(
            loggedEventObservable,
            merchObservable,
            kayakCityIdObservable,
            reviewObservable,
            managedObservable,
            isLoggedInObservable,
            Observables.logEvents(suggestedUsersObservable, TAG, "showSuggestedUsersRelay")
        ) { event, merchResponse, kayakCityId, review, artistIsManaged, isLoggedIn, showSuggestedUsers ->
            Log2.logDebug(TAG, "eventDetailsList combineLatest")
            // A new row builder is used for every emission, so no row state carries over between
            // rebuilds.
            EventDetailRows().buildRows(
                application,
                currentUser,
                merchResponse,
                kayakCityId,
                event,
                review.value,
                eventActions.viewOptions,
                artistIsManaged,
                isLoggedIn,
                showSuggestedUsers
            )
        }
        addDisposable(
            Observables.applyUiPolicy(detailsList).subscribeBy(
                onError = { Log2.logError(TAG, "eventDetailsListObservable", it) },
                onNext = relay::accept
            )
        )
        return relay
    }

    /**
     * Purchases come from watching the purchases table, so a change to any row there re-runs
     * PurchaseTransformer for this event.
     */
    private fun createRsvpCtaRelay(): BehaviorRelay<EventRsvpState> {
        val relay = BehaviorRelay.create<EventRsvpState>()
        val purchasesObservable = Observables.logEvents(
            Observables.applyUiPolicy(
                Observables.applySchedulers(
                    elvavikDao.watchUri(Tables.Purchases.CONTENT_URI)
                        .compose(PurchaseTransformer(elvavikDao, eventId, true))
                )
            ),
            TAG,
            "purchasesObservable"
        )
        // Events are treated as EventInfo so that the stub and full events can share one stream.
        var eventInfoObservable = eventObservable.cast(EventInfo::class.java)
        val stub = initialStub
        // Prefixing the stub lets the RSVP state appear as soon as purchases emit, without waiting
        // for a fetch.
        if (stub != null) {
            eventInfoObservable = eventInfoObservable.startWithItem(stub)
        }
        val rsvpCta = Observable.combineLatest(eventInfoObservable, purchasesObservable) { eventInfo, purchases ->
            val eventStub = eventInfo as? EventStub ?: (eventInfo as? Event)?.toStub()
            val allowed = ChatPermissions.isAllowed(eventStub)
            val rsvpStatus = eventInfo.rsvpStatus
            val streamingEvent = eventInfo.isStreamingEvent
            // Live chat is enabled only while the event is happening, when
            // liveChatActions.disableFromFirebase returns false, and when chat permission is
            // allowed.
            val liveEnabled = DateFormatter.isHappeningNow(eventInfo) &&
                !liveChatActions.disableFromFirebase(application) && allowed
            val status = DateFormatter.getStatus(eventInfo)
            EventUiMapper.INSTANCE.buildRsvpState(rsvpStatus, streamingEvent, status, liveEnabled, purchases)
        }
        addDisposable(
            Observables.applyUiPolicy(rsvpCta).subscribeBy(
                onError = { Log2.logError(TAG, "rsvpCtaObservable", it) },
                onNext = relay::accept
            )
        )
        return relay
    }

    companion object {
        /**
         * Used as the log tag in every Log2 call and logEvents wrapper in this class.
         */
        val TAG: String = ArtistEventsViewModel::class.java.simpleName
    }
}
