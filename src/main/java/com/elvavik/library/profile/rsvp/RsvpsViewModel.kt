/*
 * Keeps the RSVP event stubs split into upcoming and past lists plus hasMore and isLoading flags.
 * In init, the fetcher's stream is observed on the main thread and each result is mapped into
 * state, and then an UPDATE fetch is issued. loadMoreIfNeeded and refresh issue LOAD_MORE and
 * REFRESH fetches on the same fetcher, so their results arrive through that one subscription.
 * onCleared disposes the subscription and shuts the fetcher down.
 */
package com.elvavik.library.profile.rsvp

import android.content.Context
import com.elvavik.library.core.model.ApiCall
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.util.fetcher.FetchError
import com.elvavik.library.core.util.fetcher.FetchLoading
import com.elvavik.library.core.util.fetcher.FetchSuccess
import com.elvavik.library.core.util.viewmodel.StateViewModel
import ib.RsvpsActions
import ib.RsvpsFetcher
import ib.RsvpsState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import y9.Logger
import y9.isPast

class RsvpsViewModel(
    context: Context,
    val actions: RsvpsActions,
    asyncScheduler: Scheduler
) : StateViewModel<RsvpsState>(RsvpsState(null, null, false, true, false)) {

    /**
     * Owned by this view model and shut down in onCleared.
     */
    private val fetcher = RsvpsFetcher(context, asyncScheduler)
    private val disposables = CompositeDisposable()

    init {
        // The subscription is set up before the UPDATE fetch at the end of init. An onError ends
        // this Rx subscription, so later fetches no longer update state.
        track(
            fetcher.observable
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    Logger.trace("ValueFetcher", "observeOnMainThreadWhen", "doOnSubscribe")
                }
                .subscribeBy(
                    onError = {
                        Logger.d(TAG, it)
                        setState { copy(isLoading = false) }
                    },
                    onNext = {
                        when(it) {
                            is FetchSuccess -> {
                                val stubs = it.data
                                val upcoming = ArrayList<EventStub>()
                                val past = ArrayList<EventStub>()
                                // One timestamp is taken for the whole batch, so every stub is
                                // judged against the same moment.
                                val now = System.currentTimeMillis()

                                for (stub in stubs.items) {
                                    // A stub for which isPast(now) holds goes to past, and all
                                    // others go to upcoming, so each stub lands in exactly one
                                    // list.
                                    if (stub.isPast(now)) {
                                        past.add(stub)
                                    } else {
                                        upcoming.add(stub)
                                    }
                                }

                                // Both lists are replaced with the split of this result's items
                                // rather than appended, and hasMore comes from the result.
                                setState { copy(upcoming = upcoming, past = past, hasMore = stubs.hasMore, isLoading = false) }
                            }
                            is FetchError -> {
                                Logger.d(TAG, it.error)
                                setState { copy(isLoading = false) }
                            }
                            is FetchLoading -> {
                                // Only isLoading changes, so the lists from the last success stay
                                // visible while loading.
                                setState { copy(isLoading = true) }
                            }
                        }
                    }
                )
        )

        fetcher.fetch(ApiCall.UPDATE)
    }

    private fun track(it: Disposable) {
        disposables.add(it)
    }

    /**
     * Returns true when a LOAD_MORE fetch was started and false when the current state says there
     * is nothing more.
     */
    fun loadMoreIfNeeded(): Boolean {
        if (state.hasMore) {
            fetcher.fetch(ApiCall.LOAD_MORE)
            return true
        }
        return false
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing first stops state updates before the fetcher is shut down.
        disposables.dispose()
        fetcher.shutdown()
    }

    fun refresh() {
        // REFRESH results flow through the same subscription set up in init.
        fetcher.fetch(ApiCall.REFRESH)
    }

    companion object {
        private val TAG = RsvpsViewModel::class.java.simpleName
    }
}
