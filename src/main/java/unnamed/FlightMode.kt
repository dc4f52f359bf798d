/*
 * Maps aircraft positioning modes to integer codes; fromCode reads bytes unsigned and falls back
 * to MODE_GPS for unknown codes.
 */
package unnamed

/** Positioning mode of the aircraft. */
enum class FlightMode(val code: Int) {
    MODE_GPS(0),
    MODE_ATTITUDE(1),
    MODE_OPTICAL_FLOW(2);

    fun code(): Int = code


    companion object {
        @JvmStatic fun fromCode(code: Int): FlightMode = entries.firstOrNull { it.code == code } ?: MODE_GPS
        @JvmStatic fun fromCode(code: Byte): FlightMode = fromCode(code.toInt() and 0xFF)
    }
}
