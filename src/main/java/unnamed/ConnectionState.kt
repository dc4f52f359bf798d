package unnamed

/** State of the 4G message link or its topic. */
enum class ConnectionState { IDLE, CONNECTING, CONNECTED, DISCONNECTED, SUSPENDED, FAILED }
