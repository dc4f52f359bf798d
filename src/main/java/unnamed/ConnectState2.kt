package unnamed

/**
 * Where the drone stands against its distance limit and its height limit. The distance status is
 * the one the home fence ring shows.
 */
data class ConnectState2(val distanceStatus: ConnectStatus, val heightStatus: ConnectStatus) {
    val status: ConnectStatus get() = distanceStatus

    fun distanceState(): ConnectStatus = distanceStatus

    fun heightState(): ConnectStatus = heightStatus
}
