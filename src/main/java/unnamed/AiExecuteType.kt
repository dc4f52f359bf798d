/*
 * Maps the flight state's intelligent shot byte to a mode. The Byte overload reads the byte as
 * unsigned, so -1 becomes 255, and any unlisted code falls back to QUIT.
 */
package unnamed

/** Intelligent shot mode byte of the flight state. */
enum class AiExecuteType(val code: Int) {
    QUIT(0),
    AI_FOLLOW(1),
    AI_FOCUS(2),
    AI_ADJOINT(3),
    SKYWARD(4),
    RECESS(5),
    CIRCLE(6),
    SCREW(7),
    COMET(8),
    HITCHCOCK(9),
    SHIFT(10),
    WEIGHTLESS_SHUTTLE(11);

    fun code(): Int = code

    val value: Int get() = code


    companion object {
        @JvmStatic fun fromCode(code: Int): AiExecuteType = entries.firstOrNull { it.code == code } ?: QUIT
        @JvmStatic fun fromCode(code: Byte): AiExecuteType = fromCode(code.toInt() and 0xFF)
    }
}
