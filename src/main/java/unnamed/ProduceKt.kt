/*
 * Coroutine helpers for channel producers. vawaitClose keeps a producer suspended until its
 * channel closes and then runs cleanup, and produce builds the channel and launches the producer
 * block that fills it.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <E> ProducerScope<E>.vawaitClose(block: () -> Unit) {
    // Compares the current Job with the receiver, so the call must come from the producer's own
    // coroutine and not from a child.
    check(coroutineContext[Job] === this) { "awaitClose() can only be invoked from the producer context" }
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose { 
                cont.resume(Unit) 
            }
        }
    } catch (e: Throwable) {
        // Cancellation while waiting also runs the cleanup before the exception is rethrown.
        block()
        throw e
    }
    block()
}

fun <E> CoroutineScope.produce(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    onCompletion: CompletionHandler? = null,
    block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> {
    // The default capacity of 0 gives a rendezvous channel, where each send waits for a receiver.
    val channel = Channel<E>(capacity, onBufferOverflow)
    val newContext = newCoroutineContext(context)
    val coroutine = ProducerCoroutine(newContext, channel)
    if (onCompletion != null) {
        coroutine.invokeOnCompletion(onCompletion)
    }
    coroutine.start(start, coroutine, block)
    return coroutine
}
