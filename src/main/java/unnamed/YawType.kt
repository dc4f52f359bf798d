package unnamed

/** How the aircraft heads between waypoints: along the route, toward a point of interest, a set angle or by hand; the value goes to the aircraft. */
enum class YawType(val value: Int) {
    TO_WAYPOINT(0),
    TO_POI(1),
    DEFINE(2),
    HAND(3);

    companion object {
        /** The values in the order the option list shows them. */
        @JvmStatic fun getValuesList(): List<Int> = entries.map { it.value }

        @JvmStatic fun fromValue(value: Int): YawType = entries.firstOrNull { it.value == value } ?: entries[0]
    }
}
