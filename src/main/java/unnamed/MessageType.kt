package unnamed

/** Kind of a 4G link frame: sequence reset request and answer, or a normal message. */
enum class MessageType(val code: Byte) { REQUEST_RESET_SEQ(0), RESPONSE_RESET_SEQ(1), NORMAL_MESSAGE(2) }
