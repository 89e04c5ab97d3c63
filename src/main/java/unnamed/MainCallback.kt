package unnamed

/**
 * Hands each cache update to the callback that matches it: a value to onSuccess, an error to
 * onError, a load in progress to onLoading.
 */
class MainCallback<T>(
    private val onSuccess: (T) -> Unit,
    private val onError: (Throwable) -> Unit,
    private val onLoading: () -> Unit,
) : (CacheUpdate<T>) -> Unit {
    override fun invoke(update: CacheUpdate<T>) {
        when (update) {
            is ValueUpdate -> onSuccess(update.value())
            is ErrorUpdate -> onError(update.throwable)
            is LoadingResult -> onLoading()
        }
    }
}
