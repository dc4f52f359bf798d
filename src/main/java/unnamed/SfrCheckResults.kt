package unnamed

/*
 * The camera's SFR (sharpness) test replies: 118 sets the test mode, 119 runs a check. Byte 0 of
 * each payload is the status (a CameraErrorCode); the fields follow it.
 */

/** Reply to the SFR test mode switch: the mode the camera is now in. */
class SfrCheckModeResult : BasePacket2() {
    enum class Status { EXIT, ENTER, UNKNOWN }

    var mode = Status.UNKNOWN
        private set

    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        mode = if (length > 1) Status.entries.getOrElse(data[offset + 1].toInt()) { Status.UNKNOWN } else Status.UNKNOWN
    }
}

/** Reply to an SFR check: the verdict, or the camera's error code when it failed. */
class SfrCheckResult : BasePacket2() {
    enum class Verdict { NG, OK, UNKNOWN }

    var verdict = Verdict.UNKNOWN
        private set

    val errorCode: CameraErrorCode get() = CameraErrorCode.fromCode(status)

    // Read by DebugCamParseFragment: the corner blocks' max/min, the B10-17 minimum and the
    // measured regions. The tree holds no layout for them after the verdict byte, so nothing
    // parses them yet.
    var blockMax: Float = 0f
    var blockMin: Float = 0f
    var b10To17Min: Float = 0f
    var regions: List<com.torrelin.protocol.data.send.entity.SfrCheckRegion>? = null

    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        verdict = if (length > 1) Verdict.entries.getOrElse(data[offset + 1].toInt()) { Verdict.UNKNOWN } else Verdict.UNKNOWN
    }
}
