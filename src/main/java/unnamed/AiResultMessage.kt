package unnamed

/** Result of an intelligent shot: byte 1 is the target the camera reports. */
class AiResultMessage : BasePacket2() {
    var value: Int = 0

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        // A failed reply keeps the previous values.
        if (isSuccess()) {
            value = ByteUtils.readValue(data, offset + 1)
        }
    }
}
