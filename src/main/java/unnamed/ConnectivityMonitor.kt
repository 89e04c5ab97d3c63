package unnamed

import kotlinx.coroutines.flow.StateFlow

/**
 * The concierge chat repository: the socket connection, the messages sent over it and the server's
 * replies as state.
 */
interface ConnectivityMonitor {
    suspend fun cancel()

    suspend fun resetThread()

    fun getConnectionState(): StateFlow<ConnectionState>

    suspend fun connect(): Result<Unit>

    fun disconnect()

    suspend fun sendTestMessage()

    suspend fun sendMessage(text: String): Result<Unit>

    fun getState(): StateFlow<ServerMessage>

    fun getLoading(): StateFlow<Boolean>

    fun setIdle()
}
