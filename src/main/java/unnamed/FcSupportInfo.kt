package unnamed

/**
 * The image link's report of what the flight controller supports (image transmission id 5942); the
 * payload is kept as it came.
 */
class FcSupportInfo : BasePacket() {
    var payload: ByteArray = ByteArray(0)

    /** The byte after the status: non-zero when the flight controller supports flow control. */
    fun isSupportFc(): Boolean = payload.size > 1 && payload[1].toInt() != 0

    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        payload = data.copyOfRange(offset, offset + length)
    }
}
