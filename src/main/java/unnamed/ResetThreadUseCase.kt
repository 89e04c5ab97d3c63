package unnamed

/** Starts the conversation over. */
class ResetThreadUseCase(private val repository: ConnectivityMonitor) {
    suspend fun resetThread() = repository.resetThread()
}
