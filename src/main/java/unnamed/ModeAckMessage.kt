package unnamed

/** Reply to a mode parameter: byte 1 is the parameter; null until a reply succeeds. */
class ModeAckMessage : BasePacket2() {
    var paramValue: Int? = null

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        // A failed reply keeps the previous values.
        if (isSuccess()) {
            paramValue = ByteUtils.readValue(data, offset + 1)
        }
    }
}
