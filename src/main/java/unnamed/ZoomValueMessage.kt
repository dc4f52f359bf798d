package unnamed

/**
 * The camera's answer to a route's waypoints (-126): status, then byte 1, the waypoint (counted
 * from 1) to send again from, which the failed answer carries.
 */
class ZoomValueMessage : BasePacket2() {
    var value: Int = 0

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        if (length > 1) {
            value = ByteUtils.readValue(data, offset + 1)
        }
    }
}
