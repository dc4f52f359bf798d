package unnamed

/**
 * A camera message that its receivers take whole (no-fly-zone update, upgrade file info, upload
 * result): code is the status byte, and the payload is kept as it came.
 */
open class CameraMessage : BasePacket2() {
    val code: Int get() = status

    /** The camera's error for a failed reply, null on success (used by the upgrade screens). */
    val errorCode: CameraErrorCode? get() = if (isValid()) null else CameraErrorCode.fromCode(status)
    var payload: ByteArray = ByteArray(0)

    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        payload = data.copyOfRange(offset, offset + length)
    }
}
