package unnamed

/** A text log line from the FPV (image link) module, sent over USB as message 0x32. */
class FpvDataMessage : BasePacket() {
    var text: String = ""

    override fun parseData(data: ByteArray, offset: Int, dataLen: Int) {
        text = String(data, offset, dataLen, Charsets.UTF_8).trimEnd('\u0000')
    }

    override fun toString(): String = text
}
