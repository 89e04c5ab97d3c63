/*
 * Closes the chat connection by delegating to ConnectivityMonitor.disconnect.
 */
package unnamed

class DisconnectChatUseCase(private val repository: ConnectivityMonitor) {
    fun execute() {
        repository.disconnect()
    }
}
