package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.onSuccess
import kotlinx.coroutines.runBlocking

/**
 * Sends [element] right away when the channel accepts it, otherwise blocks the calling thread
 * until it is sent; a failed send is reported as a closed result.
 */
@OptIn(InternalCoroutinesApi::class)
fun <E> runSuspendCatching(channel: SendChannel<E>, element: E): ChannelResult<Unit> {
    // Fast path that returns without blocking when buffer space or a waiting receiver is
    // available.
    channel.trySend(element).onSuccess {
        return ChannelResult.success(Unit)
    }

    return runBlocking {
        val result = runCatching { channel.send(element) }
        if (result.isSuccess) {
            ChannelResult.success(Unit)
        } else {
            // A closed or cancelled channel ends here, carrying the exception from send.
            ChannelResult.closed(result.exceptionOrNull())
        }
    }
}
