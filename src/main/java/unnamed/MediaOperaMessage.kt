package unnamed

/** Why the camera stopped a media operation: byte 1 is the MediaOperaReason value. */
class MediaOperaMessage : BasePacket2() {
    var result: Result? = null

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        // A failed reply keeps the previous values.
        if (isSuccess()) {
            result = Result(MediaOperaReason.fromValue(ByteUtils.readValue(data, offset + 1)))
        }
    }

    class Result(val reason: MediaOperaReason?)
}
