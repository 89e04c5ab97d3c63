/*
 * Bridges a caller's continuation to the suspending awaitInternal. await runs awaitInternal in a
 * coroutine on the continuation's context and passes its value or thrown error into a cancellable
 * continuation built from the intercepted caller; await returns that continuation's getResult.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

class AwaitableResult<T>(
    continuation: Continuation<T>
) : AwaitBase(continuation.context) {

    private val resultChannel = CancellableContinuationImpl(continuation.intercepted(), 1)
    fun await(): Any? {
        // A channel that is already resumed, for example through resumeWithError, hands back its
        // stored result without starting awaitInternal again.
        if (resultChannel.isCompleted) return resultChannel.getResult()

        // Runs awaitInternal undispatched and hands its outcome to resultChannel
        CoroutineScope(context).launch(start = CoroutineStart.UNDISPATCHED) {
            val result = try {
                awaitInternal()
            } catch (e: Throwable) {
                ContinuationUtils.resumeWithError(resultChannel, e)
                return@launch
            }
            ContinuationUtils.resumeWithValue(resultChannel, result)
        }

        return resultChannel.getResult()
    }

    fun resumeWithError(e: Throwable) {
        resultChannel.resumeWith(Result.failure(e))
    }
}
