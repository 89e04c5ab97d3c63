/*
 * Backs the chat onboarding screen. It finds a nearby event from the device location, tracks the
 * active event, and decides from RSVPs read through elvavikDao and ChatPermissions whether chat is
 * allowed. Search results travel from NewSearchSourceFetcher through UpdateListener or
 * ErrorListener into stateFlow, and eventCheckResults maps them to AtEvent or NoEvent.
 * checkUpcomingEvents runs an RSVP check whose callback recounts upcoming RSVPs into rsvpCount.
 * The one-line members near the end expose the same operations under other names.
 */
package unnamed

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elvavik.library.core.database.ElvavikDao
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.Fetcher
import com.elvavik.library.core.preference.AppPreferences
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

class ChatOnboardingViewModel(
    val context: Context,
    val asyncScheduler: Scheduler,
    val bitChatActions: BitChatActions,
    val elvavikDao: ElvavikDao,
    private val currentUser: CurrentUser
) : DisposableViewModel() {

    private val locationProvider = LocationFlowHandler(context)

    /**
     * Starts Idle. As a StateFlow it drops a value equal to the current one, so repeated Failure
     * results reach collectors once.
     */
    private val stateFlow: MutableStateFlow<NearbyEventState> = MutableStateFlow(NearbyEventState.Idle)

    val sharedStateFlow: StateFlow<NearbyEventState> = stateFlow

    /**
     * Holds the pending RSVP checks from checkUpcomingEvents. It is disposed when the view model
     * is cleared.
     */
    private val rsvpCheckDisposables = CompositeDisposable().also { it.disposeOnCleared() }

    /**
     * Starts at 0 and changes only when updateRsvpCount finds an allowed RSVP.
     */
    private val rsvpCountMutable = MutableLiveData(0)
    val rsvpCount: LiveData<Int> = rsvpCountMutable

    var activeEvent: EventStub? = null
        private set

    fun setActiveEvent(event: EventStub?) {
        this.activeEvent = event
    }


    /**
     * Going back to Idle means eventCheckResults emits nothing until the next search result
     * arrives.
     */
    fun clearActiveEvent() {
        stateFlow.value = NearbyEventState.Idle
        setActiveEvent(null)
    }

    /**
     * Each call adds a new fetcher subscription, and that subscription is disposed only when the
     * view model is cleared.
     */
    fun fetchNearbyEvents(fetcherContext: FetcherContext) {
        viewModelScope.launch {
            delay(200)

            val location = locationProvider.getAccurateLocation()
            // With no location the state becomes Failure straight away and no fetch starts.
            location?.let {
                val fetcher = NewSearchSourceFetcher(fetcherContext)
                // A successful update sets Found and an unsuccessful one sets Failure. A stream
                // error goes to ErrorListener, which also sets Failure.
                val np = fetcher.updateObservable.subscribe(
                    UpdateListener(this@ChatOnboardingViewModel),
                    ErrorListener(this@ChatOnboardingViewModel)
                )
                np.disposeOnCleared()
                fetcher.fetch(location)
            } ?: run {
                stateFlow.value = NearbyEventState.Failure
            }
        }
    }

    /**
     * Records the RSVP in the preference store under the stored user id. It touches neither the
     * DAO nor rsvpCount.
     */
    fun rsvpEvent(eventId: Int) {
        val userId = AppPreferences.peekInstance().userId
        AppPreferences.peekInstance().rsvpStore.markRsvp(eventId, userId)
    }

    private fun updateRsvpCount() {
        // Disposes every RSVP check currently held before recounting.
        rsvpCheckDisposables.clear()

        viewModelScope.launch(Dispatchers.Default) {
            delay(100)

            val result = elvavikDao.getMyUpcomingRsvps()
            val allowed = result?.let {
                it.isNotEmpty() && it.any { rsvp ->
                    ChatPermissions.isAllowed(rsvp)
                }
            }
            val rsvpCount = result.size
            Log.d(TAG, "ChatOnboardingViewModel rsvpCount = $rsvpCount, allowed=$allowed")
            // If no upcoming RSVP is allowed, rsvpCount keeps its previous value. postValue is
            // used because this runs on a background dispatcher.
            if (allowed == true) {
                rsvpCountMutable.postValue(rsvpCount)
            }
        }
    }

    fun checkUpcomingEvents() {
        Log.d(TAG, "checkUpComingEvents")
        viewModelScope.launch(Dispatchers.Default) {
            // The returned disposable is kept so the next recount or clearing the view model can
            // dispose it.
            bitChatActions.checkRsvp(context, asyncScheduler) {
                updateRsvpCount()
            }
                .also { rsvpCheckDisposables.add(it) }
        }
    }

    /**
     * Chat counts as configured if any one of three sources allows it, and a null list counts as
     * not allowed. For example, an active event that is not allowed, null upcoming RSVPs and one
     * allowed on-time RSVP give true.
     */
    fun doubleCheckBitChatConfig(): Boolean {
        fun eventRsvpsCheck() : Boolean? {
            return elvavikDao.getMyUpcomingRsvps()?.any { ChatPermissions.isAllowed(it) }
        }

        fun eventTimeCheck() : Boolean? {
            return elvavikDao.getOnTimeRsvps()?.any { ChatPermissions.isAllowed(it) }
        }

        fun eventCheck() : Boolean {
            return ChatPermissions.isAllowed(activeEvent)
        }

        val active = eventCheck()
        val loop = eventRsvpsCheck()
        val time = eventTimeCheck()
        Log.v(TAG, "doubleCheckBitChatConfig active=$active, loop=$loop, time=$time")
        return active || (loop == true) || (time == true)
    }

    /**
     * Side effect: the chosen event becomes activeEvent. When there is none, the result is "".
     */
    fun getFirstIsComingEventName(): String {

        fun getActiveIfAvailable(): EventStub? {
            Log.v(TAG, "getActiveEvent = $activeEvent")
            return activeEvent ?: elvavikDao.onTimeRsvps.first()
        }

        val event = getActiveIfAvailable().let {
            setActiveEvent(it)
            if (it == null) {
                return ""
            }
            it
        }

        // If the event has no artist stub, try to get it from the db
        if (event.artistStub == null) {
            // Caches the artist stub on the event object, so later calls skip this query.
            event.artistStub = elvavikDao.getArtistStub(event.artistId)
        }

        val artistStub = event.artistStub
        // A trackedStatus of 0 is refreshed from the current user's tracker row and stays 0 if no
        // row exists.
        if (artistStub != null && artistStub.trackedStatus == 0) {
            artistStub.trackedStatus = elvavikDao.getArtistTracker(artistStub.id, currentUser.userId)?.status
                ?: 0
        }

        val eventTitle = event.title
        val artist = event.artistName
        val venue = event.getVenueNameOr("")

        // The stored title wins. Otherwise artist "A" and venue "V" give "A @ V", only "A" gives
        // "A", only "V" gives "V", and neither gives "".
        val customTitle = when {
            !artist.isNullOrEmpty() && !venue.isNullOrEmpty() -> "$artist @ $venue"
            !artist.isNullOrEmpty() -> artist
            !venue.isNullOrEmpty() -> venue
            else -> ""
        }

        Log.d(TAG, "getFirstIsComingEventName title=$eventTitle, custom=$customTitle")
        return eventTitle ?: customTitle
    }

    fun getOnTimeRsvpCount(): Int {
        // on-time RSVPs are only counted when at least one of them is allowed
        val result = elvavikDao.onTimeRsvps
        val allowed = result.isNotEmpty() && result.any {
            ChatPermissions.isAllowed(it)
        }
        Log.v(TAG, "$TAG getIsComingRsvpCount = ${result.size}. allowed=$allowed")
        // With 3 on-time RSVPs and one of them allowed this returns 3; with none allowed it
        // returns 0.
        return if (allowed) result.size else 0
    }

    // The chat screen (ChatOnboardingActivity) reaches the members above under these names.

    /**
     * The nearby-event search as results: a found event, or none once the search failed.
     */
    fun eventCheckResults(): Flow<EventCheckResult> = sharedStateFlow.mapNotNull { state ->
        when (state) {
            is NearbyEventState.Found -> EventCheckResult.AtEvent(state.event)
            NearbyEventState.Failure -> EventCheckResult.NoEvent
            NearbyEventState.Idle -> null
        }
    }

    fun fetchRsvpedEvents(context: Context) = fetchNearbyEvents(FetcherContext { context })

    fun rsvpCount(): LiveData<Int> = rsvpCount

    fun currentEvent(): EventStub? = activeEvent

    fun setCurrentEvent(event: EventStub?) = setActiveEvent(event)

    fun setActiveEventId(eventId: Int) {
        // Queries the DAO only when the id differs from the current active event.
        if (activeEvent?.id != eventId) {
            setActiveEvent(elvavikDao.getEventStub(eventId))
        }
    }

    fun disconnectEvent() = clearActiveEvent()

    fun rsvpHelper(): BitChatActions = bitChatActions

    fun loadUpcomingEvents() = checkUpcomingEvents()

    fun upcomingEventCount(): Int = rsvpCount.value ?: 0

    /**
     * The chat starts again only while an event that allows it is active, upcoming or on.
     */
    fun needsReinitialization(): Boolean = doubleCheckBitChatConfig()

    /**
     * An active event with id 42 gives "#event-42". With no active event this returns null.
     */
    fun eventChannel(): String? = activeEvent?.let { "#event-${it.id}" }

    companion object {
        private const val TAG = "ChatOnboardingViewModel"
    }

    /**
     * Because it is nested, it can write the outer class's private stateFlow.
     */
    class UpdateListener(private val viewModel: ChatOnboardingViewModel) : Consumer<Fetcher.Update<*>> {

        override fun accept(update: Fetcher.Update<*>) {
            Log.i(TAG, "NewSearchSourceFetcher = ${update.isSuccessful}")
            viewModel.apply {
                if (update.isSuccessful) {
                    // A successful response is assumed to be an EventStub; any other type makes
                    // the cast throw.
                    val searchResult = update.requireResponse() as EventStub
                    stateFlow.value = NearbyEventState.Found(searchResult)
                } else {
                    stateFlow.value = NearbyEventState.Failure
                }
            }
        }
    }

    class ErrorListener(private val viewModel: ChatOnboardingViewModel) : Consumer<Throwable> {

        override fun accept(error: Throwable) {
            Log.w(TAG, "NewSearchSourceFetcher err = $error")
            viewModel.apply {
                stateFlow.value = NearbyEventState.Failure
            }
        }
    }
}
