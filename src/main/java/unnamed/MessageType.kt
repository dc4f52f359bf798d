package unnamed

/** Kind of a 4G link frame: sequence reset request and answer, a normal message, or the 4G module's heartbeat. */
enum class MessageType(val code: Byte) {
    REQUEST_RESET_SEQ(0), RESPONSE_RESET_SEQ(1), NORMAL_MESSAGE(2), A4G_HEARTBEAT(3);

    /** The code as the first byte of a frame. */
    val type: Int get() = code.toInt()

    companion object {
        /** The kind whose code is [code]; an unknown code throws. */
        @JvmStatic
        fun fromByte(code: Byte): MessageType = entries.first { it.code == code }
    }
}
