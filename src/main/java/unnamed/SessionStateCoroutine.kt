/*
 * Sets the manager state from session packets. FlightRevAllParams sets state 1, after first
 * applying a non-empty flight SN as both drone and remote SN. SessionFailedEvent sets state 3.
 * Other packets change nothing.
 */
package unnamed

class SessionStateCoroutine(
    private val event: BasePacket,
    private val manager: A4gDataManager
) {
    fun run() {
        if (event is FlightRevAllParams) {
            val flightSn = event.getFlightSn()
            if (flightSn.isNotEmpty()) {
                manager.setDroneSn(flightSn)
                manager.updateRemoteSn(flightSn) // 在接收到新SN时立即更新
            }
            manager.setState(1)
        } else if (event is SessionFailedEvent) {
            manager.setState(3)
        }
    }
}
