package unnamed

/**
 * Always throws IllegalStateException and never returns normally.
 */
fun throwIllegalState(message: String): Nothing {
    throw IllegalStateException(message)
}
