package unnamed

/** Preview state: byte 1 is 1 while the preview runs. */
class StatusMessage : BasePacket2() {
    var value: Boolean = false

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        // A failed reply keeps the previous values.
        if (isSuccess()) {
            value = data[offset + 1].toInt() == 1
        }
    }
}
