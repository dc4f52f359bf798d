package unnamed

/**
 * A new position for the home point (the drone follows the controller's position when the
 * dynamic home point is on): latitude and longitude as 1e-7 degree integers.
 */
class GpsEvent : BasePacket() {
    var latitude: Double = 0.0
    var longitude: Double = 0.0

    val lat: Double get() = latitude
    val lng: Double get() = longitude

    override fun parseData(data: ByteArray, offset: Int, dataLen: Int) {
        if (dataLen < 8) return
        latitude = ByteUtils.readInt(data, offset) / 1e7
        longitude = ByteUtils.readInt(data, offset + 4) / 1e7
    }
}
