package unnamed

/** A GPS data report that comes with the version messages; kept as the last one received. */
class GpsDataBean : BasePacket() {
    var raw: ByteArray = ByteArray(0)

    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        raw = data.copyOfRange(offset, offset + length)
    }
}
