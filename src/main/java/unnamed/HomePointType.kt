package unnamed

/** Where the drone's home point came from (byte 9 of its home-point reply); 0 is the takeoff point. */
enum class HomePointType(val value: Int) {
    UNKNOWN(-1), TAKEOFF(0), APP_SET(1);

    companion object {
        fun fromValue(value: Byte): HomePointType = entries.firstOrNull { it.value == value.toInt() } ?: UNKNOWN
    }
}
