package unnamed

/** Reply to a camera setting: byte 1 is the value set. */
class SettingMessage : BasePacket2() {
    var value: Int = 0

    val errorCode: CameraErrorCode get() = CameraErrorCode.fromCode(status)

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        // A failed reply keeps the previous values.
        if (isSuccess()) {
            value = ByteUtils.readValue(data, offset + 1)
        }
    }
}
