package unnamed

/**
 * The remote controller's identity and state: its serial number ([uid]), firmware version and a
 * status text, each UTF-8 behind a length byte.
 */
class RemoteControllerInfo : BasePacket() {
    var uid: String? = null
    var firmwareVersion: String? = null
    var statusName: String? = null

    @get:JvmName("snValue")
    val sn: String? get() = uid

    @get:JvmName("serialNumberValue")
    val serialNumber: String? get() = uid

    fun getSn(): String? = uid

    val version: String? get() = firmwareVersion

    fun serialNumber(): String? = uid

    override fun parseData(data: ByteArray, offset: Int, dataLen: Int) {
        var i = offset
        val end = offset + dataLen
        fun next(): String? {
            if (i >= end) return null
            val n = data[i++].toInt() and 0xFF
            if (i + n > end) return null
            return String(data, i, n, Charsets.UTF_8).also { i += n }
        }
        uid = next()
        firmwareVersion = next()
        statusName = next()
    }
}
