package unnamed

import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.Observable

/**
 * The in-memory cache of a CacheFetcher2: holds the current value and its time, and reads the
 * stored copy (usually the database) through the loader, which gets the current value. A refresh
 * reads and sends under one lock, so that refreshes from several threads can't send an older read
 * after a newer one.
 */
class CacheBuilder<T>(private val loader: (T?) -> T?) : RefreshRequest<T> {

    private val snapshots: BehaviorRelay<CacheSnapshot<T>> = BehaviorRelay.createDefault(CacheSnapshot(false, null))

    @Volatile
    private var current: T? = null

    @Volatile
    private var updatedAt: Long = 0L

    override val value: T?
        get() = current

    override val timestamp: Long
        get() = updatedAt

    fun updates(): Observable<CacheSnapshot<T>> = snapshots

    override fun peek(): T? = loader(current)

    fun peekValue(): T? = peek()

    fun restore(): T? = peek()

    @Synchronized
    override fun accept(value: T) {
        current = value
        updatedAt = System.currentTimeMillis()
        snapshots.accept(CacheSnapshot(true, value))
    }

    fun reset() {
        current = null
        updatedAt = 0L
    }

    @Synchronized
    override fun forceRefresh() {
        peek()?.let { accept(it) }
    }

    @Synchronized
    override fun hasMatchingValue(predicate: (T?) -> Boolean): Boolean {
        val stored = peek()
        if (stored != null && predicate(stored)) {
            accept(stored)
            return true
        }
        return false
    }

    companion object Builder {
        @JvmStatic
        fun <T> create(loader: (T?) -> T?): CacheBuilder<T> = CacheBuilder(loader)
    }
}
