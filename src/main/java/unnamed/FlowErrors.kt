/*
 * Wraps a Flow so that failures raised upstream can be handled or retried, while failures thrown
 * by the downstream collector still propagate. collectSafely collects through CatchCollector,
 * which records any exception from the downstream emit in a shared Ref holder. When collection
 * fails, the caught exception is compared against that record and against the job's cancellation
 * cause. The result decides whether it is returned as an upstream error or rethrown. CatchFlow
 * hands a returned error to its handler once, while RetryFlow collects the upstream again each
 * time its predicate returns true.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun <T : Any> catchErrors(
    upstream: Flow<T>,
    action: suspend (collector:FlowCollector<T>, e: Throwable) -> Unit,
): Flow<T> = CatchFlow(upstream, action)

// Returns the upstream failure, or null when the flow completed normally.
// Failures raised by the downstream collector or by cancellation are rethrown.
suspend fun <T : Any> collectSafely(
    upstream: Flow<T>,
    collector: FlowCollector<T>,
): Throwable? {
    // Shared with CatchCollector so that an exception thrown by the downstream emit can be told
    // apart from an upstream one.
    val owner = Ref.ObjectRef<Throwable?>()

    try {
        upstream.collect(CatchCollector(collector, owner))
    } catch (thrown: Throwable) {
        val self = owner.element

        val fromDownstream = isSameException(thrown, self)

        if(!fromDownstream) {
            val fromCancellation = isCancelledWith(thrown, coroutineContext)

            if (!fromCancellation) {
                // Here an upstream failure follows a downstream one. A CancellationException is
                // added as suppressed to the downstream error; otherwise the downstream error is
                // suppressed into the new one. Either way it is rethrown, never returned.
                if (self != null) {
                    if (thrown is CancellationException) {
                        self.addSuppressed(thrown)

                        val rethrown = self
                        throw rethrown
                    } else {
                        thrown.addSuppressed(self)

                        val rethrown = thrown
                        throw rethrown
                    }
                }
                return thrown
            }
        }

        throw thrown
    }
    return null
}

@OptIn(InternalCoroutinesApi::class)
fun isCancelledWith(
    e: Throwable,
    context: CoroutineContext,
): Boolean {
    val job = context[Job]

    // A context with no Job, or with a Job that is not cancelled, yields false.
    return if (job != null && job.isCancelled) isSameException(e, job.getCancellationException()) else false
}

fun isSameException(e: Throwable, other: Throwable?): Boolean {
    val candidate = other

    // Uses equals, so a null record never matches.
    return candidate != null && candidate == e
}

fun <T : Any> retryWhen(
    upstream: Flow<T>,
    predicate: suspend (collector:FlowCollector<T>, cause: Throwable, attempt: Long) -> Boolean,
): Flow<T> = RetryFlow(upstream, predicate)

private class CatchFlow<T : Any>(
    private val upstream: Flow<T>,
    private val handler: suspend (FlowCollector<T>, Throwable) -> Unit,
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {

        val e = collectSafely(upstream, collector)

        if (e != null) {
            handler(collector, e)
        }
    }
}

private class RetryFlow<T : Any>(
    private val upstream: Flow<T>,
    private val shouldRetry: suspend (
        FlowCollector<T>,
        Throwable,
        Long,
    ) -> Boolean
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {

        // Zero-based, so the first failure reaches the predicate with attempt 0, the second with
        // 1, and so on; it is never reset within one collect.
        var attempt = 0L

        while (true) {

            // Null means the upstream completed normally, which ends the loop; a predicate that
            // keeps returning true keeps recollecting.
            val t = collectSafely(upstream, collector) ?: return

            if (!shouldRetry(collector, t, attempt)) {

                throw t

            }

            attempt++

        }

    }

}

private class CatchCollector<T>(
    private val downstream: FlowCollector<T>,
    private val owner: Ref.ObjectRef<Throwable?>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {

        try {

            downstream.emit(value)

        } catch (t: Throwable) {

            // Recorded before rethrowing so collectSafely recognises this failure as coming from
            // downstream.
            owner.element = t

            throw t

        }

    }

}
