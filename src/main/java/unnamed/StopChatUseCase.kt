package unnamed

/** Stops the answer that the concierge is giving. */
class StopChatUseCase(private val repository: ConnectivityMonitor) {
    suspend fun stopChat() = repository.cancel()
}
