package unnamed

/** State of the 4G video (RTC) connection. */
enum class ConnectionState2 { IDLE, DISCONNECTED, CONNECTING, CONNECTED, RECONNECTING, FAILED }
