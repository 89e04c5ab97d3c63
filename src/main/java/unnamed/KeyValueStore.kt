package unnamed

/**
 * A small in-memory key-value store that keeps at most maximumSize entries, dropping the least
 * recently used first.
 */
class KeyValueStore(private val maximumSize: Long) {
    private val entries = object : LinkedHashMap<String, Any?>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Any?>?): Boolean = size > maximumSize
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> get(key: String): T? = entries[key] as T?

    @Synchronized
    fun put(key: String, value: Any?) {
        entries[key] = value
    }

    @Synchronized
    fun clear() {
        entries.clear()
    }
}

class KeyValueStoreBuilder private constructor() {
    private var maximumSize = Long.MAX_VALUE

    fun maximumSize(size: Long): KeyValueStoreBuilder = apply { maximumSize = size }

    fun build(): KeyValueStore = KeyValueStore(maximumSize)

    companion object {
        @JvmStatic
        fun newBuilder(): KeyValueStoreBuilder = KeyValueStoreBuilder()
    }
}

/** Builds the value on first use. */
fun <T> createStore(initializer: () -> T): Lazy<T> = lazy(initializer)

/** An expiry time in epoch millis has passed; no expiry counts as expired. */
fun Long?.isExpired(): Boolean = this == null || this <= System.currentTimeMillis()

fun logWarning(tag: String, vararg details: Any?) {
    Log2.logWarning(tag, *details)
}
