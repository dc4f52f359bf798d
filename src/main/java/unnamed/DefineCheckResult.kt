package unnamed

/** The camera's answer to a factory dead-pixel or FPN check: status, then the count of bad pixels (little-endian). */
class DefineCheckResult : BasePacket2() {
    private var count = 0

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        val end = minOf(offset + length, data.size, offset + 5)
        count = 0
        for (i in end - 1 downTo offset + 1) count = (count shl 8) or (data[i].toInt() and 0xff)
    }

    fun getValue(): Int = count

    fun getErrorCode(): CameraErrorCode = CameraErrorCode.fromCode(status)
}
