package unnamed

/** What a waypoint or POI settings panel edits: the waypoint's height or speed, or the POI's height or linked waypoints. */
enum class WaypointEventType {
    HEIGHT,
    SPEED,
    POI_HEIGHT,
    POI_LINK
}
