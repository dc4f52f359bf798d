package unnamed

/** Free space of the SD card (four bytes after the status). */
class RemainSizeMessage : BasePacket2() {
    var value: Int = 0

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        // A failed reply keeps the previous values.
        if (isSuccess()) {
            value = ByteUtils.readInt(data, offset + 1)
        }
    }
}
