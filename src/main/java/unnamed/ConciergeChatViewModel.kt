/*
 * Holds the concierge chat feed as a LiveData list of FeedItem, plus a separate LiveData of Int
 * lists produced by status updates. On construction it either restores a cached list or shows a
 * loading placeholder and sends a greeting. Server messages from the socket source are then folded
 * into the list, and three RxJava watchers on the tracker, event and festival-tracking tables
 * patch status into the items. User actions change the list on the main thread at once and run the
 * remote call on Dispatchers.IO. On clearing, the last message is dropped and the current list is
 * saved.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elvavik.library.concierge.domain.usecase.GetCachePreviousUseCase
import com.elvavik.library.concierge.domain.usecase.SaveCachePreviousUseCase
import com.elvavik.library.core.database.ElvavikDao
import com.elvavik.library.core.database.DatabaseHelper
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalFollower
import com.elvavik.library.core.model.Tracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ConciergeChatViewModel(
    val context: Context, currentUser: CurrentUser,
    elvavikDao: ElvavikDao,
    private val sayHelloUseCase: SayHelloUseCase,
    private val sendMessageUseCase: SendMessageUseCase,
    private val stopChatUseCase: StopChatUseCase,
    private val resetThreadUseCase: ResetThreadUseCase,
    private val observeStreamingUseCase: ObserveStreamingUseCase,
    private val observeSocketMessageUseCase: SourceHolder,
    private val dropLastMessageUseCase: DropLastMessageUseCase,
    private val saveCachePreviousUseCase: SaveCachePreviousUseCase,
    private val getCachePreviousUseCase: GetCachePreviousUseCase,
    private val connectToChatUseCase: ConnectionWaiter
) : DisposableViewModel() {

    /**
     * Every change replaces the whole list through setValue, so each write must happen on the main
     * thread.
     */
    private val _items = MutableLiveData<List<FeedItem>>()
    val items: LiveData<List<FeedItem>> = _items

    /**
     * Receives the Int list returned by FeedListUpdater's status methods, published right after
     * items is reassigned.
     */
    private val _updates = MutableLiveData<List<Int>>()
    val updates: LiveData<List<Int>> = _updates

    init {
        _items.value = emptyList()

        // A non-null cache means an earlier session's feed is shown without a greeting; null falls
        // through to the loading placeholder and a sayHello call 100 ms later.
        val cached = getCachePreviousUseCase.loadList()
        if (cached != null) {
            _items.value = FeedListUpdater.INSTANCE.withoutSeparators(cached)
        } else {
            _items.value = listOf(FeedItem.Placeholder.LOADING)
            viewModelScope.launch(Dispatchers.IO) {
                delay(100)
                sayHelloUseCase.sayHello()
            }
        }

        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so ChatStreamCollector may call
            // setValue; collection stops when the scope is cancelled on clearing.
            observeSocketMessageUseCase.getCurrent().collect(ChatStreamCollector(this@ConciergeChatViewModel))
        }
        // Each changed tracker URI becomes an id, ids of zero or below are dropped, and the rest
        // are looked up for the current user; disposeOnCleared ties the subscription to this
        // ViewModel's lifetime.
        disposeOnCleared(
            DatabaseHelper.get().watchUri(Tables.Trackers.CONTENT_URI)
                .map(TrackerUriIdParser)
                .filter(TrackerIdFilter)
                .map(TrackerMapper(currentUser, elvavikDao))
                .applySchedulers()
                .subscribe(
                    { onTrackerChanged(this, it) },
                    { onTrackerError(it) },
                    {}
                )
        )

        disposeOnCleared(
            DatabaseHelper.get().watchUri(Tables.Events.CONTENT_URI)
                .map(EventUriIdParser)
                .filter(EventIdFilter)
                .map(EventStubMapper(elvavikDao))
                .applySchedulers()
                .subscribe(
                    { onEventChanged(this, it) },
                    { onEventError(it) },
                    {}
                )
        )

        // No id filter here: any change to the festival-tracking table reloads the current user's
        // full follower list.
        disposeOnCleared(
            DatabaseHelper.get().watchUri(Tables.FestivalTracking.CONTENT_URI)
                .map(FestivalFollowerMapper(elvavikDao, currentUser))
                .applySchedulers()
                .subscribe(
                    { onFestivalsChanged(this, it) },
                    { onFestivalError(it) },
                    {}
                )
        )
    }

    fun connect() {
        viewModelScope.launch {
            connectToChatUseCase.awaitConnected()
        }
    }

    fun resetChat() {
        // The placeholder shows at once while the thread reset runs on IO, and null is saved in
        // place of the cached list.
        _items.value = listOf(FeedItem.Placeholder.LOADING)
        viewModelScope.launch(Dispatchers.IO) {
            resetThreadUseCase.resetThread()
        }
        saveCachePreviousUseCase.saveList(null)
    }

    fun sendMessage(text: String) {
        val textItem = listOf(FeedItem.UserMessageItem(text))
        val items = _items.value
        if (items != null) {
            // Similar-artist and end-marker items are removed before the new user message is
            // appended; for example [A, SimilarArtists, EndMarker] becomes [A, UserMessage(text)].
            _items.value = items.filterNot {
                it is FeedItem.SimilarArtistsItem || it is FeedItem.EndMarkerItem
            } + textItem
        } else {
            _items.value = textItem
        }
        // The user message is already shown before the network send starts, so a send failure
        // leaves it in the list.
        viewModelScope.launch(Dispatchers.IO) {
            sendMessageUseCase.sendMessage(text)
        }
    }

    fun stopChat() {
        viewModelScope.launch(Dispatchers.IO) {
            stopChatUseCase.stopChat()
        }
        // Runs right after launching the stop call, without waiting for it to finish.
        _items.value = FeedListUpdater.INSTANCE.withoutSeparators(items.value)
    }

    fun streamChatUpdates() = observeStreamingUseCase.observe()

    override fun onCleared() {
        super.onCleared()
        // Runs after super.onCleared(), then saves whatever _items holds at that moment.
        dropLastMessageUseCase.dropLast()
        saveCachePreviousUseCase.saveList(_items.value)
    }

    /**
     * Each emitted ServerMessage is combined with the current list by applyAction, and the
     * returned list replaces it.
     */
    private class ChatStreamCollector(
        private val viewModel: ConciergeChatViewModel
    ) : FlowCollector<ServerMessage> {
        override suspend fun emit(value: ServerMessage) {
            val newList = FeedListUpdater.INSTANCE.applyAction(viewModel.context, value, viewModel._items.value)
            viewModel._items.value = newList
        }
    }

    companion object {
        private fun onTrackerError(throwable: Throwable) {
            Log2.logDebug("ConciergeChatViewModel", throwable)
        }

        private fun onTrackerChanged(
            viewModel: ConciergeChatViewModel, tracker: Tracker
        ) {
            val updatedList = FeedListUpdater.INSTANCE.updateTrackedStatus(
                tracker.artistId, tracker.status, viewModel.items.value
            )
            // Reassigns a fresh mutable copy of the same items so items observers are notified,
            // then publishes the Int list on updates.
            viewModel._items.value = viewModel.items.value.orEmpty().toMutableList()
            viewModel._updates.value = updatedList
        }

        private fun onEventError(throwable: Throwable) {
            Log2.logDebug("ConciergeChatViewModel", throwable)
        }

        private fun onEventChanged(
            viewModel: ConciergeChatViewModel, eventStub: EventStub
        ) {
            val updateRsvpStatus = FeedListUpdater.INSTANCE.updateRsvpStatus(
                eventStub, viewModel.items.value
            )
            // Same pattern as the tracker handler: copy items to notify observers, then publish
            // the RSVP update result.
            viewModel._items.value = viewModel.items.value.orEmpty().toMutableList()
            viewModel._updates.value = updateRsvpStatus
        }

        private fun onFestivalError(throwable: Throwable) {
            Log2.logDebug("ConciergeChatViewModel", throwable)
        }

        private fun onFestivalsChanged(
            viewModel: ConciergeChatViewModel, followers: List<FestivalFollower>
        ) {
            val updateFestivalFollowers = FeedListUpdater.INSTANCE.updateFestivalFollowers(
                followers, viewModel.items.value
            )
            // Copies items again so observers fire, then publishes the follower update result on
            // updates.
            viewModel._items.value = viewModel.items.value.orEmpty().toMutableList()
            viewModel._updates.value = updateFestivalFollowers
        }
    }
}
