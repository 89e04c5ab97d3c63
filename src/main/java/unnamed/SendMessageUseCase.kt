/*
 * Sends chat text through a ConnectivityMonitor and returns its Result unchanged.
 */
package unnamed

class SendMessageUseCase(private val repository: ConnectivityMonitor) {
    suspend fun sendMessage(text: String): Result<Unit> = repository.sendMessage(text)
}
