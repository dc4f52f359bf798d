package unnamed

/** Camera metering: average, spot or centre-weighted (camera byte); UNKNOWN before the camera reports it. */
enum class AeMode(val code: Int) {
    UNKNOWN(-1), AVERAGE(0), SPOT(1), CENTER(2);

    companion object {
        @JvmStatic
        fun fromCode(code: Int): AeMode = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
