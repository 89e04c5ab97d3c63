package unnamed

/**
 * Ends a path that must not be reached: both calls throw IllegalStateException with the message,
 * as Kotlin's error() does.
 */
object ErrorsKt {
    @JvmStatic
    fun throwIllegalState(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}
