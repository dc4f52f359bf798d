package unnamed

/**
 * The image link's answer to a flow-controlled write: [result] is a WriteStatus code and [offset]
 * the count of payload bytes taken, both little-endian ints.
 */
class FlowWriteResult : BasePacket() {
    var result: Int = 0
    var offset: Int = 0

    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        fun int(at: Int) = if (at + 4 > offset + length) 0 else
            (data[at].toInt() and 0xFF) or ((data[at + 1].toInt() and 0xFF) shl 8) or
                ((data[at + 2].toInt() and 0xFF) shl 16) or ((data[at + 3].toInt() and 0xFF) shl 24)
        result = int(offset)
        this.offset = int(offset + 4)
    }
}
