package unnamed

/** Tracking reply: byte 1 is 1 while a target is tracked. */
class AiTrackMessage : BasePacket2() {
    var value: Boolean = false

    val errorCode: CameraErrorCode get() = CameraErrorCode.fromCode(status)

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        // A failed reply keeps the previous values.
        if (isSuccess()) {
            value = data[offset + 1].toInt() == 1
        }
    }
}
