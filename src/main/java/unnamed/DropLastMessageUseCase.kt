package unnamed

/**
 * Forgets the last message of the socket, so that a chat opened again does not apply it a second
 * time to the rows that it restores.
 */
class DropLastMessageUseCase(private val repository: ConnectivityMonitor) {
    fun dropLast() = repository.setIdle()
}
