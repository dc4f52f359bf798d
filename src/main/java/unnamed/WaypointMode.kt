package unnamed

/** The rows of the route's global settings, in list order: order, speed, lost link, finish, height. */
enum class WaypointMode {
    ORDER,
    SPEED,
    LOST,
    FINISH,
    HEIGHT;

    fun index(): Int = ordinal

    companion object {
        @JvmStatic fun fromIndex(index: Int): WaypointMode = entries.getOrElse(index) { ORDER }
    }
}
