package unnamed

/**
 * State of the concierge chat socket.
 */
enum class ConnectionState {
    CONNECTED,
    DISCONNECTED,
    FAILED
}
