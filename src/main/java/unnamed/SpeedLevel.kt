package unnamed

/** Speed gear of the drone as its settings byte gives it: low (V), normal (N) or high (S). */
enum class SpeedLevel(val code: Byte) {
    SPEED_LOW(0), SPEED_NORMAL(1), SPEED_HIGH(2), UNKNOWN(-1);

    companion object {
        @JvmStatic
        fun fromByte(code: Byte): SpeedLevel = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
