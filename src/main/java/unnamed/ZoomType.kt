package unnamed

/** Whether the camera zoom at a waypoint is left to the pilot or set; the value goes to the aircraft. */
enum class ZoomType(val value: Int) {
    HAND(0),
    DEFINE(1);

    companion object {
        /** The values in the order the option list shows them. */
        @JvmStatic fun getValuesList(): List<Int> = entries.map { it.value }

        @JvmStatic fun fromValue(value: Int): ZoomType = entries.firstOrNull { it.value == value } ?: entries[0]
    }
}
