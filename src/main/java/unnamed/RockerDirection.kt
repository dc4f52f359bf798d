package unnamed

/** Direction a control stick axis is set to in the stick mode (settings byte); UNKNOWN before it is read. */
enum class RockerDirection(val code: Byte) {
    UNKNOWN(-1), FORWARD_BACKWARD(0), BACKWARD_FORWARD(1), LEFT_RIGHT_MOVE(2), RIGHT_LEFT_MOVE(3), UP_DOWN(4), DOWN_UP(5),
    LEFT_RIGHT_TURN(6), RIGHT_LEFT_TURN(7);

    companion object {
        @JvmStatic
        fun fromByte(code: Byte): RockerDirection = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
