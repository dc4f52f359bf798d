package unnamed

/** A frame from the remote controller itself; the payload is kept as it came. */
class ControllerRevData : BasePacket() {
    var payload: ByteArray? = null

    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        payload = data.copyOfRange(offset, offset + length)
    }
}
