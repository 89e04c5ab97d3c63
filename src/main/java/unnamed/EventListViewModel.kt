/*
 * Loads the user's RSVPed events page by page through MyRsvpsFetcher and keeps them in
 * EventListState, split into upcoming and ended lists. Each paginator update is observed on the
 * main scheduler and turned into a reducer that is passed to reduce. The first fetch starts in
 * init, and loadMore and refresh request further fetches. onCleared drops the subscription and
 * shuts the paginator down.
 */
package unnamed

import io.reactivex.rxjava3.disposables.Disposable

import android.content.Context
import com.elvavik.library.core.model.ApiCall
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.HasMoreList

class EventListViewModel(
    context: Context,
    val actions: EventActionHandler,
    asyncScheduler: gia
) : StatefulViewModel<EventListState, EventListReducer>(EventListState(null, null, false, true, false)) {

    private val paginator = MyRsvpsFetcher(context, asyncScheduler)

    private val disposables = DisposableBag()

    init {
        // The subscription is set up before the first fetch and lives in disposables until
        // onCleared.
        addDisposable(paginator.observable
            .observeOn(MainThreadSchedulers.getMainScheduler())
            .doOnSubscribe(SubscribeLogger)
            .j(
                onError = { throwable ->
                    logDebug(TAG, throwable)
                    reduce(LoadFailedReducer)
                },
                onNext = { cacheUpdate ->
                    try {
                        when (cacheUpdate) {
                            is SuccessResult -> {
                                val hasMoreList = cacheUpdate.data as HasMoreList
                                val upcoming = mutableListOf<EventStub>()
                                val ended = mutableListOf<EventStub>()

                                // One timestamp is shared so every event in the page is classified
                                // against the same instant.
                                val now = System.currentTimeMillis()
                                // Events keep their page order. One counted as ended by
                                // DateRangeFormatter goes to ended, and every other event goes to
                                // upcoming.
                                hasMoreList.items.forEach { event ->
                                    if (DateRangeFormatter.isEnded(event, now)) ended.add(event)
                                    else upcoming.add(event)
                                }

                                // Both lists are replaced with this update's items. They are not
                                // appended.
                                reduce(LoadedEventsReducer(upcoming, ended, hasMoreList))
                            }
                            is ErrorUpdate -> {
                                val throwable = cacheUpdate.throwable
                                logDebug(TAG, throwable)
                                reduce(LoadFailedReducer)
                            }
                            is LoadingResult -> {
                                // A loading update sets isLoading to true.
                                reduce(LoadMoreFailedReducer)
                            }
                        }
                    } catch (throwable: Throwable) {
                        // An exception while handling an update is reported, and the state stays
                        // as it was.
                        pa4.b(throwable)
                        reportErrorWithMessage("ValueFetcher", throwable)
                    }
                })
        )

        paginator.fetch(ApiCall.UPDATE)
    }

    /**
     * Logs each subscription to the paginator stream.
     */
    object SubscribeLogger : wd2<Disposable> {
        override fun accept(t: Disposable) =
            logNotice("ValueFetcher", "observeOnMainThreadWhen", "doOnSubscribe")
    }

    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Clears the subscriptions first, then shuts the paginator down.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        paginator.shutdown()
    }

    fun loadMore() : Boolean {
        // Returns false without fetching when the state says no more pages can load, so the caller
        // can tell whether a request went out.
        return if (state.canLoadMore()) {
            paginator.fetch(ApiCall.LOAD_MORE)
            true
        } else {
            false
        }
    }

    fun refresh() {
        paginator.fetch(ApiCall.REFRESH)
    }

    companion object {
        private val TAG = EventListViewModel::class.java.simpleName
    }

    /**
     * Sets both lists and hasMore and clears isLoading. copy keeps every other field as it was.
     */
    private class LoadedEventsReducer(
        private val upcomingEvents: List<EventStub>,
        private val endedEvents: List<EventStub>,
        private val hasMoreList: HasMoreList
    ) : EventListReducer {
            override fun invoke(state: EventListState): EventListState {
                return state.copy(
                    upcomingEvents = upcomingEvents,
                    endedEvents = endedEvents,
                    hasMore = hasMoreList.hasMore,
                    isLoading = false)
            }
    }

    private object LoadMoreFailedReducer: EventListReducer {
        override fun invoke(state: EventListState): EventListState {
            return state.copy(isLoading = true)
        }
    }

    /**
     * Only clears isLoading, so the lists already shown stay in place.
     */
    private object LoadFailedReducer: EventListReducer {
        override fun invoke(state: EventListState): EventListState {
            return state.copy(isLoading = false)
        }
    }
}
