package unnamed

/** Message type 0xA1 of the AOA link (image-transmission data, dispatched as 0x31), kept as raw payload. */
class PacketA1Data : BasePacket() {
    var payload: ByteArray? = null

    override fun parseBody(data: ByteArray, offset: Int, length: Int) {
        payload = data.copyOfRange(offset, offset + length)
    }

    override fun toString(): String = "PacketA1Data(${payload?.let { ByteUtils.format(it, 0, it.size) }})"
}
