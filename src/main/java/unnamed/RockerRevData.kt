package unnamed

/** A stick (rocker) frame from the remote controller; the payload is kept as it came. */
class RockerRevData : BasePacket() {
    var payload: ByteArray? = null

    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        payload = data.copyOfRange(offset, offset + length)
    }
}
