/*
 * Passes the monitor's connection-state StateFlow through to callers unchanged.
 */
package unnamed

import kotlinx.coroutines.flow.StateFlow

class CheckChatStatusUseCase(private val repository: ConnectivityMonitor) {
    fun state(): StateFlow<ConnectionState> = repository.getConnectionState()
}
