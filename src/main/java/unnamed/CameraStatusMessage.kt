package unnamed

/** Camera status reply; its status, then the camera's text (the debug screen logs it). */
class CameraStatusMessage : BasePacket2() {
    private var text: String = ""

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        val end = minOf(offset + length, data.size)
        text = if (end > offset + 1) String(data, offset + 1, end - offset - 1, Charsets.UTF_8) else ""
    }

    /** The text after the status byte. */
    fun message(): String = text

    /** The same text, as the 4G debug page reads it. */
    val debugText: String get() = text
}
