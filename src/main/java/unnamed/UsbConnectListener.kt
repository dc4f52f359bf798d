package unnamed

/** Callbacks of a UsbEngine, called on the engine's threads. */
interface UsbConnectListener {
    fun onConnected()
    fun onDisconnected()
    fun onBytesReceived(revBytes: ByteSlice2)
}
