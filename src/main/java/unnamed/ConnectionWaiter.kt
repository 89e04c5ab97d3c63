package unnamed

class ConnectionWaiter(
    private val connectivityMonitor: ConnectivityMonitor
) {

    // Suspends until the monitor reports a connection, unless already connected
    suspend fun awaitConnected(): Result<Unit> {
        if (connectivityMonitor.state.value != ConnectionState.CONNECTED) {
            return connectivityMonitor.awaitConnection()
        }
        // Already connected: succeeds at once without calling awaitConnection.
        return Result.success(Unit)
    }

}
