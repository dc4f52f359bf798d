package unnamed

/**
 * The RTMP relay over the USB link (RtmpProxy): the camera's relay messages arrive as CamUsbRtmp
 * (the gallery models receive them as CameraMessage) and the app's packets go out under
 * CameraCommands2.rtmpKey(), built by RtmpPacketBuilder. A camera message's payload is its status
 * byte (the command's state), the type, the relay session's id (4 bytes, little-endian) and the
 * body: the stream bytes of a DATA message.
 */
typealias CamUsbRtmp = CameraMessage

/** The relay's message types; the type byte holds the ordinal. */
enum class CamCommandType { OPEN, DATA, CLOSE, HEARTBEAT }

/** A relay command that the camera sent: its type, its state (the status byte) and the session id. */
class CamRtmpCommand(private val type: CamCommandType, private val state: Int, private val sessionId: Int) {
    fun type(): CamCommandType = type

    fun state(): Int = state

    fun sessionId(): Int = sessionId

    companion object {
        /** Status, type and session id come before a camera message's body. */
        const val HEADER = 6

        /** The command that [message] holds; null for a stream chunk or a message too short for one. */
        @JvmStatic
        fun parse(message: CamUsbRtmp): CamRtmpCommand? {
            val payload = message.payload
            if (payload.size < HEADER) return null
            val type = CamCommandType.entries.getOrNull(payload[1].toInt())
            if (type == null || type == CamCommandType.DATA) return null
            return CamRtmpCommand(type, payload[0].toInt(), ByteUtils.readInt(payload, 2))
        }
    }
}
