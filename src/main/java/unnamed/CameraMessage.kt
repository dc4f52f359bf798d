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

    // Called by RtmpProxy (a relay message, as CamUsbRtmp; layout in CamRtmpCommand.kt): a DATA
    // message carries a chunk of the camera's stream.
    fun isStream(): Boolean =
        payload.size >= CamRtmpCommand.HEADER && payload[1].toInt() == CamCommandType.DATA.ordinal

    fun streamData(): ByteArray? = if (isStream()) payload.copyOfRange(CamRtmpCommand.HEADER, payload.size) else null
}
