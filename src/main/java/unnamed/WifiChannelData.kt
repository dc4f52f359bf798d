package unnamed

/**
 * The camera's Wi-Fi channel configuration (camera command -20): 32 bytes, the md5 text of the
 * configuration it holds (all zero when it holds none).
 */
class WifiChannelData : BasePacket() {
    var configBytes: ByteArray = ByteArray(32)
    val md5: String get() = String(configBytes).trimEnd('\u0000')

    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        configBytes = data.copyOfRange(offset, offset + minOf(length, 32))
    }
}
