package unnamed

/**
 * Hands a stream error to the given callback.
 */
class WrapAction(private val onError: (Throwable) -> Unit) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        onError(error)
    }
}
