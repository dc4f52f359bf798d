package unnamed

/**
 * Where the drone stands against its distance limit and its height limit. The distance status is
 * the one the home fence ring shows.
 */
data class ConnectState2(val distanceStatus: ConnectStatus, val heightStatus: ConnectStatus) {
    val status: ConnectStatus get() = distanceStatus

    fun distanceState(): ConnectStatus = distanceStatus

    fun heightState(): ConnectStatus = heightStatus

    // The flight info panel's names: the main status colours the height readout, the sub status
    // the distance readout.
    val mainStatus: ConnectStatus get() = heightStatus

    val subStatus: ConnectStatus get() = distanceStatus
}
