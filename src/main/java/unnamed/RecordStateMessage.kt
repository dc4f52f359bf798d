package unnamed

/** Recording state: byte 1 is 1 while recording. */
class RecordStateMessage : BasePacket2() {
    var isRecording: Boolean = false

    val errorCode: CameraErrorCode get() = CameraErrorCode.fromCode(status)

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        // A failed reply keeps the previous values.
        if (isSuccess()) {
            isRecording = data[offset + 1].toInt() == 1
        }
    }
}
