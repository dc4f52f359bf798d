package unnamed

/** The camera's 4G module: one byte, 1 when a module is present, then its serial number as text. */
class A4gModelInfo : BasePacket() {
    var isAvailable = false
    var modelSn: String? = null

    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        isAvailable = length > 0 && data[offset].toInt() == 1
        modelSn = if (length > 1) String(data, offset + 1, length - 1).trimEnd('\u0000') else null
    }
}
