package unnamed

/** Told when the link state to the remote controller or the aircraft changes. */
interface ConnectStateListener : DataListener {
    fun onConnectStateChanged(state: ConnectState)
}
