package unnamed

import com.elvavik.library.core.model.ApiCall
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single

/**
 * A CacheFetcher2 kept in memory only, whose requests are api calls: a subclass answers each call
 * with a change of its cache, or skips it. Nothing outside changes its value.
 */
abstract class UpdatePresenter<K : ApiCall, T : Any>(scheduler: Scheduler) :
    CacheFetcher2<T>(scheduler, null, CacheBuilder.create { it }) {

    abstract fun performUpdate(call: K, refresh: RefreshRequest<T>): Single<CacheFetcher2.Change>

    abstract fun shouldSkipRequest(call: K, isCached: Boolean): Boolean

    @Suppress("UNCHECKED_CAST")
    final override fun performUpdate(item: Any, cache: RefreshRequest<T>): Single<CacheFetcher2.Change> =
        performUpdate(item as K, cache)

    @Suppress("UNCHECKED_CAST")
    final override fun shouldSkipRequest(item: Any, updating: Boolean): Boolean =
        shouldSkipRequest(item as K, updating)

    override fun performChange(item: Any, cache: RefreshRequest<T>): CacheFetcher2.Change =
        CacheFetcher2.Change.NoChange
}
