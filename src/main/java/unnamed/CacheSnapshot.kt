package unnamed

/**
 * One state of a CacheBuilder: isReady is false until a value has been accepted.
 */
data class CacheSnapshot<T>(val isReady: Boolean, val value: T?)
