package unnamed

/** Frequency-scan results of the image-transmission unit, kept as raw payload. */
class FpvRevScanData : BasePacket() {
    var payload: ByteArray? = null

    override fun parseBody(data: ByteArray, offset: Int, length: Int) {
        payload = data.copyOfRange(offset, offset + length)
    }

    override fun toString(): String = "FpvRevScanData(${payload?.let { ByteUtils.format(it, 0, it.size) }})"
}
