package unnamed

/** Time-lapse reply: byte 1 is the value set. */
class LapseMessage : BasePacket2() {
    var value: Int = 0

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        // A failed reply keeps the previous values.
        if (isSuccess()) {
            value = ByteUtils.readValue(data, offset + 1)
        }
    }
}
