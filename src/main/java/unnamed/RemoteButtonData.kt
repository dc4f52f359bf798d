package unnamed

/**
 * Remote-controller button state: byte 0 holds one bit per button, power, record, take photo,
 * return, C1, C2 and the R365 half press from bit 0 up.
 */
class RemoteButtonData : BasePacket() {
    private var bits = 0

    override fun parseBody(data: ByteArray, offset: Int, length: Int) {
        bits = if (length > 0) data[offset].toInt() else 0
    }

    private fun bit(n: Int) = bits shr n and 1 == 1
    fun isPowerPressed() = bit(0)
    fun isRecordPressed() = bit(1)
    fun isTakePhotoPressed() = bit(2)
    fun isReturnPressed() = bit(3)
    fun isC1Pressed() = bit(4)
    fun isC2Pressed() = bit(5)
    fun isR365HalfPressed() = bit(6)

    override fun toString(): String = "RemoteButtonData(bits=${Integer.toBinaryString(bits)})"
}
