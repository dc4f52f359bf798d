package unnamed

/** Camera mode reply: byte 1 is the action (photo, record), byte 2 the sub mode. */
class CameraModeMessage : BasePacket2() {
    var action: CameraAction = CameraAction.NONE
    var value: Int = 0

    val errorCode: CameraErrorCode get() = CameraErrorCode.fromCode(status)

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        // A failed reply keeps the previous values.
        if (isSuccess()) {
            action = CameraAction.fromValue(ByteUtils.readValue(data, offset + 1))
            value = ByteUtils.readValue(data, offset + 2)
        }
    }
}
