package unnamed

class ConnectionWaiter(
    private val connectivityMonitor: ConnectivityMonitor
) {

    // Suspends until the monitor reports a connection, unless already connected
    suspend fun awaitConnected(): Result<Unit> {
        if (connectivityMonitor.getConnectionState().value != ConnectionState.CONNECTED) {
            return connectivityMonitor.connect()
        }
        // Already connected: succeeds at once without calling awaitConnection.
        return Result.success(Unit)
    }

}
