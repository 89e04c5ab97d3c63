package unnamed

import android.os.Bundle

/**
 * One state of a fetch: its result, its failure, or a load in progress, each with the extras of
 * the request.
 */
sealed class FetchState<T>

class FetchSuccess<T>(val data: T, val extras: Bundle?) : FetchState<T>()

class FetchFailure<T>(val error: Throwable, val extras: Bundle?) : FetchState<T>()

class FetchLoading<T>(val extras: Bundle?) : FetchState<T>()
