package unnamed

/** Why the 4G message link changed state. */
enum class ConnectionReason {
    LOGIN, LOGOUT, JOIN, LEAVE, SERVER_REJECT, AUTO_RECONNECT, RECONNECTED, HEARTBEAT_LOST, SERVER_TIMEOUT, NETWORK_CHANGE
}
