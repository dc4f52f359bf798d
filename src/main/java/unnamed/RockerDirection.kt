package unnamed

/** Direction a control stick axis is set to in the stick mode (settings byte); UNKNOWN before it is read. */
enum class RockerDirection(val code: Byte) {
    UNKNOWN(-1), FORWARD(0), BACKWARD(1), LEFT(2), RIGHT(3), UP(4), DOWN(5), TURN_LEFT(6), TURN_RIGHT(7);

    companion object {
        @JvmStatic
        fun fromByte(code: Byte): RockerDirection = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
