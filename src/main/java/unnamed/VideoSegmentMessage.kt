package unnamed

/** Video segment length reply: byte 1 is the segment length. */
class VideoSegmentMessage : BasePacket2() {
    var value: Segment? = null

    val errorCode: CameraErrorCode get() = CameraErrorCode.fromCode(status)

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        // A failed reply keeps the previous values.
        if (isSuccess()) {
            value = Segment(ByteUtils.readValue(data, offset + 1))
        }
    }

    data class Segment(val segment: Int)
}
