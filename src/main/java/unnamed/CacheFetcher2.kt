/*
 * Turns requests and cache snapshots into one replayed stream of CacheUpdate values. Fetch, cache
 * and external-source requests pass through a relay and are turned into a Change on the scheduler,
 * either by the subclass hooks or by cache handling. Only error and empty changes become updates;
 * ready cache snapshots are merged in directly. An updating flag is raised while a fetch runs; it
 * is used to skip requests and to build the loading stream. The chain connects once
 * numberOfSubscribersToWaitFor subscribers arrive, and shutdown disposes that connection.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.subscribeBy

abstract class CacheFetcher2<T : Any>(
    private val scheduler: Scheduler,
    externalSource: Observable<out Any>?,
    private val cache: CacheBuilder<T>,
    private val numberOfSubscribersToWaitFor: Int = 1,
) : Fetcher {
    /**
     * A PublishRelay drops values accepted while it has no observers, so requests sent before the
     * chain connects are lost; fetch checks for this.
     */
    private val requests: PublishRelay<Request2> = PublishRelay.create()
    /**
     * Starts false and is true from the start of performUpdate until its Single succeeds or fails.
     */
    private val updatingObservable: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)
    /**
     * Holds the autoConnect connection and anything passed to disposeWhenShutdown; after shutdown,
     * CompositeDisposable disposes new additions at once.
     */
    private val disposablesForOnShutdown = CompositeDisposable()
    private val TAG: String = CacheFetcher2::class.java.simpleName

    abstract fun createEmptyUpdate(): CacheUpdate<T>

    /**
     * Runs on the scheduler for each item of the external source; an exception thrown here is not
     * converted and reaches subscribers as a stream error.
     */
    abstract fun performChange(item: Any, cache: RefreshRequest<T>): Change

    /**
     * Called only for fetch requests that shouldSkipRequest lets through; a failed Single becomes
     * an ErrorChange in the request flatMap.
     */
    abstract fun performUpdate(item: Any, cache: RefreshRequest<T>): Single<Change>

    /**
     * Receives isFetching; returning true yields UnavailableChange, so that fetch emits no update.
     */
    abstract fun shouldSkipRequest(item: Any, updating: Boolean): Boolean

    open fun createErrorUpdate(e: Throwable): CacheUpdate<T> =
        ErrorUpdate(e, null)

    sealed class Request2 {
        class ValueRequest(val value: Any) : Request2()
        class CacheRequest(val tryRestore: Boolean) : Request2()
        class FetchRequest(val value: Any) : Request2()
    }

    /**
     * Only ErrorChange and EmptyChange produce an update; UnavailableChange and NoChange emit
     * nothing.
     */
    sealed class Change {
        class ErrorChange(val error: Throwable) : Change()
        object EmptyChange : Change()
        object UnavailableChange : Change()
        object NoChange : Change()
    }

    // Ready cache snapshots merged with the results of requests; the latest update is replayed
    // and the chain connects once the expected number of subscribers has subscribed.
    val observable: Observable<CacheUpdate<T>> = run {
        var allRequests: Observable<Request2> = requests
        if (externalSource != null) {
            // Errors from the external source end only that source and not the merged requests,
            // and each item becomes a ValueRequest.
            allRequests = requests.mergeWith(externalSource.onErrorResumeWith(Observable.empty()).map(WrapSuccessMapper))
        }
        // flatMap subscribes to each request on the scheduler concurrently, so changes may arrive
        // in a different order than their requests.
        val changes = allRequests.flatMap { request ->
            when (request) {
                is Request2.ValueRequest ->
                    Observable.fromCallable { performChange(request.value, getCache()) }.subscribeOn(scheduler)

                is Request2.FetchRequest ->
                    fetchValue(request.value, getCache())
                        .onErrorReturn { Change.ErrorChange(it) }
                        .toObservable()
                        .subscribeOn(scheduler)

                is Request2.CacheRequest ->
                    Observable.just(request).map(CachedValueMapper(this))
                        .subscribeOn(scheduler)
            }
        }.flatMap { change ->
            when (change) {
                is Change.UnavailableChange -> Observable.empty<CacheUpdate<T>>()

                is Change.ErrorChange -> Observable.just(createErrorUpdate(change.error))
                is Change.EmptyChange -> Observable.just(createEmptyUpdate())
                is Change.NoChange -> Observable.empty<CacheUpdate<T>>()
            }
        }
        // replay(1) hands late subscribers the last update; with numberOfSubscribersToWaitFor 2,
        // the first subscriber sees nothing until a second one subscribes.
        Observable.merge(cache.updates().filter(IsReadyPredicate).map(ToUpdateMapper()), changes)
            .replay(1)
            .autoConnect(numberOfSubscribersToWaitFor) { disposablesForOnShutdown.add(it) }
    }

    override fun getUpdateObservable(): Observable<ResponseSupplier> = observable.map(updateToBaseUpdateMap)

    private object IsLoadingMapper : Function<CacheUpdate<*>, Boolean> {
        override fun apply(update: CacheUpdate<*>): Boolean =
            when (update) {
                is LoadingResult ->
                    true

                is ValueUpdate, is ErrorUpdate ->
                    false

                else ->
                    false
            }
    }

    /**
     * Returns false when shutdown has already run, in which case np is disposed immediately.
     */
    fun disposeWhenShutdown(np: Disposable): Boolean =
        disposablesForOnShutdown.add(np)

    fun fetchValue(value: Any, cache: RefreshRequest<T>): Single<Change> {
        // A skipped request leaves the updating flag untouched.
        if (shouldSkipRequest(value, isFetching)) {
            return Single.just(Change.UnavailableChange)
        }
        return try {
            // The flag is raised before performUpdate runs, so an exception thrown synchronously
            // is caught below and the flag is lowered again.
            setUpdating(true)
            // doOnEvent runs on success and on error, so either outcome lowers the flag.
            performUpdate(value, cache).doOnEvent { _, e1 ->
                if (e1 != null) {
                    Log2.logWarning("error", "error ", "error:", e1)
                }
                setUpdating(false)
            }
        } catch (e: Exception) {
            setUpdating(false)
            // Only synchronous exceptions are handled here; errors signalled by the Single are
            // turned into ErrorChange by onErrorReturn in the request flatMap.
            Single.just(Change.ErrorChange(e))
        }
    }

    fun setUpdating(updating: Boolean) {
        updatingObservable.accept(updating)
    }

    val isFetching: Boolean
        get() = updatingObservable.value == true

    override fun fetch(value: Any) {
        Log2.logDebug(TAG, "fetch", value)
        // With no observers yet, the request is posted to the main looper so it has a later chance
        // to be delivered; it is still dropped if nothing subscribes by then. A wait count of 0 or
        // less sends directly.
        if (!requests.hasObservers() && numberOfSubscribersToWaitFor >= 1) {
            Log2.logWarning(
                TAG, this::class.java.simpleName,
                "subscribe not done for some reason, trying in a handler"
            )
            Handler(Looper.getMainLooper()).post {
                requests.accept(Request2.FetchRequest(value))
            }
        } else {
            requests.accept(Request2.FetchRequest(value))
        }
    }

    fun getCache(): CacheBuilder<T> = cache

    /**
     * A new chain is built on each access; it emits only once observable has produced an update.
     * For example, a LoadingResult with updating false yields true.
     */
    val loadingOnlyObservable: Observable<Boolean>
        get() = Observables.combineLatest(observable.map(IsLoadingMapper), updatingObservable)
            .flatMap(LoadingOrUpdatingMapper)

    private object LoadingOrUpdatingMapper :
        Function<Pair<Boolean, Boolean>, ObservableSource<Boolean>> {
        override fun apply(pair: Pair<Boolean, Boolean>): Observable<Boolean> =
            Observable.just(pair.first || pair.second)
    }

    private object WrapSuccessMapper : Function<Any, Request2> {
        override fun apply(item: Any): Request2 = Request2.ValueRequest(item)
    }

    /**
     * The filter guarantees that SuccessValueMapper's cast only sees ValueUpdate.
     */
    val successOnlyObservable: Observable<T>
        get() = observable.filter(IsSuccessUpdatePredicate).map(SuccessValueMapper())

    private object IsSuccessUpdatePredicate : Predicate<CacheUpdate<*>> {
        override fun test(update: CacheUpdate<*>): Boolean =
            update is ValueUpdate
    }

    private class SuccessValueMapper<T : Any> : Function<CacheUpdate<T>, T> {
        override fun apply(update: CacheUpdate<T>): T =
            (update as ValueUpdate<T>).value()
    }

    private val updateToBaseUpdateMap = Function<CacheUpdate<T>, ResponseSupplier> { c ->
        c.defaultSupplier()
    }

    /**
     * Delivers on the main thread; stream errors go to onError, and each update is handed to
     * MainCallback with all three callbacks. By default successes and loading are ignored and
     * errors are logged.
     */
    fun observeOnMainThreadWhen(
        onSuccess: Function1<T, Unit> = NoOpConsumer,
        onLoading: Function0<Unit> = NoOpAction,
        onError: Function1<Throwable, Unit> = LogErrorAction,
    ): Disposable {
        return observable
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { }
            .subscribeBy(onError = WrapAction(onError), onNext = MainCallback(onSuccess, onError, onLoading))
    }

    private object NoOpConsumer : Function1<Any, Unit> {
        override fun invoke(value: Any) {
        }
    }

    private object NoOpAction : Function0<Unit> {
        override fun invoke() {
        }
    }

    private object LogErrorAction : Function1<Throwable, Unit> {
        override fun invoke(t: Throwable) {
            Log2.logError("ValueFetcher", t)
        }
    }

    /**
     * Snapshots that are not ready are dropped and never become updates.
     */
    private object IsReadyPredicate : Predicate<CacheSnapshot<*>> {
        override fun test(snapshot: CacheSnapshot<*>): Boolean =
            snapshot.isReady
    }

    private class ToUpdateMapper<T> : Function<CacheSnapshot<T>, CacheUpdate<T>> {
        override fun apply(snapshot: CacheSnapshot<T>): CacheUpdate<T> =
            CacheUpdate.create(snapshot.value)
    }

    /**
     * An existing value is re-accepted so it is emitted again. Otherwise tryRestore true
     * tries a restore, giving UnavailableChange when nothing is restored, and false resets the
     * cache.
     */
    private class CachedValueMapper<T : Any>(private val fetcher: CacheFetcher2<T>) :
        Function<Request2.CacheRequest, Change> {
        /**
         * NoChange adds nothing to the request path, so whatever accept causes can reach
         * subscribers only through the cache.updates() branch.
         */
        override fun apply(request: Request2.CacheRequest): Change =
            fetcher.getCache().value.let { current ->
                when {
                    current != null -> {
                        fetcher.getCache().accept(current)
                        Change.NoChange
                    }

                    request.tryRestore -> {
                        fetcher.getCache().restore()?.let { restored ->
                            fetcher.getCache().accept(restored)
                            Change.NoChange
                        } ?: Change.UnavailableChange
                    }

                    else -> {
                        fetcher.getCache().reset()
                        Change.NoChange
                    }
                }
            }
    }

    /**
     * Unlike fetch, this has no main-looper fallback, so it is dropped if the chain is not yet
     * subscribed.
     */
    fun sendCachedValue(tryRestore: Boolean) {
        requests.accept(Request2.CacheRequest(tryRestore))
    }

    /**
     * Disposing the connection stops both cache snapshots and request handling.
     */
    fun shutdown() {
        disposablesForOnShutdown.dispose()
    }
}
