package unnamed

/**
 * Always throws IllegalStateException and never returns normally.
 */
fun throwIllegalState(message: String): Nothing {
    throw IllegalStateException(message)
}

/**
 * Fails the caller with IllegalStateException; inside an Rx operator the chain ends with it.
 */
fun fail(message: String): Nothing {
    throw IllegalStateException(message)
}
