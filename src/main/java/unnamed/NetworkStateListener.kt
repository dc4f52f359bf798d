package unnamed

/**
 * Told by NetworkReceive which network the device now uses.
 */
interface NetworkStateListener {
    fun onNetworkChanged(type: NetworkType)
}
