package unnamed

/**
 * What the drone does when the control link is lost ([code] is its settings byte). KEEP goes on
 * with a waypoint route.
 */
enum class LostAction(val code: Byte) {
    RETURN(0), HOVER(1), LAND(2), RETURN_TO_120M(3), KEEP(4);

    /** The height in metres that the action climbs to, where it names one. */
    val height: Float? get() = if (this == RETURN_TO_120M) 120f else null

    companion object {
        /** An unknown byte reads as RETURN. */
        @JvmStatic
        fun fromCode(code: Byte): LostAction = values().firstOrNull { it.code == code } ?: RETURN

        @JvmStatic
        fun fromByte(code: Byte): LostAction = fromCode(code)
    }
}
