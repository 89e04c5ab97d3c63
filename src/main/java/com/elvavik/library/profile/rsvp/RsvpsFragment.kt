/*
 * Shows the user's RSVP'd events in a refreshable, paginated list. A nested view model subscribes
 * to a fetcher's update stream on the main thread and turns error, value and loading updates into
 * two relays: one keeps the latest list of events and one emits the loading flag. The fragment
 * connects the list's refresh and load-more callbacks to the view model. It pushes each list into
 * the adapter and each loading flag into the refresh indicator until its view is destroyed.
 * Load-more requests start only after the first page of values has arrived.
 */
package com.elvavik.library.profile.rsvp

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dagger.hilt.android.AndroidEntryPoint
import androidx.core.util.ObjectsCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvavik.library.core.model.ApiCall
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.HasMoreList
import com.elvavik.library.core.database.DatabaseHelper
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.core.view.SimpleList
import com.elvavik.R
import unnamed.AnalyticsEvents
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import unnamed.BaseItemAdapter
import unnamed.BitApiClient
import unnamed.DisposableViewModel
import unnamed.ErrorUpdate
import unnamed.EventActionHandler
import unnamed.EventMenu
import io.reactivex.rxjava3.exceptions.Exceptions
import unnamed.FragmentRsvpsBinding
import unnamed.LoadingResult
import unnamed.Log2
import unnamed.MyRsvpsFetcher
import io.reactivex.rxjava3.core.Observable
import unnamed.OnItemClickListener
import unnamed.OnItemLongClickListener
import io.reactivex.rxjava3.core.Scheduler
import unnamed.ValueUpdate
import io.reactivex.rxjava3.kotlin.subscribeBy
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay

@AndroidEntryPoint
class RsvpsFragment : Hilt_RsvpsFragment() {

    companion object Factory {
        private val TAG = RsvpsFragment::class.java.simpleName

        fun createFragment(): RsvpsFragment {
            return RsvpsFragment()
        }
    }

    class RsvpsViewModel(context: Context, val eventRouter: EventActionHandler, scheduler: Scheduler) : DisposableViewModel() {
        private val fetcher = MyRsvpsFetcher(context, scheduler, BitApiClient.fromContext(context), DatabaseHelper.getInstance(context), AppPreferences.peekInstance().mediaStore)
        /**
         * A BehaviorRelay replays its latest list to each new subscriber, so a recreated view gets
         * the current events without another fetch.
         */
        private val itemsSubject: BehaviorRelay<HasMoreList<EventStub>> = BehaviorRelay.create()
        /**
         * A PublishRelay replays nothing, so a view that subscribes mid-load sees no loading flag
         * until the next change.
         */
        private val loadingSubject: PublishRelay<Boolean> = PublishRelay.create()
        /**
         * Stays false until the first ValueUpdate and is never reset, so loadMore() refuses to
         * paginate before any page has loaded.
         */
        private var loadMoreEnabled = false

        init {
            // The subscription is set up before the fetch(ApiCall.UPDATE) call below, so the
            // updates that call produces already have a subscriber.
            fetcher.observable
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { Log2.logTrace("ValueFetcher", "observeOnMainThreadWhen", "doOnSubscribe") }
                .subscribeBy(
                    onError = {
                        loadingSubject.accept(false)
                        Log2.logDebug(TAG, it)
                    },
                    onNext = {
                        // Failures while handling an update are logged instead of ending the subscription
                        try {
                            // Error and value updates both clear the loading flag, and
                            // LoadingResult sets it; other update types are ignored.
                            when (it) {
                                is ErrorUpdate<*> -> {
                                    loadingSubject.accept(false)
                                    Log2.logDebug(TAG, it.throwable)
                                }
                                is ValueUpdate<*> -> {
                                    loadMoreEnabled = true
                                    loadingSubject.accept(false)
                                    // If the value is not a HasMoreList, the cast throws and the
                                    // catch below logs the exception.
                                    @Suppress("UNCHECKED_CAST")
                                    itemsSubject.accept(it.value() as HasMoreList<EventStub>)
                                }
                                is LoadingResult<*> -> loadingSubject.accept(true)
                            }
                        } catch (e: Throwable) {
                            // Fatal errors are rethrown, so only recoverable failures are logged
                            // and the stream keeps running.
                            Exceptions.throwIfFatal(e)
                            Log2.logError("ValueFetcher", e)
                        }
                    }
                ).disposeOnCleared()
            fetcher.fetch(ApiCall.UPDATE)
        }

