package unnamed

/** Message type 0x34 of the AOA link, kept as raw payload. */
class Packet34Data : BasePacket() {
    var payload: ByteArray? = null

    override fun parseBody(data: ByteArray, offset: Int, length: Int) {
        payload = data.copyOfRange(offset, offset + length)
    }

    override fun toString(): String = "Packet34Data(${payload?.let { ByteUtils.format(it, 0, it.size) }})"
}
