/*
 * Shares a cold Flow through a MutableSharedFlow or MutableStateFlow launched in a scope.
 * resolveChannelFlow first picks the buffer size, overflow policy and context, fusing with an
 * upstream channel flow where possible. launchSharing then runs a coroutine that collects upstream
 * into the mutable flow according to the SharingStarted strategy. shareFlowIn and stateFlowIn
 * combine the two and return read-only wrappers that carry the sharing job.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The wrapper gets a null job, since no sharing coroutine belongs to it.
 */
fun <T> MutableSharedFlow<T>.asSharedFlow(): SharedFlow<T> = ReadonlySharedFlow(this, null)

fun <T> MutableStateFlow<T>.asStateFlow(): StateFlow<T> = ReadonlyStateFlow(this, null)

// Fuses the buffer of an upstream channel flow with the requested replay.
@OptIn(InternalCoroutinesApi::class)
fun <T> Flow<T>.resolveChannelFlow(capacity: Int): ChannelConfig<T> {
    // Extra buffer beyond replay: with the default capacity at 64, replay 1 gives 63, and a replay
    // at or above the default gives 0.
    val newCapacity = capacity.coerceAtLeast(Channel.CHANNEL_DEFAULT_CAPACITY) - capacity
    if (this is ChannelFlow<T>) {
        // A null result means the operators cannot be removed, and the default configuration at
        // the end is used.
        val flow = dropChannelOperators()
        if (flow != null) {
            val flowCapacity = this.capacity
            // The capacity codes -3, -2 and 0 get a computed buffer; any other explicit capacity
            // is kept as-is.
            val h = if (flowCapacity == -3 || flowCapacity == -2 ||
                flowCapacity == 0
            )
                if (onBufferOverflow == BufferOverflow.SUSPEND) {
                    if (flowCapacity == 0) 0 else newCapacity
                } else {
                    // MutableSharedFlow rejects a non-suspending overflow policy unless replay or
                    // extra buffer is positive, so replay 0 gets one extra slot.
                    if (capacity == 0) 1 else 0
                } else {
                flowCapacity
            }
            // The upstream's overflow policy and context are kept, so collection runs in that
            // context.
            return ChannelConfig(flow, h, onBufferOverflow, context)
        }
    }
    return ChannelConfig(this, newCapacity, BufferOverflow.SUSPEND, EmptyCoroutineContext)
}

/**
 * Strategies other than Eagerly start undispatched, so they begin watching subscriptionCount
 * before launch returns.
 */
@Suppress("UNCHECKED_CAST")
fun <T> CoroutineScope.launchSharing(
    context: CoroutineContext,
    upstream: Flow<T>, shared: MutableSharedFlow<T>,
    started: SharingStarted,
    initialValue: Any?,
): Job =
    launch(
        context, if (started == SharingStarted.Eagerly) CoroutineStart.DEFAULT
        else CoroutineStart.UNDISPATCHED
    ) {
        when {
            started === SharingStarted.Eagerly -> upstream.collect(shared)
            // Waits for the first subscriber, then collects without stopping when subscribers
            // leave.
            started === SharingStarted.Lazily ->
                shared.subscriptionCount.first { it > 0 }
                    .also { upstream.collect(shared) }

            else ->
                started.command(shared.subscriptionCount)
                    .distinctUntilChanged()
                    .collectLatest { command ->
                        when (command) {
                            // collectLatest cancels the running block when a different command
                            // arrives, so STOP ends the collection that START began.
                            SharingCommand.START ->
                                upstream.collect(shared)

                            SharingCommand.STOP -> Unit

                            // NO_VALUE marks a shared flow, whose replay cache is cleared; a state
                            // flow instead gets initialValue back, which tryEmit on a
                            // MutableStateFlow accepts.
                            SharingCommand.STOP_AND_RESET_REPLAY_CACHE ->
                                if (initialValue === NO_VALUE)
                                    shared.resetReplayCache()
                                else
                                    shared.tryEmit(initialValue as T)
                        }
                    }
        }
    }

fun <T> SharedFlow<T>.transformFlow(action: suspend FlowCollector<T>.() -> Unit): SharedFlow<T> =
    TransformFlow(this, action)

fun <T> Flow<T>.shareFlowIn(
    scope: CoroutineScope,
    started: SharingStarted,
    replay: Int,
): SharedFlow<T> {
    // The replay count is the capacity that the extra buffer is derived from.
    val config = this.resolveChannelFlow(replay)
    val shared = MutableSharedFlow<T>(
        replay,
        config.extraBufferCapacity, config.onBufferOverflow
    )
    // NO_VALUE makes STOP_AND_RESET_REPLAY_CACHE clear the replay cache instead of emitting a
    // value.
    val job = scope.launchSharing(config.context, config.upstream, shared, started, NO_VALUE)
    return ReadonlySharedFlow(shared, job)
}

fun <T> Flow<T>.stateFlowIn(
    scope: CoroutineScope,
    started: SharingStarted,
    initialValue: T,
): StateFlow<T> {
    // Only upstream and context from the config are used, since the state flow keeps just its
    // latest value.
    val config = this.resolveChannelFlow(1)
    val state = MutableStateFlow(initialValue)
    val job = scope.launchSharing(config.context, config.upstream, state, started, initialValue)
    return ReadonlyStateFlow(state, job)
}
