package unnamed

/** The remote controller's identity and state: its uid (serial) and a status text, both UTF-8 behind a length byte. */
class RemoteControllerInfo : BasePacket() {
    var uid: String? = null
    var statusName: String? = null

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
        statusName = next()
    }
}
