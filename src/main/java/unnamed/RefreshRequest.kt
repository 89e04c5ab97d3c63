package unnamed

/**
 * What a fetcher's update methods get to read and change its cache: the value in memory and when
 * it was set, a fresh read of the stored copy (peek), and accept, which makes a value current and
 * sends it to the cache's subscribers.
 */
interface RefreshRequest<T> {
    val value: T?

    val timestamp: Long

    fun peek(): T?

    fun accept(value: T)

    /**
     * Reads the stored copy again and sends it, whatever the value in memory.
     */
    fun forceRefresh()

    /**
     * Reads the stored copy; when the predicate holds for it, sends it and returns true.
     */
    fun hasMatchingValue(predicate: (T?) -> Boolean): Boolean
}
