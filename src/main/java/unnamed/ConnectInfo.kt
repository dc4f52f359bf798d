package unnamed

/** A link state with the device it was reported for. */
data class ConnectInfo(val device: Any?, val state: ConnectState)
