package unnamed

/** Auxiliary data frame of the USB link (command bytes 0x10 and 0xE0), kept as raw payload. */
class AuxDataPacket : BasePacket() {
    var payload: ByteArray? = null

    override fun parseBody(data: ByteArray, offset: Int, length: Int) {
        payload = data.copyOfRange(offset, offset + length)
    }

    override fun toString(): String = "AuxDataPacket(${payload?.let { ByteUtils.format(it, 0, it.size) }})"
}
