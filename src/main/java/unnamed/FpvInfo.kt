package unnamed

/** The FPV module's firmware version, as ASCII text. */
class FpvInfo : BasePacket() {
    var version: String? = null

    override fun parseData(data: ByteArray, offset: Int, dataLen: Int) {
        version = String(data, offset, dataLen, Charsets.US_ASCII).trimEnd('\u0000')
    }
}
