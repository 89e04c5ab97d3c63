package unnamed

/** Greets the concierge, so that it answers with its welcome. */
class SayHelloUseCase(private val repository: ConnectivityMonitor) {
    suspend fun sayHello() = repository.sendTestMessage()
}
