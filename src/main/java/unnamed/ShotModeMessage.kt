package unnamed

/** Shot mode reply: byte 1 is 1 when the mode is on. */
class ShotModeMessage : BasePacket2() {
    var value: Boolean = false

    val errorCode: CameraErrorCode get() = CameraErrorCode.fromCode(status)

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        // A failed reply keeps the previous values.
        if (isSuccess()) {
            value = data[offset + 1].toInt() == 1
        }
    }
}
