package unnamed

/** White balance: byte 1 auto flag, byte 2 exposure-priority flag, bytes 3-4 the value. */
class WbMessage : BasePacket2() {
    var value: WhiteBalance = WhiteBalance()

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        // A failed reply keeps the previous values.
        if (isSuccess()) {
            value = WhiteBalance(data[offset + 1].toInt() == 1, data[offset + 2].toInt() == 1, ByteUtils.readUnsignedShort(data, offset + 3))
        }
    }

    data class WhiteBalance(val wbAuto: Boolean = false, val exposurePriorityMode: Boolean = false, val wbValue: Int = 0)
}
