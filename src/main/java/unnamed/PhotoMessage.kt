package unnamed

/** White balance reported for photos, laid out as in WbMessage. */
class PhotoMessage : BasePacket2() {
    var value: WbMessage.WhiteBalance = WbMessage.WhiteBalance()

    val errorCode: CameraErrorCode get() = CameraErrorCode.fromCode(status)

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        // A failed reply keeps the previous values.
        if (isSuccess()) {
            value = WbMessage.WhiteBalance(data[offset + 1].toInt() == 1, data[offset + 2].toInt() == 1, ByteUtils.readUnsignedShort(data, offset + 3))
        }
    }
}
