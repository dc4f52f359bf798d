package unnamed

/** Whether a waypoint flies at the route's global speed or its own; the value goes to the aircraft. */
enum class SpeedType(val value: Int) {
    GLOBAL(0),
    DEFINE(1);

    companion object {
        /** The values in the order the option list shows them. */
        @JvmStatic fun getValuesList(): List<Int> = entries.map { it.value }

        @JvmStatic fun fromValue(value: Int): SpeedType = entries.firstOrNull { it.value == value } ?: entries[0]
    }
}
