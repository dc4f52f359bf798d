package unnamed

/** SIM in the drone's 4G module: a physical card (1) or an eSIM (0), as the camera's sim bit says. */
enum class SimCardType(val code: Int) {
    ESIM(0), SIM(1), UNKNOWN(-1);

    companion object {
        @JvmStatic
        fun fromCode(code: Int): SimCardType = values().firstOrNull { it.code == code } ?: UNKNOWN

        @JvmStatic
        fun fromCode(code: Byte): SimCardType = fromCode(code.toInt())

        @JvmStatic
        fun fromValue(code: Int): SimCardType = fromCode(code)
    }
}
