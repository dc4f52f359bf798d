package unnamed

/** RF gain values of the image-transmission unit, kept as raw payload. */
class RfGainData : BasePacket() {
    var payload: ByteArray? = null

    override fun parseBody(data: ByteArray, offset: Int, length: Int) {
        payload = data.copyOfRange(offset, offset + length)
    }

    override fun toString(): String = "RfGainData(${payload?.let { ByteUtils.format(it, 0, it.size) }})"
}
