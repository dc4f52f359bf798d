package unnamed

/** How the gimbal is tilted at a waypoint: a set angle, toward a point of interest or by hand; the value goes to the aircraft. */
enum class GimbalType(val value: Int) {
    DEFINE(0),
    POI(1),
    HAND(2);

    companion object {
        /** The values in the order the option list shows them. */
        @JvmStatic fun getValuesList(): List<Int> = entries.map { it.value }

        @JvmStatic fun fromValue(value: Int): GimbalType = entries.firstOrNull { it.value == value } ?: entries[0]
    }
}