        override fun onCleared() {
            super.onCleared()
            // The fetcher is shut down together with the view model, after its subscriptions are
            // released.
            fetcher.shutdown()
        }

        fun getItemsStream(): Observable<HasMoreList<EventStub>> = itemsSubject

        fun isLoading(): Observable<Boolean> = loadingSubject

        fun refresh() {
            fetcher.fetch(ApiCall.REFRESH)
        }

        /**
         * Returns whether a load-more fetch was started, and the list's load-more check passes
         * this result on.
         */
        fun loadMore(): Boolean {
            return if (loadMoreEnabled) {
                fetcher.fetch(ApiCall.LOAD_MORE)
                true
            } else {
                false
            }
        }
    }

    private val viewModel: RsvpsViewModel by viewModels()
    private lateinit var binding: FragmentRsvpsBinding
    private val adapter: BaseItemAdapter<EventStub, EventMenu> = object : BaseItemAdapter<EventStub, EventMenu>() {
        // Uses full equality, so an event whose fields changed is treated as a different item, not
        // an update of the same one.
        override fun areItemsTheSameForDiffing(oldItem: EventStub, newItem: EventStub): Boolean {
            return ObjectsCompat.equals(oldItem, newItem)
        }

        override fun getHeaderBetweenItems(previous: EventStub?, current: EventStub?, items: MutableList<String>): String? {
            // Returns the past-events header only while items is empty and the current event is
            // already past at this moment; in every other case it returns no header.
            if (items.isEmpty() && current != null && current.isPast(System.currentTimeMillis())) {
                return getString(R.string.past_events)
            }
            return null
        }

        override fun createItemViewHolder(parent: ViewGroup, clickListener: OnItemClickListener, longClickListener: OnItemLongClickListener): EventMenu {
            // Each view holder gets its own event-menu listener, built from the current activity,
            // navigator and bundle.
            return EventMenu.create(parent)
                .setOnItemClickListener(clickListener)
                .setOnItemLongClickListener(longClickListener)
                .setEventMenu(viewModel.eventRouter.createEventMenuListener(baseActivity, fragmentNavigator, generateBitBundle()))
        }

        override fun bindItemViewHolder(holder: EventMenu, item: EventStub, position: Int) {
            holder.bind(item, true, true)
        }
    }

    override fun prepareFragment(savedInstanceState: Bundle?) {

    }

    override fun inflateRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        // The root is not attached here, because the fragment host attaches the returned view.
        binding = FragmentRsvpsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        adapter.setItemClickListener { item, _ ->
            analyticsHelper.logEvent(AnalyticsEvents.ConcertTabEvents.selectEvent())

            val eventRouter = viewModel.eventRouter
            eventRouter.openEvent(fragmentNavigator, item, generateBitBundle())
        }

        binding.simpleList.setUp(SimpleList.Config.createBuilder()
            .setRefreshCheck { viewModel.refresh().let { true } }
            .setLoadMoreCheck { viewModel.loadMore() }
            .setTitle(getString(R.string.rsvps_empty_message))
            .setAdapter(adapter)
            .setLayoutManager(LinearLayoutManager(context))
            .build())

        // Both relays are fed on the main thread, so the binding can be touched here. Disposing on
        // destroy-view stops updates from reaching a dead binding.
        viewModel.getItemsStream().subscribe {
            adapter.setItems(it.items, it.hasMore, true)
        }.disposeOnDestroyView()

        viewModel.isLoading().subscribe {
            binding.simpleList.setRefreshing(it)
        }.disposeOnDestroyView()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_rsvps
    }

    override fun getScreenName(): String {
        return AnalyticsEvents.ConcertTabEvents.concertTabName("rsvps")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is released only after the view teardown has run.
        adapter.release()
    }
}
